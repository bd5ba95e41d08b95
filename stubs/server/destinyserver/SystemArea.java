// Stand-in for the app's REST server (written from the app's calls): the system area: the app's
// configuration, the gift and decoration catalogues, the main-screen tabs, the push alias, the
// active-user report and the trace-log credentials. The general ApiService behind
// ApiClient.apiService is not in the app's sources, so its paths are this server's choice:
//   getSystemConfig -> system/config-info        getGiftList       -> system/gift-list
//   getAllDecoration -> system-info/all-decoration getOssSts        -> system/oss-sts (OssService)
//   reportActiveRecord -> user-info/report-active-record   bindAlias -> user-info/bind-alias
//   getTraceLogToken -> system/trace-log-token    getVersionInfo    -> system/version-info
package destinyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SystemArea {
    private SystemArea() {}

    static void register(DestinyServer server) {
        server.on("system/config-info", SystemArea::configInfo);
        server.on("system/gift-list", SystemArea::giftList);
        server.on("system-info/all-decoration", SystemArea::allDecoration);
        server.on("system/tabbar-info", SystemArea::tabbarInfo);
        server.on("system/add-tabbar-id", SystemArea::addTabbarId);
        server.on("user-info/report-active-record", SystemArea::reportActiveRecord);
        server.on("user-info/bind-alias", SystemArea::bindAlias);
        server.on("system/trace-log-token", SystemArea::traceLogToken);
        server.on("system/version-info", SystemArea::versionInfo);
    }

    /** Makes the server's own preset avatars, gifts and decorations (called once, on start). */
    static void seedCatalogue(DestinyServer server) {
        State s = server.state();
        if (!s.presetAvatars.isEmpty()) {
            return;
        }
        OssService oss = server.oss();
        int[][] colours = {{0x4a90d9, 0x2f6db5, 0x6aa84f, 0x3d85c6}, {0xe06666, 0xf6b26b, 0xc27ba0, 0xff9fb5}};
        for (int g = 1; g <= 2; g++) {
            List<Long> ids = new ArrayList<>();
            for (int i = 0; i < colours[g - 1].length; i++) {
                String key = "static/avatar/" + (g == 1 ? "male" : "female") + "-" + (i + 1) + ".png";
                StoredFile f = oss.addServerFile(key, Images.solidPng(90, 120, colours[g - 1][i]), "image/png", "preset-avatar");
                ids.add(f.id);
            }
            s.presetAvatars.put(g, ids);
        }
        String[] giftNames = {"Rose", "Heart", "Kiss", "Crown", "Sports car"};
        int[] prices = {1, 10, 52, 520, 1314};
        int[] giftColours = {0xd0021b, 0xff4f8b, 0xf5a623, 0xf8e71c, 0x4a4a4a};
        for (int i = 0; i < giftNames.length; i++) {
            StoredFile f = oss.addServerFile("static/gift/" + (i + 1) + ".png", Images.solidPng(64, 64, giftColours[i]), "image/png", "gift");
            s.gifts.add(Json.obj("id", i + 1, "name", giftNames[i], "imageUrl", f.url, "roseCount", prices[i],
                    "giftGifUrl", "", "fullGiftGifUrl", "", "updateTime", s.now(), "giftNum", 1, "isSelected", false));
        }
        String[][] decorations = {{"1", "Silver frame", "30"}, {"1", "Gold frame", "300"}, {"2", "Red car", "500"}};
        int[] decorationColours = {0xc0c0c0, 0xffd700, 0xcc0000};
        for (int i = 0; i < decorations.length; i++) {
            StoredFile f = oss.addServerFile("static/decoration/" + (i + 1) + ".png", Images.solidPng(120, 120, decorationColours[i]), "image/png", "decoration");
            s.decorations.put(i + 1, Json.obj("id", i + 1, "type", Integer.parseInt(decorations[i][0]),
                    "name", decorations[i][1], "price", Integer.parseInt(decorations[i][2]), "url", f.url, "fileID", f.id));
        }
        s.settings.put("isOpenRead", true);
        s.settings.put("isShowDynamic", true);
        s.settings.put("androidReview", false);
        s.settings.put("isAndroidUpdateTip", false);
        s.settings.put("privacyVersion", 1);
        s.settings.put("inviteEndTime", 0L);
        s.settings.put("currencyUnit", "USD");
        s.settings.put("superLikeContent", "");
        s.settings.put("vipRateMsg", "");
        s.settings.put("androidVipDebutsMsg", "");
        s.settings.put("friendChatTopTip", "");
        s.settings.put("roomChatTopTip", "");
    }

    /** {} -> ConfigInfoBean. Open to callers who are not logged in (the set-up screen needs it). */
    static Object configInfo(Call c) {
        State s = c.state;
        Map<String, Object> avatars = Json.obj("male", presetList(s, 1), "female", presetList(s, 2));
        List<Map<String, Object>> levels = new ArrayList<>();
        long[] bounds = {0, 100, 1000, 10000, 100000};
        for (int i = 0; i < bounds.length; i++) {
            levels.add(Json.obj("level", i + 1, "minWealth", bounds[i],
                    "maxWealth", i + 1 < bounds.length ? bounds[i + 1] - 1 : Long.MAX_VALUE));
        }
        return Json.obj(
                "avatarList", avatars,
                "avatarConfig", Json.obj("levelInfo", levels, "levelResource", new ArrayList<>()),
                "isOpenRead", s.settings.get("isOpenRead"),
                "speakStandard", Json.obj("friendChatTopTip", s.settings.get("friendChatTopTip"),
                        "roomChatTopTip", s.settings.get("roomChatTopTip"),
                        "friendChat", new ArrayList<>(), "roomChat", new ArrayList<>()),
                "vipRateMsg", s.settings.get("vipRateMsg"),
                "androidVipDebutsMsg", s.settings.get("androidVipDebutsMsg"),
                "superLikeContent", s.settings.get("superLikeContent"),
                "isShowDynamic", s.settings.get("isShowDynamic"),
                "androidReview", s.settings.get("androidReview"),
                "isAndroidUpdateTip", s.settings.get("isAndroidUpdateTip"),
                "privacyVersion", s.settings.get("privacyVersion"),
                "inviteEndTime", s.settings.get("inviteEndTime"),
                "currencyUnit", s.settings.get("currencyUnit"));
    }

    private static List<Map<String, Object>> presetList(State s, int gender) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long id : s.presetAvatars.getOrDefault(gender, new ArrayList<>())) {
            StoredFile f = s.file(id);
            // AvatarListBO: width is text in the app's bean.
            list.add(Json.obj("id", f.id, "url", f.url, "file_name", f.key.substring(f.key.lastIndexOf('/') + 1),
                    "height", f.height, "width", String.valueOf(f.width)));
        }
        return list;
    }

    /** {} -> GiftInfoBean {giftList, timeList}. */
    static Object giftList(Call c) throws ApiError {
        c.user();
        return Json.obj("giftList", new ArrayList<>(c.state.gifts), "timeList", Json.list(1, 10, 66, 99, 520, 1314));
    }

    /**
     * {} -> AllDecorationBean: the images of all avatar frames (type 1) in decorationImage, the cars
     * (type 2) in roomDecorationImage; the animated ones (decorationGif, which the app downloads)
     * and room backgrounds are empty, as the catalogue has none.
     */
    static Object allDecoration(Call c) throws ApiError {
        c.user();
        List<String> frames = new ArrayList<>();
        List<String> cars = new ArrayList<>();
        for (Map<String, Object> d : c.state.decorations.values()) {
            if (((Number) d.get("type")).intValue() == 1) {
                frames.add((String) d.get("url"));
            } else {
                cars.add((String) d.get("url"));
            }
        }
        return Json.obj(
                "decorationGif", Json.obj("leftInfo", new ArrayList<>(), "rightInfo", new ArrayList<>()),
                "decorationImage", frames,
                "roomBackgroundList", new ArrayList<>(),
                "roomDecorationImage", Json.obj("leftInfo", cars, "rightInfo", new ArrayList<>()));
    }

    /** {} -> TabInfoBean {defaultTabbarID, tabbar, dynamic} of the caller. */
    static Object tabbarInfo(Call c) throws ApiError {
        Account me = c.user();
        return Json.obj("defaultTabbarID", me.defaultTabbarId, "tabbar", new ArrayList<>(me.tabbar),
                "dynamic", new ArrayList<>(me.dynamicTabs));
    }

    /** {tabbarID, type (1 bottom bar, else dynamic)} -> {}: the tab stays in the caller's tab info. */
    static Object addTabbarId(Call c) throws ApiError {
        Account me = c.user();
        int id = c.requiredInt("tabbarID", "The tab");
        int type = c.integer("type", 1);
        List<Integer> list = type == 1 ? me.tabbar : me.dynamicTabs;
        if (!list.contains(id)) {
            list.add(id);
        }
        return Json.obj();
    }

    /** {} -> VersionInfoBean of the newest published Android version, or null when none is. Open to all. */
    static Object versionInfo(Call c) {
        return c.state.settings.get("androidVersion");
    }

    /** {user_gender} -> {}: the caller is marked online and active now. */
    static Object reportActiveRecord(Call c) throws ApiError {
        Account me = c.user();
        me.online = true;
        me.lastActive = c.state.now();
        c.state.activeReports.add(Json.obj("userID", me.id, "gender", c.integer("user_gender", me.gender), "time", me.lastActive));
        return Json.obj();
    }

    /** {registrationID} -> {}: the push registration id the caller's pushes go to. */
    static Object bindAlias(Call c) throws ApiError {
        Account me = c.user();
        me.pushRegistrationId = c.required("registrationID", "The registration id");
        return Json.obj();
    }

    /**
     * {x1, x2, x3} -> TraceBean. The app proves it is the app by sending x3 = x1*x1*(x2-x1)-x1; a
     * wrong x3 is refused. The credentials are STS credentials like those for OSS.
     */
    static Object traceLogToken(Call c) throws ApiError {
        long x1 = c.lng("x1", Long.MIN_VALUE);
        long x2 = c.lng("x2", Long.MIN_VALUE);
        Long x3 = c.longOrNull("x3");
        if (x1 == Long.MIN_VALUE || x2 == Long.MIN_VALUE || x3 == null || x3 != x1 * x1 * (x2 - x1) - x1) {
            throw new ApiError(ErrorCodes.CHECK_FAILED, "The request check failed");
        }
        State s = c.state;
        Account me = c.userOrNull();
        State.StsCredential cred = new State.StsCredential("STS." + s.randomHex(12), s.randomHex(20), s.randomHex(48),
                s.now() + OssService.STS_VALID_MS, me == null ? 0 : me.id);
        s.stsByAccessKey.put(cred.accessKeyId, cred);
        return Json.obj(
                "stsAccessKeyId", cred.accessKeyId,
                "stsAccessKeySecret", cred.accessKeySecret,
                "stsSecurityToken", cred.securityToken,
                "slsEndpoint", c.server.getOssEndpoint(),
                "slsProject", "destiny-trace",
                "slsLogstore", "destiny-trace-log",
                "traceInstantId", "destiny-trace-" + s.randomHex(4));
    }
}
