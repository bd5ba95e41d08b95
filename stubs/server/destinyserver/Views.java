// Stand-in for the app's REST server (written from the app's calls): the shapes in which accounts
// and files are handed to the app, field for field as the app's bean classes name them
// (UserInfoBO, EditPersonalInfoBO, UserHomeInfoBO, ShareUserInfoBO, ImageBO).
package destinyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Views {
    private Views() {}

    /** com.sellelin.destiny.module.login.bean.UserInfoBO (login answers). */
    static Map<String, Object> userInfoBO(State s, Account a) {
        return Json.obj(
                "id", String.valueOf(a.id),
                "uuid", a.uuid,
                "userKey", a.userKey,
                "phone", a.phone,
                "areaCode", a.areaCode,
                "nickname", a.nickname,
                "avatar", a.avatarUrl,
                "gender", a.genderText(),
                "birthday", a.birthdayText(),
                "regTime", String.valueOf(a.regTime),
                "locate", a.locate,
                "hometown", a.hometown,
                "isBindPhone", a.isBindPhone(),
                "isEditInfo", a.editInfo,
                "authInfo", authInfo(s, a));
    }

    /** com.sellelin.destiny.module.login.bean.EditPersonalInfoBO. */
    static Map<String, Object> editPersonalInfoBO(Account a) {
        return Json.obj(
                "id", String.valueOf(a.id),
                "nickname", a.nickname,
                "avatar", a.avatarUrl,
                "gender", a.genderText(),
                "birthday", a.birthdayText(),
                "phone", a.phone,
                "wyToken", a.imToken);
    }

    /**
     * UserAuthStatusBO list: the real-person (type 1) and identity (type 6) authentications that
     * AuthArea stores as passed (status 2); the app shows a badge for each listed type.
     */
    static List<Map<String, Object>> authInfo(State s, Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int type : new int[] {1, 6}) {
            if (AuthArea.status(a, type) == 2) {
                list.add(Json.obj("type", type, "status", 2, "rewardTip", "", "gender", a.gender,
                        "desc", "", "wealthLevel", 0, "age", a.age(s.now())));
            }
        }
        return list;
    }

    /** com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO, as seen by viewer. */
    static Map<String, Object> homeInfo(State s, Account a, Account viewer) {
        List<Map<String, Object>> photos = new ArrayList<>();
        for (Long id : a.photoIds) {
            StoredFile f = s.file(id);
            if (f != null) {
                photos.add(imageBO(f));
            }
        }
        boolean self = viewer != null && viewer.id == a.id;
        return Json.obj(
                "id", a.id,
                "nickname", a.nickname,
                "uuid", a.uuid,
                "avatar", a.avatarUrl,
                "gender", a.gender,
                "age", a.age(s.now()),
                "detail", a.profileText("detail"),
                "isBlackMember", 0,
                "photoList", photos,
                "authStatus", a.profileInt("auth.1"),
                "userStatus", a.banned ? 2 : 1,
                "decorationUrl", a.profileText("decorationUrl"),
                "authInfo", authInfo(s, a),
                "fansCount", a.fans.size(),
                "followUserCount", a.following.size(),
                "tagList", new ArrayList<>(a.tags),
                "isFollow", viewer != null && viewer.following.contains(a.id),
                "hometown", a.hometown,
                "makeFriendDeclare", a.profileText("makeFriendDeclare"),
                "educational", a.profileInt("educational"),
                "stature", a.profileInt("stature"),
                "weight", a.profileInt("weight"),
                "locate", a.locate,
                "realLocate", a.realLocate,
                "school", a.profileText("school"),
                "profession", a.profileText("profession"),
                "income", a.profileInt("income"),
                "marriage", a.profileInt("marriage"),
                "homeCondition", a.profileInt("homeCondition"),
                "makeFriendInfo", Json.obj(
                        "makeFriendHometown", a.profileText("makeFriendHometown"),
                        "makeFriendAgeLevel", a.profileText("makeFriendAgeLevel"),
                        "makeFriendStature", a.profileText("makeFriendStature"),
                        "makeFriendEducational", a.profileInt("makeFriendEducational"),
                        "makeFriendIncome", a.profileInt("makeFriendIncome")),
                "isOnline", a.online,
                "blackMemberInfo", Json.obj("expireTime", MineArea.expireTime(s, a)),
                "pushSwitch", a.profile.containsKey("pushSwitch") ? a.profileText("pushSwitch") : "1",
                "shareTagList", new ArrayList<>(a.tags),
                "level", 0,
                "realLevel", 0,
                "incomeMoney", self ? (int) a.earnings : 0,
                "roseCount", self ? String.valueOf(a.coins) : "0",
                "nameplateUrl", "",
                "avatarMarkUrl", "",
                "carUrl", a.profileText("carUrl"),
                "pursuitList", new ArrayList<>(),
                "homosexual", a.profileInt("homosexual"),
                "isVip", !MineArea.expireTime(s, a).isEmpty(),
                "isPartner", Boolean.TRUE.equals(a.profile.get("partner")),
                "isAllowInvite", a.allowTableInvitation,
                "isAllowVideoChat", a.allowVideoChat,
                "unreadNum", 0,
                "videoDatingPrice", a.videoDatingPrice,
                "isSuperLike", false,
                "categoryList", new ArrayList<>(),
                "countryFlagUrl", a.countryFlagUrl);
    }

    /** com.sellelin.destiny.module.main.bean.ShareUserInfoBO. */
    static Map<String, Object> shareUserInfo(State s, Account a) {
        return Json.obj(
                "id", a.id,
                "uuid", a.uuid,
                "nickname", a.nickname,
                "avatar", a.avatarUrl,
                "gender", a.gender,
                "age", a.age(s.now()),
                "detail", a.profileText("detail"),
                "tagList", new ArrayList<>(a.tags),
                "birthday", a.birthday == null ? 0L : a.birthday,
                "makeFriendDeclare", a.profileText("makeFriendDeclare"));
    }

    /** ImageBO {id, width, height, url, status}. */
    static Map<String, Object> imageBO(StoredFile f) {
        return Json.obj("id", f.id, "width", f.width, "height", f.height, "url", f.url, "status", 1);
    }
}
