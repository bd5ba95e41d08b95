// Stand-in for the app's REST server (written from the app's calls): authentication. The list of a
// user's authentications and their status (user-auth/auth-list), applying for identity (type 6,
// and type 1 when the identity form comes with it) and other-platform fan authentication (type
// 5) (user-auth/apply-auth), real-person authentication by a selfie (user-auth/machine-audit-update),
// becoming a partner (user-auth/agree-pub-partner) and leaving one's WeChat id
// (user-auth/add_user_exclusive). Status: 0 none, 1 under review, 2 passed. There is no face
// comparison engine behind this server: a selfie passes when it is an image the caller uploaded
// and the caller has an avatar to compare it with. Reviews are not decided here; a test (or
// DestinyServer's state) decides them.
package destinyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AuthArea {
    private AuthArea() {}

    /** The authentications the app lists: real person, real name (identity), other platform fans. */
    static final int[] TYPES = {1, 6, 5};

    static void register(DestinyServer server) {
        server.on("user-auth/auth-list", AuthArea::authList);
        server.on("user-auth/apply-auth", AuthArea::applyAuth);
        server.on("user-auth/machine-audit-update", AuthArea::machineAudit);
        server.on("user-auth/agree-pub-partner", AuthArea::agreePartner);
        server.on("user-auth/add_user_exclusive", AuthArea::addUserExclusive);
    }

    static int status(Account a, int type) {
        return a.profileInt("auth." + type);
    }

    private static StoredFile image(Call c, Account me, long id, String what) throws ApiError {
        StoredFile f = c.state.file(id);
        if (f == null || f.ownerId != me.id) {
            throw new ApiError(ErrorCodes.FILE_NOT_FOUND, what + " was not uploaded");
        }
        return f;
    }

    private static Map<String, Object> image(StoredFile f) {
        return Json.obj("id", f.id, "url", f.url, "sn", 0, "status", 0, "isChoose", false, "mtuUrl", null,
                "width", f.width, "height", f.height);
    }

    /** {} -> UserAuthListBean {authList [UserAuthStatusBO], isBindingPhone, isPartner, userPhotoList, thirdInfo}. */
    static Object authList(Call c) throws ApiError {
        Account me = c.user();
        List<Object> list = new ArrayList<>();
        for (int type : TYPES) {
            list.add(Json.obj("type", type, "status", status(me, type), "rewardTip", "", "gender", me.gender,
                    "desc", "", "wealthLevel", 0, "age", me.age(c.state.now())));
        }
        List<Object> photos = new ArrayList<>();
        for (Long id : me.photoIds) {
            StoredFile f = c.state.file(id);
            if (f != null) {
                photos.add(image(f));
            }
        }
        List<Object> thirdImages = new ArrayList<>();
        for (Object id : (List<?>) me.profile.getOrDefault("auth.5.images", new ArrayList<>())) {
            StoredFile f = c.state.file(((Number) id).longValue());
            if (f != null) {
                thirdImages.add(Json.obj("id", f.id, "url", f.url));
            }
        }
        return Json.obj("authList", list, "isBindingPhone", me.isBindPhone(),
                "isPartner", Boolean.TRUE.equals(me.profile.get("partner")), "userPhotoList", photos,
                "thirdInfo", Json.obj("thirdContent", me.profileText("auth.5.content"), "thirdImageList", thirdImages));
    }

    /**
     * {type, holdingCertificateID, positiveImgID, backImgID, name, idCardNumber, authAvatarID} (identity,
     * type 6 or 1) or {type 5, thirdContent, thirdImageIDList} -> {}: the application waits for review
     * (status 1). A passed authentication is not applied for again.
     */
    static Object applyAuth(Call c) throws ApiError {
        Account me = c.user();
        int type = c.requiredInt("type", "type");
        if (type != 1 && type != 5 && type != 6) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "No such authentication");
        }
        if (status(me, type) == 2) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Already authenticated");
        }
        if (!me.isBindPhone()) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Bind your phone first");
        }
        if (type == 5) {
            String content = c.required("thirdContent", "The platform");
            List<Long> ids = c.ids("thirdImageIDList");
            if (ids.isEmpty()) {
                throw new ApiError(ErrorCodes.PARAM_MISSING, "Screenshots are required");
            }
            for (Long id : ids) {
                image(c, me, id, "A screenshot");
            }
            me.profile.put("auth.5.content", content);
            me.profile.put("auth.5.images", new ArrayList<>(ids));
        } else {
            String name = c.required("name", "The name");
            String number = c.required("idCardNumber", "The ID number");
            StoredFile front = image(c, me, c.lng("positiveImgID", 0), "The front of the ID");
            StoredFile back = image(c, me, c.lng("backImgID", 0), "The back of the ID");
            StoredFile holding = image(c, me, c.lng("holdingCertificateID", 0), "The photo holding the ID");
            me.profile.put("auth." + type + ".front", front.id);
            me.profile.put("auth." + type + ".back", back.id);
            me.profile.put("auth." + type + ".holding", holding.id);
            me.profile.put("auth." + type + ".name", name);
            me.profile.put("auth." + type + ".idCardNumber", number);
        }
        me.profile.put("auth." + type, 1);
        return Json.obj();
    }

    private static Object partnerAnswer(State s, String similarity) {
        Object wechat = s.settings.get("partnerWeChat");
        return Json.obj("weChatInfo", Json.obj("avatar", "", "nickname", "Partner manager",
                        "number", wechat == null ? "" : wechat.toString()),
                "awardInfo", Json.obj("imageUrl", "", "message", ""), "similarity", similarity);
    }

    /**
     * {imageID, type: 1 also apply to be a partner} -> ApplyPartnerReturnBean: the selfie passes
     * real-person authentication (type 1, status 2) when it is the caller's uploaded image and the
     * caller has an avatar.
     */
    static Object machineAudit(Call c) throws ApiError {
        Account me = c.user();
        StoredFile selfie = image(c, me, c.lng("imageID", 0), "The photo");
        if (selfie.fileType != 1 && !String.valueOf(selfie.mimeType).startsWith("image/")) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "The photo is not an image");
        }
        if (me.avatarUrl == null || me.avatarUrl.isEmpty()) {
            throw new ApiError(ErrorCodes.CHECK_FAILED, "Upload an avatar first");
        }
        me.profile.put("auth.1", 2);
        me.profile.put("auth.1.image", selfie.id);
        if (c.integer("type", 0) == 1) {
            me.profile.put("partner", true);
        }
        return partnerAnswer(c.state, "");
    }

    /** {} -> ApplyPartnerReturnBean: only a user who passed real-person authentication becomes a partner. */
    static Object agreePartner(Call c) throws ApiError {
        Account me = c.user();
        if (status(me, 1) != 2) {
            throw new ApiError(ErrorCodes.NOT_AUTHENTICATED, "Pass real-person authentication first");
        }
        me.profile.put("partner", true);
        return partnerAnswer(c.state, "");
    }

    /** {weChatNumber} -> {}: a partner leaves their WeChat id for the partner manager. */
    static Object addUserExclusive(Call c) throws ApiError {
        Account me = c.user();
        String number = c.required("weChatNumber", "The WeChat id");
        if (!Boolean.TRUE.equals(me.profile.get("partner"))) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Only partners can do this");
        }
        me.profile.put("weChatNumber", number);
        return Json.obj();
    }
}
