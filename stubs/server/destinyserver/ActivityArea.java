// Stand-in for the app's REST server (written from the app's calls): the activity area
// (app.message.api.TimerApi and what MainActivity loads on start): H5 activities, red packets,
// match requests, share invitations and the periodic online report. TimerApi's callers name two
// calls that the interface lacks; their paths here are this server's choice:
//   report (AppBackgroundTimer) -> user-info/report-online-status; match -> chat/ask-match;
//   getHomeActivity -> activity/get-activity; getAuthRedPacket -> activity/get-red-envelope;
//   getShareInfo -> share/share-info-save.
package destinyserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ActivityArea {
    private ActivityArea() {}

    static void register(DestinyServer server) {
        server.on("activity/get-activity", ActivityArea::getActivity);
        server.on("activity/get-red-envelope", ActivityArea::getRedEnvelope);
        server.on("activity/open-red-envelope", ActivityArea::openRedEnvelope);
        server.on("activity/join-activity", ActivityArea::joinActivity);
        server.on("chat/ask-match", ActivityArea::askMatch);
        server.on("share/share-info-save", ActivityArea::shareInfoSave);
        server.on("user-info/report-online-status", ActivityArea::reportOnlineStatus);
    }

    /** {} -> ActivityListBean {activityList}: the H5 activities on the main screen. */
    static Object getActivity(Call c) throws ApiError {
        c.user();
        return Json.obj("activityList", new ArrayList<>(c.state.activities));
    }

    /** {} -> HomeRedPacketBean {list}: the caller's unopened red packets, as ActivityBean. */
    static Object getRedEnvelope(Call c) throws ApiError {
        Account me = c.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : c.state.pendingRedPackets.getOrDefault(me.id, new ArrayList<>())) {
            Map<String, Object> bean = Json.obj();
            bean.putAll(p);
            bean.remove("amount");
            list.add(bean);
        }
        return Json.obj("list", list);
    }

    /** {activityID, type} -> RedPacketBean {amount, unit, tip}: the amount goes to the caller's coins. */
    static Object openRedEnvelope(Call c) throws ApiError {
        Account me = c.user();
        String activityId = c.required("activityID", "The red packet");
        List<Map<String, Object>> pending = c.state.pendingRedPackets.getOrDefault(me.id, new ArrayList<>());
        for (Iterator<Map<String, Object>> it = pending.iterator(); it.hasNext(); ) {
            Map<String, Object> p = it.next();
            if (activityId.equals(String.valueOf(p.get("activityID")))) {
                it.remove();
                long amount = ((Number) p.get("amount")).longValue();
                me.coins += amount;
                return Json.obj("amount", (double) amount, "unit", "coins",
                        "tip", amount + " coins have been added to your wallet");
            }
        }
        throw new ApiError(ErrorCodes.NOT_FOUND, "This red packet has been opened or has expired");
    }

    /** {activityID} -> {}: the caller joins an activity on the main screen's list. */
    static Object joinActivity(Call c) throws ApiError {
        Account me = c.user();
        String activityId = c.required("activityID", "The activity");
        boolean known = false;
        for (Map<String, Object> a : c.state.activities) {
            known |= activityId.equals(String.valueOf(a.get("activityID")));
        }
        if (c.state.registerActivity != null) {
            known |= activityId.equals(String.valueOf(c.state.registerActivity.get("activityID")));
        }
        if (!known) {
            throw new ApiError(ErrorCodes.NOT_FOUND, "This activity has ended");
        }
        List<String> joined = joinedActivities(me);
        if (!joined.contains(activityId)) {
            joined.add(activityId);
        }
        return Json.obj();
    }

    @SuppressWarnings("unchecked")
    static List<String> joinedActivities(Account me) {
        return (List<String>) me.profile.computeIfAbsent("joinedActivities", k -> new ArrayList<String>());
    }

    /** {type (1 just registered, 2 returning)} -> {}: the caller asks to be matched. */
    static Object askMatch(Call c) throws ApiError {
        Account me = c.user();
        int type = c.integer("type", 2);
        c.state.matchRequests.add(Json.obj("userID", me.id, "type", type, "gender", me.gender, "time", c.state.now()));
        return Json.obj();
    }

    /**
     * {shareUserID, selectedUserID, from, isNew} -> ShareInviteBean: who shared the invitation the
     * caller opened. The share is kept.
     */
    static Object shareInfoSave(Call c) throws ApiError {
        Account me = c.user();
        Account sharer = c.state.account(c.required("shareUserID", "The sharer"));
        if (sharer == null) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user does not exist");
        }
        String selected = c.str("selectedUserID");
        Account shown = Call.isBlank(selected) || selected.trim().equals("0") ? sharer : c.state.account(selected);
        if (shown == null) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user does not exist");
        }
        c.state.shareRecords.add(Json.obj("userID", me.id, "shareUserID", sharer.id, "selectedUserID", shown.id,
                "from", c.str("from", ""), "isNew", c.bool("isNew", false), "time", c.state.now()));
        boolean self = shown.id == me.id;
        return Json.obj(
                "showAction", !self,
                "userInfo", Views.shareUserInfo(c.state, shown),
                "title", sharer.nickname + " invited you",
                "content", self ? "This is your own card" : "Say hello to " + shown.nickname,
                "desc", "",
                "button", self ? "OK" : "Chat");
    }

    /** {type, autoSwitch} -> {}: the periodic report that the app is still running. */
    static Object reportOnlineStatus(Call c) throws ApiError {
        Account me = c.user();
        if (!me.editInfo) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "Please finish your profile first");
        }
        me.online = true;
        me.lastActive = c.state.now();
        me.onlineReports.add(Json.obj("type", c.integer("type", 0), "autoSwitch", c.integer("autoSwitch", 0),
                "time", me.lastActive));
        return Json.obj();
    }
}
