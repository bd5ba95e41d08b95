// Stand-in for the app's REST server (written from the app's calls): the live and video-dating
// area (ChatApi live/*, rtc-room/*). It answers live/retry-enter, which MainActivity asks on start to
// rejoin a call or room that dropped, and the 1:1 video date: request it (live/create-video-dating),
// the caller cancels it (live/cancel-video-dating), the partner refuses (live/refuse-video-dating)
// or accepts it (live/pass-video-dating), and either side hangs up (live/close-video-dating), which
// bills the caller the partner's price per started minute (roses are the account's coins).
package destinyserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class LiveArea {
    private LiveArea() {}

    /** The partner is in another date (ChatPresenter.launchVideoDating shows the "is dating" tip). */
    static final int TARGET_DATING = 132;
    /** The caller's roses don't cover one minute (the app shows its "no money" dialog). */
    static final int CALLER_SHORT = 141;
    /** The RTC application the rooms belong to (TXRtcKit reads it as a number). */
    static final String SDK_APP_ID = "1400000001";

    /** One video date between a caller and a partner. */
    public static final class Dating {
        public static final int RINGING = 0, CONNECTED = 1, CANCELLED = 2, REFUSED = 3, CLOSED = 4;
        public final String roomId;
        public final int callerId;
        public final int targetId;
        public final int price;
        public int status = RINGING;
        public long startTime;
        public long coinsBilled;
        public boolean shownToTarget;
        public boolean invitePushed;

        Dating(String roomId, int callerId, int targetId, int price) {
            this.roomId = roomId;
            this.callerId = callerId;
            this.targetId = targetId;
            this.price = price;
        }

        boolean live() {
            return status == RINGING || status == CONNECTED;
        }
    }

    private static final Map<State, List<Dating>> DATINGS = new WeakHashMap<>();
    /** Per state: the accounts with auto-callback on, and the waiting room each one has. */
    private static final Map<State, Map<Integer, String>> AUTO_CALLBACK = new WeakHashMap<>();

    /** True while the account waits for callers with auto-callback on. */
    public static boolean autoCallbackOn(DestinyServer server, int accountId) {
        synchronized (DATINGS) {
            return AUTO_CALLBACK.computeIfAbsent(server.state(), s -> new java.util.HashMap<>()).containsKey(accountId);
        }
    }

    /** The video dates the server holds, oldest first. */
    public static List<Dating> datings(DestinyServer server) {
        synchronized (DATINGS) {
            return new ArrayList<>(DATINGS.computeIfAbsent(server.state(), s -> new ArrayList<>()));
        }
    }

    private static List<Dating> list(Call c) {
        return DATINGS.computeIfAbsent(c.state, s -> new ArrayList<>());
    }

    static void register(DestinyServer server) {
        server.on("live/retry-enter", LiveArea::retryEnter);
        server.on("live/create-video-dating", LiveArea::createVideoDating);
        server.on("live/cancel-video-dating", LiveArea::cancelVideoDating);
        server.on("live/refuse-video-dating", LiveArea::refuseVideoDating);
        server.on("live/pass-video-dating", LiveArea::passVideoDating);
        server.on("live/close-video-dating", LiveArea::closeVideoDating);
        server.on("live/notify_video_dating_show", LiveArea::notifyShown);
        server.on("live/send-message", LiveArea::sendMessage);
        server.on("live/open-auto-callback", LiveArea::openAutoCallback);
        server.on("live/close-auto-callback", LiveArea::closeAutoCallback);
    }

    /** (no body) -> RetryEnterBean, or null data when the caller is in no call or room. */
    static Object retryEnter(Call c) throws ApiError {
        c.user();
        return null;
    }

    private static Dating liveDatingOf(Call c, int accountId) {
        for (Dating d : list(c)) {
            if (d.live() && (d.callerId == accountId || d.targetId == accountId)) {
                return d;
            }
        }
        return null;
    }

    private static Dating dating(Call c) throws ApiError {
        String roomId = c.required("roomID", "The room");
        for (Dating d : list(c)) {
            if (d.roomId.equals(roomId)) {
                return d;
            }
        }
        throw new ApiError(ErrorCodes.NOT_FOUND, "This video date does not exist");
    }

    /** The date the request names, still ringing, and the caller's (asCaller) or the partner's. */
    private static Dating ringing(Call c, Account me, boolean asCaller, String notYours) throws ApiError {
        Dating d = dating(c);
        if ((asCaller ? d.callerId : d.targetId) != me.id) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, notYours);
        }
        if (d.status != Dating.RINGING) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "This video date is no longer ringing");
        }
        return d;
    }

    /**
     * For live/enter-chat (EnterChatBean.datingRoomInfo): the RoomInfoBO of the ringing or running
     * date between me and the partner, as I see it, or null when there is none.
     */
    static Map<String, Object> datingRoomBetween(Call c, Account me, Account partner) {
        synchronized (DATINGS) {
            for (Dating d : list(c)) {
                if (d.live() && ((d.callerId == me.id && d.targetId == partner.id)
                        || (d.callerId == partner.id && d.targetId == me.id))) {
                    return roomInfo(c, d, me);
                }
            }
        }
        return null;
    }

    /** RoomInfoBO of a date as its member sees it. */
    private static Map<String, Object> roomInfo(Call c, Dating d, Account me) {
        Account caller = c.state.account(d.callerId);
        Map<String, Object> rtc = Json.obj(
                "sdkAppID", SDK_APP_ID,
                "rtcRoomID", d.roomId,
                "strRtcRoomID", "rtc-" + d.roomId,
                "strUserID", String.valueOf(me.id),
                "userSig", "sig-" + me.id + "-" + d.roomId,
                "status", d.status,
                "sdkType", 0);
        return Json.obj(
                "name", caller == null ? "" : caller.nickname,
                "roomType", 4,
                "chatRoomID", "chat-" + d.roomId,
                "creatorID", String.valueOf(d.callerId),
                "roomID", d.roomId,
                "rtcRoomInfo", rtc,
                "roseCount", me.coins,
                "type", 4,
                "videoDatingPrice", d.price,
                "duration", 0,
                "followStatus", me.following.contains(me.id == d.callerId ? d.targetId : d.callerId) ? 1 : 2);
    }

    /**
     * {targetUserID, type} -> RoomInfoBO: a ringing date from me to the partner. Refused when the
     * partner takes no video calls, when either of us is in a date already (132) or when my roses
     * don't cover one minute of the partner's price (141).
     */
    static Object createVideoDating(Call c) throws ApiError {
        Account me = c.user();
        Account target = c.state.account(c.required("targetUserID", "The user"));
        if (target == null) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user does not exist");
        }
        if (target.id == me.id) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "You can't call yourself");
        }
        if (!target.allowVideoChat) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "This user doesn't take video calls");
        }
        synchronized (DATINGS) {
            if (liveDatingOf(c, target.id) != null || liveDatingOf(c, me.id) != null) {
                throw new ApiError(TARGET_DATING, "The other side is on a video date");
            }
            if (me.coins < target.videoDatingPrice) {
                throw new ApiError(CALLER_SHORT, "Not enough roses for a video date");
            }
            List<Dating> all = list(c);
            Dating d = new Dating("vd" + (all.size() + 1) + "-" + me.id, me.id, target.id, target.videoDatingPrice);
            all.add(d);
            return roomInfo(c, d, me);
        }
    }

    /** {roomID, isAnswer} -> null: the caller withdraws a date that still rings. */
    static Object cancelVideoDating(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Dating d = ringing(c, me, true, "Only the caller can cancel");
            d.status = Dating.CANCELLED;
        }
        return null;
    }

    /** {roomID} -> null: the caller's room is up; the invite goes out to the partner (IM push). */
    static Object sendMessage(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Dating d = ringing(c, me, true, "Only the caller sends the invite");
            d.invitePushed = true;
        }
        return null;
    }

    /**
     * (no body) -> RoomInfoBO of my waiting room: auto-callback on, so callers who want a date
     * are called back. Not while I am in a video date.
     */
    static Object openAutoCallback(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            if (liveDatingOf(c, me.id) != null) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "You are on a video date");
            }
            Map<Integer, String> on = AUTO_CALLBACK.computeIfAbsent(c.state, s -> new java.util.HashMap<>());
            String roomId = on.computeIfAbsent(me.id, id -> "ac-" + id);
            Map<String, Object> rtc = Json.obj(
                    "sdkAppID", SDK_APP_ID,
                    "rtcRoomID", roomId,
                    "strRtcRoomID", "rtc-" + roomId,
                    "strUserID", String.valueOf(me.id),
                    "userSig", "sig-" + me.id + "-" + roomId,
                    "status", 0,
                    "sdkType", 0);
            return Json.obj(
                    "name", me.nickname,
                    "roomType", 5,
                    "chatRoomID", "chat-" + roomId,
                    "creatorID", String.valueOf(me.id),
                    "roomID", roomId,
                    "rtcRoomInfo", rtc,
                    "roseCount", me.coins,
                    "videoDatingPrice", me.videoDatingPrice);
        }
    }

    /** (no body) -> null: auto-callback off; refused when it was not on. */
    static Object closeAutoCallback(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Map<Integer, String> on = AUTO_CALLBACK.computeIfAbsent(c.state, s -> new java.util.HashMap<>());
            if (on.remove(me.id) == null) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "Auto-callback is not on");
            }
        }
        return null;
    }

    /** {roomID} -> null: the partner's phone shows the invite. */
    static Object notifyShown(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Dating d = dating(c);
            if (d.targetId != me.id) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "This call is not for you");
            }
            d.shownToTarget = true;
        }
        return null;
    }

    /** {roomID} -> null: the partner declines a ringing date. */
    static Object refuseVideoDating(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Dating d = ringing(c, me, false, "This call is not for you");
            d.status = Dating.REFUSED;
        }
        return null;
    }

    /** {roomID} -> RoomInfoBO: the partner accepts a ringing date; the date runs from now. */
    static Object passVideoDating(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Dating d = ringing(c, me, false, "This call is not for you");
            d.status = Dating.CONNECTED;
            d.startTime = c.state.now();
            return roomInfo(c, d, me);
        }
    }

    /**
     * {roomID, isFull} -> OffVideoDatingBean {datingDuration "mm:ss", datingCoin}: either side hangs
     * up a running date; the caller pays the price per started minute (at most what he holds), and
     * the partner earns it.
     */
    static Object closeVideoDating(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Dating d = dating(c);
            if (d.callerId != me.id && d.targetId != me.id) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "You are not in this video date");
            }
            if (d.status != Dating.CONNECTED) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "This video date is not running");
            }
            long seconds = Math.max(0, (c.state.now() - d.startTime) / 1000);
            long minutes = Math.max(1, (seconds + 59) / 60);
            Account caller = c.state.account(d.callerId);
            Account target = c.state.account(d.targetId);
            long cost = Math.min(caller.coins, minutes * d.price);
            caller.coins -= cost;
            target.earnings += cost;
            d.coinsBilled = cost;
            d.status = Dating.CLOSED;
            String duration = String.format("%02d:%02d", seconds / 60, seconds % 60);
            return Json.obj("datingDuration", duration, "datingCoin", (int) cost);
        }
    }
}
