// Stand-in for the app's REST server (written from the app's calls): the user-info area (profiles):
// user-info/homepage, user-info/modify-user-info, user-info/set-allow-table-invitation.
package destinyserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class UserInfoArea {
    private UserInfoArea() {}

    /** modify-user-info keys stored as text. */
    static final Set<String> TEXT_KEYS = new HashSet<>(Arrays.asList(
            "makeFriendDeclare", "makeFriendHometown", "profession", "school", "makeFriendStature",
            "makeFriendAgeLevel", "detail"));
    /** modify-user-info keys stored as numbers (codes the app maps its choices to, or cm / kg). */
    static final Set<String> NUMBER_KEYS = new HashSet<>(Arrays.asList(
            "stature", "weight", "educational", "makeFriendEducational", "income", "makeFriendIncome",
            "marriage", "homeCondition", "homosexual"));

    static void register(DestinyServer server) {
        server.on("user-info/homepage", UserInfoArea::homepage);
        server.on("user-info/modify-user-info", UserInfoArea::modifyUserInfo);
        server.on("user-info/set-allow-table-invitation", UserInfoArea::setAllowTableInvitation);
    }

    /** {targetUserID} -> UserInfoBean {userInfo: UserHomeInfoBO, ...}. */
    static Object homepage(Call c) throws ApiError {
        Account me = c.user();
        String target = c.str("targetUserID");
        Account a = Call.isBlank(target) ? me : c.state.account(target);
        if (a == null) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user does not exist");
        }
        if (a.banned && a.id != me.id) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This account has been closed");
        }
        return Json.obj(
                "userInfo", Views.homeInfo(c.state, a, me),
                // the profile video, shown first on the home page ("" when there is none)
                "flvUrl", a.profileText("flvUrl"),
                "blackMemberUrl", "",
                "blackMemberInfo", Json.obj("expireTime", ""),
                "freeVideoDatingTimes", 0,
                "redPacketTip", new ArrayList<>(),
                "myWine", 0f,
                "hasFinishAllBeginnerTask", TaskArea.newcomerDone(c.state, a));
    }

    /** {key, value} -> UserEditDataReturnBean {activity, photoList}. */
    static Object modifyUserInfo(Call c) throws ApiError {
        Account me = c.user();
        String key = c.required("key", "The field to change");
        String value = c.str("value");
        if (value == null) {
            throw new ApiError(ErrorCodes.PARAM_MISSING, "A value is required");
        }
        value = value.trim();
        switch (key) {
            case "nickname":
                if (value.isEmpty()) {
                    throw new ApiError(ErrorCodes.PARAM_MISSING, "The nickname can't be empty");
                }
                if (value.length() > 30) {
                    throw new ApiError(ErrorCodes.PARAM_INVALID, "The nickname is too long");
                }
                me.nickname = value;
                break;
            case "birthday": {
                // the profile editor sends the day as its picker shows it, e.g. "1995/03/07"
                long b = LoginArea.parseBirthday(value.replace('/', '-'));
                if (b > c.state.now()) {
                    throw new ApiError(ErrorCodes.PARAM_INVALID, "The birthday can't be in the future");
                }
                me.birthday = b;
                break;
            }
            case "locate":
                me.locate = value;
                break;
            case "hometown":
                me.hometown = value;
                break;
            case "avatarIDList": {
                List<Long> ids = c.ids("value");
                List<Long> checked = new ArrayList<>();
                for (Long id : ids) {
                    LoginArea.usableImage(c.state, me, id);
                    if (!checked.contains(id)) {
                        checked.add(id);
                    }
                }
                if (checked.isEmpty()) {
                    throw new ApiError(ErrorCodes.PARAM_MISSING, "Please keep at least one picture");
                }
                me.photoIds.clear();
                me.photoIds.addAll(checked);
                StoredFile first = c.state.file(checked.get(0));
                me.avatarId = first.id;
                me.avatarUrl = first.url;
                break;
            }
            case "tagList":
                me.tags.clear();
                for (String t : value.replace("[", "").replace("]", "").split(",")) {
                    if (!t.trim().isEmpty()) {
                        me.tags.add(t.trim().replace("\"", ""));
                    }
                }
                break;
            default:
                if (TEXT_KEYS.contains(key)) {
                    me.profile.put(key, value);
                } else if (NUMBER_KEYS.contains(key)) {
                    try {
                        // the height and weight pickers send their text, e.g. "170cm", "65kg"
                        me.profile.put(key, (int) Double.parseDouble(value.replaceAll("(cm|kg)$", "")));
                    } catch (NumberFormatException e) {
                        throw new ApiError(ErrorCodes.PARAM_INVALID, "The value of " + key + " must be a number");
                    }
                } else {
                    throw new ApiError(ErrorCodes.PARAM_INVALID, "The field " + key + " can't be changed");
                }
        }
        List<Map<String, Object>> photos = new ArrayList<>();
        for (Long id : me.photoIds) {
            StoredFile f = c.state.file(id);
            if (f != null) {
                photos.add(Views.imageBO(f));
            }
        }
        return Json.obj("activity", null, "photoList", photos);
    }

    /**
     * {status (1 allow, 0 refuse)} sets whether others may invite the caller to a table; with no
     * status (as every switch of the app sends it) it turns the setting over. -> AllowTableStatus
     * {status, showStandard}.
     */
    static Object setAllowTableInvitation(Call c) throws ApiError {
        Account me = c.user();
        if (c.has("status")) {
            int status = c.integer("status", 1);
            if (status != 0 && status != 1) {
                throw new ApiError(ErrorCodes.PARAM_INVALID, "The status must be 0 or 1");
            }
            me.allowTableInvitation = status == 1;
        } else {
            me.allowTableInvitation = !me.allowTableInvitation;
        }
        return Json.obj("status", me.allowTableInvitation ? 1 : 0, "showStandard", me.profileInt("auth.1") == 1);
    }
}
