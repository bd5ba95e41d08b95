// Stand-in for the app's REST server (written from the app's calls): the live and video-dating
// area (ChatApi live/*, rtc-room/*). It answers live/retry-enter, which MainActivity asks on start to
// rejoin a call or room that dropped, and the 1:1 video date: request it (live/create-video-dating),
// the caller cancels it (live/cancel-video-dating), the partner refuses (live/refuse-video-dating)
// or accepts it (live/pass-video-dating), the creator's heartbeat (rtc-room/dating-heartbeat) and
// either side's hang-up (live/close-video-dating) bill the caller the partner's price per started
// minute (roses are the account's coins), and the caller rates it (live/submit-feedback). The
// date's chat room hears the server's tips: 1001 when the partner accepts, 1008 when one side
// hangs up. It also keeps each user's live room (live/live-info, start-live, enter-room,
// user-live-info, close-live-room), the viewers' requests to see a live host unblurred (mystery:
// open-, agree-, refuse-, cancel-mystery, mystery-message) and auto-callback dates, which a host
// with auto-callback on starts towards a man who wanted one (create-, agree-, refuse-,
// cancel-callback-video-dating). Notices to a user go to the IM account logged in, when it is his;
// the blur requests, their withdrawals and answers are pushed (MTPush) to the device his alias is bound to.
package destinyserver;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.standin.NimStandIn;
import com.engagelab.privates.core.api.MTCorePrivatesApi;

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
    /** The reasons a caller may give for a bad date (EnterChatBean.feedbackInfo). */
    static final List<String> FEEDBACK_REASONS = List.of("No video", "No sound", "Rude", "Other issues");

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
        /** Minutes billed so far, and the rating the caller gave (live/submit-feedback). */
        public long minutesBilled;
        public Map<String, Object> feedback;
        public String roomStatus;
        public boolean shownToTarget;
        public boolean invitePushed;
        /** Started by the partner's auto-callback: the caller is the man called back, who pays. */
        public boolean callback;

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

    /** A host's live room: open once asked for (live/live-info), live from start-live to its close. */
    public static final class LiveRoom {
        public final String roomId;
        public final int hostId;
        public boolean live;
        public long startTime;
        /** The host's earnings when the room went live: what she earned since is its roses. */
        public long earningsAtStart;
        public String salutatory = "";
        public final java.util.Set<Integer> audience = new java.util.LinkedHashSet<>();

        LiveRoom(String roomId, int hostId) {
            this.roomId = roomId;
            this.hostId = hostId;
        }
    }

    /** A viewer's request to see a live host unblurred for a while. */
    public static final class Mystery {
        public static final int ASKED = 0, AGREED = 1, REFUSED = 2, CANCELLED = 3, ENDED = 4;
        public final int id;
        public final int viewerId;
        public final int hostId;
        public int status = ASKED;
        public long startTime;

        Mystery(int id, int viewerId, int hostId) {
            this.id = id;
            this.viewerId = viewerId;
            this.hostId = hostId;
        }
    }

    /** The roses a viewer pays when the host agrees to show herself unblurred, for this many seconds. */
    static final int MYSTERY_PRICE = 50;
    static final int MYSTERY_SECONDS = 60;
    /** The viewer's roses don't cover the unblurring (ChatSubView shows its shortage tip). */
    static final int MYSTERY_SHORT = 151;
    /** The viewer can no longer pay when the host agrees (the app shows its own words for it). */
    static final int MYSTERY_VIEWER_SHORT = 152;
    /** The auto-callback date the man answers is gone (the app closes its screen). */
    static final int CALLBACK_GONE = 143;

    private static final Map<State, List<Dating>> DATINGS = new WeakHashMap<>();
    private static final Map<State, Map<Integer, LiveRoom>> ROOMS = new WeakHashMap<>();
    private static final Map<State, List<Mystery>> MYSTERIES = new WeakHashMap<>();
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

    /** The live rooms the server holds, by host. */
    public static Map<Integer, LiveRoom> rooms(DestinyServer server) {
        synchronized (DATINGS) {
            return ROOMS.computeIfAbsent(server.state(), s -> new java.util.HashMap<>());
        }
    }

    public static List<Mystery> mysteries(DestinyServer server) {
        synchronized (DATINGS) {
            return MYSTERIES.computeIfAbsent(server.state(), s -> new ArrayList<>());
        }
    }

    /** The host's room while it is live, or null. */
    static LiveRoom liveRoomOf(Call c, int hostId) {
        LiveRoom r = rooms(c.server).get(hostId);
        return r != null && r.live ? r : null;
    }

    /** Tells the user an IM system notice, when his IM account is the one logged in. */
    private static void notifyUser(int fromId, int toId, Map<String, Object> content) {
        if (("destiny_" + toId).equals(NimStandIn.currentAccount())) {
            NimStandIn.receiveCustomNotification("destiny_" + fromId, SessionTypeEnum.P2P, "destiny_" + fromId,
                    Json.write(content));
        }
    }

    /** Pushes the user a custom message (MTPush) on the device his alias is bound to, if any. */
    private static void pushUser(Account to, Map<String, Object> content) {
        if (to.pushRegistrationId != null) {
            MTCorePrivatesApi.pushCustomMessage(to.pushRegistrationId, Json.write(content));
        }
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
        server.on("rtc-room/dating-heartbeat", LiveArea::datingHeartbeat);
        server.on("rtc-room/upload-room-status", LiveArea::uploadRoomStatus);
        server.on("live/submit-feedback", LiveArea::submitFeedback);
        server.on("live/live-info", LiveArea::liveInfo);
        server.on("live/start-live", LiveArea::startLive);
        server.on("live/enter-room", LiveArea::enterRoom);
        server.on("live/user-live-info", LiveArea::userLiveInfo);
        server.on("live/close-live-room", LiveArea::closeLiveRoom);
        server.on("live/get-config", LiveArea::getConfig);
        server.on("live/open-mystery", LiveArea::openMystery);
        server.on("live/agree-mystery", LiveArea::agreeMystery);
        server.on("live/refuse-mystery", LiveArea::refuseMystery);
        server.on("live/cancel-mystery", LiveArea::cancelMystery);
        server.on("live/mystery-message", LiveArea::mysteryMessage);
        server.on("live/create-video-dating-callback", LiveArea::createCallback);
        server.on("live/agree-callback-video-dating", LiveArea::agreeCallback);
        server.on("live/refuse-callback-video-dating", LiveArea::refuseCallback);
        server.on("live/cancel-callback-video-dating", LiveArea::cancelCallback);
    }

    /** RoomInfoBO of a live room as a member sees it (type 2; the stream is named after it). */
    static Map<String, Object> roomInfo(Call c, LiveRoom r, Account me) {
        Account host = c.state.account(r.hostId);
        String stream = "live-" + r.roomId;
        return Json.obj("name", host.nickname, "roomType", 2, "type", 2, "chatRoomID", "chat-" + r.roomId,
                "creatorID", String.valueOf(r.hostId), "roomID", r.roomId, "streamID", stream,
                "flvUrl", c.server.getBaseUrl() + stream + ".flv", "screenshotUrl", host.avatarUrl,
                "salutatoryText", r.salutatory, "roseCount", me.coins, "rtcRoomInfo", Json.obj(
                        "sdkAppID", SDK_APP_ID, "rtcRoomID", r.roomId, "strRtcRoomID", "rtc-" + r.roomId,
                        "strUserID", String.valueOf(me.id), "userSig", "sig-" + me.id + "-" + r.roomId,
                        "status", r.live ? 1 : 0, "sdkType", 0));
    }

    /** RoomMemberBO of a user. */
    private static Map<String, Object> member(Account a) {
        return Json.obj("userID", String.valueOf(a.id), "strUserID", String.valueOf(a.id), "avatar", a.avatarUrl,
                "nickname", a.nickname, "gender", a.gender);
    }

    /** LiveGainBean of a room: how long it has been live ("hh:mm:ss"), its roses and its start. */
    private static Map<String, Object> gain(Call c, LiveRoom r) {
        Account host = c.state.account(r.hostId);
        long s = r.live ? (c.state.now() - r.startTime) / 1000 : 0;
        return Json.obj("liveTime", String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60),
                "roseNum", (int) (host.earnings - r.earningsAtStart), "avatar", host.avatarUrl,
                "startTime", r.live ? new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(r.startTime)) : "");
    }

    /** (no body) -> LiveInfoBean {roomInfo, userInfo}: my live room, opened now if I have none. */
    static Object liveInfo(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            LiveRoom r = rooms(c.server).computeIfAbsent(me.id, id -> new LiveRoom(String.valueOf(1000 + id), id));
            return Json.obj("roomInfo", roomInfo(c, r, me), "userInfo", member(me));
        }
    }

    /** {salutatoryText} -> null: my open room goes live with this greeting. Not during a video date. */
    static Object startLive(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            LiveRoom r = rooms(c.server).get(me.id);
            if (r == null) {
                throw new ApiError(ErrorCodes.NOT_FOUND, "Open your live room first");
            }
            if (liveDatingOf(c, me.id) != null) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "You are on a video date");
            }
            if (!r.live) {
                r.live = true;
                r.startTime = c.state.now();
                r.earningsAtStart = me.earnings;
            }
            r.salutatory = c.str("salutatoryText", "");
            me.salutatory = r.salutatory;
        }
        return null;
    }

    /** The live room the request names. */
    private static LiveRoom room(Call c) throws ApiError {
        String roomId = c.required("roomID", "The room");
        for (LiveRoom r : rooms(c.server).values()) {
            if (r.roomId.equals(roomId)) {
                return r;
            }
        }
        throw new ApiError(ErrorCodes.NOT_FOUND, "This live room does not exist");
    }

    /** {roomID} -> AudienceInfoBean {roomInfo, onlineMemberList}: I join a live room's audience. */
    static Object enterRoom(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            LiveRoom r = room(c);
            if (!r.live) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "This live has ended");
            }
            if (r.hostId != me.id) {
                r.audience.add(me.id);
            }
            List<Map<String, Object>> members = new ArrayList<>();
            for (int id : r.audience) {
                members.add(member(c.state.account(id)));
            }
            return Json.obj("roomInfo", roomInfo(c, r, me), "onlineMemberList", members);
        }
    }

    /** The live room the request names, which must be mine. */
    private static LiveRoom myRoom(Call c, Account me) throws ApiError {
        LiveRoom r = room(c);
        if (r.hostId != me.id) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "This is not your live room");
        }
        return r;
    }

    /** {roomID} -> LiveGainBean of my room so far. */
    static Object userLiveInfo(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            return gain(c, myRoom(c, me));
        }
    }

    /** {roomID} -> LiveGainBean: I close my room; its audience leaves and it is gone. */
    static Object closeLiveRoom(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Map<String, Object> gain = gain(c, myRoom(c, me));
            rooms(c.server).remove(me.id);
            return gain;
        }
    }

    /**
     * {} -> ChatConfigBean {duration, roseCount}: the fields EnterChatBean also carries, outside a
     * chat: my roses, and no chat time run yet.
     */
    static Object getConfig(Call c) throws ApiError {
        return Json.obj("duration", 0, "roseCount", c.user().coins);
    }

    /** MysteryConfigBO the chat shows before a viewer asks. */
    static Map<String, Object> mysteryConfig() {
        return Json.obj("roseCount", MYSTERY_PRICE, "rmbCount", 0, "duration", MYSTERY_SECONDS,
                "startText", "Ask Ta to show her face for " + MYSTERY_PRICE + " roses?");
    }

    /** The latest request between the viewer and the host, or null. */
    static Mystery mysteryBetween(Call c, int viewerId, int hostId) {
        Mystery found = null;
        for (Mystery m : mysteries(c.server)) {
            if (m.viewerId == viewerId && m.hostId == hostId) {
                found = m;
            }
        }
        return found;
    }

    /** The request the call names ({mysteryID}), with me on the given side. */
    private static Mystery mystery(Call c, Account me, boolean asHost) throws ApiError {
        int id = c.requiredInt("mysteryID", "The request");
        for (Mystery m : mysteries(c.server)) {
            if (m.id == id) {
                if ((asHost ? m.hostId : m.viewerId) != me.id) {
                    throw new ApiError(ErrorCodes.NOT_ALLOWED, "This request is not yours");
                }
                return m;
            }
        }
        throw new ApiError(ErrorCodes.NOT_FOUND, "This request does not exist");
    }

    private static Mystery asked(Call c, Account me, boolean asHost) throws ApiError {
        Mystery m = mystery(c, me, asHost);
        if (m.status != Mystery.ASKED) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "This request has been answered");
        }
        return m;
    }

    /**
     * {targetUserID} -> RemoveLiveBlurBean {mysteryID}: I ask a live host to show herself
     * unblurred; she hears of it (the push type coverFace, with the request's mysteryID). Short of
     * the price: 151.
     */
    static Object openMystery(Call c) throws ApiError {
        Account me = c.user();
        Account host = c.state.account(c.required("targetUserID", "The user"));
        if (host == null || host.id == me.id) {
            throw new ApiError(ErrorCodes.USER_NOT_FOUND, "This user does not exist");
        }
        synchronized (DATINGS) {
            if (liveRoomOf(c, host.id) == null) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "This user is not live");
            }
            if (me.coins < MYSTERY_PRICE) {
                throw new ApiError(MYSTERY_SHORT, "Not enough roses");
            }
            Mystery last = mysteryBetween(c, me.id, host.id);
            if (last != null && last.status == Mystery.ASKED) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "You have asked already");
            }
            List<Mystery> all = mysteries(c.server);
            Mystery m = new Mystery(all.size() + 1, me.id, host.id);
            all.add(m);
            pushUser(host, Json.obj("type", "coverFace", "mysteryID", m.id, "rose", MYSTERY_PRICE,
                    "datingTime", MYSTERY_SECONDS, "roomID", "m" + m.id, "sendTime", c.state.now(),
                    "userInfo", Json.obj("type", 2, "userID", String.valueOf(me.id), "nickname", me.nickname, "avatar", me.avatarUrl)));
            return Json.obj("mysteryID", m.id);
        }
    }

    /**
     * {mysteryID} -> null: the host agrees; the viewer pays and sees her unblurred from now (he
     * hears of it by the push type agreeMystery).
     */
    static Object agreeMystery(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Mystery m = asked(c, me, true);
            Account viewer = c.state.account(m.viewerId);
            if (viewer.coins < MYSTERY_PRICE) {
                m.status = Mystery.REFUSED;
                throw new ApiError(MYSTERY_VIEWER_SHORT, viewer.nickname + " has not enough roses");
            }
            viewer.coins -= MYSTERY_PRICE;
            me.earnings += MYSTERY_PRICE;
            m.status = Mystery.AGREED;
            m.startTime = c.state.now();
            pushUser(viewer, Json.obj("type", "agreeMystery", "mysteryID", m.id));
        }
        return null;
    }

    /** {mysteryID} -> null: the host refuses (the viewer hears of it by the push type refuseMystery). */
    static Object refuseMystery(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Mystery m = asked(c, me, true);
            m.status = Mystery.REFUSED;
            pushUser(c.state.account(m.viewerId), Json.obj("type", "refuseMystery", "mysteryID", m.id));
        }
        return null;
    }

    /** {mysteryID} -> {mysteryID, status}: the viewer withdraws a request not answered yet. */
    static Object cancelMystery(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Mystery m = asked(c, me, false);
            withdraw(c, m);
            return Json.obj("mysteryID", m.id, "status", m.status);
        }
    }

    /** The viewer withdraws his request: it leaves the host's list (push cancelCoverFace). */
    private static void withdraw(Call c, Mystery m) {
        m.status = Mystery.CANCELLED;
        pushUser(c.state.account(m.hostId), Json.obj("type", "cancelCoverFace", "roomID", "m" + m.id,
                "userInfo", Json.obj("userID", String.valueOf(m.viewerId))));
    }

    /**
     * {mysteryID, isFull?} -> {mysteryID, status}: the viewer reports his request: isFull 1, it
     * went unanswered (withdrawn); else, the unblurred time is over.
     */
    static Object mysteryMessage(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Mystery m = mystery(c, me, false);
            if (c.integer("isFull", 0) == 1) {
                if (m.status == Mystery.ASKED) {
                    withdraw(c, m);
                }
            } else if (m.status == Mystery.AGREED) {
                m.status = Mystery.ENDED;
            }
            return Json.obj("mysteryID", m.id, "status", m.status);
        }
    }

    /**
     * {userIDList "id, id"} -> CreateCallbackBean {roomID, userInfo}: a host with auto-callback on
     * calls back the first listed man who is in no date and can pay her price; he hears of it (IM
     * notice type 7). Nobody to call: NOT_FOUND.
     */
    static Object createCallback(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            if (!AUTO_CALLBACK.computeIfAbsent(c.state, s -> new java.util.HashMap<>()).containsKey(me.id)) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "Auto-callback is not on");
            }
            for (String id : c.required("userIDList", "The users").split(",")) {
                Account man = c.state.account(id.trim());
                if (man == null || man.id == me.id || liveDatingOf(c, man.id) != null || liveDatingOf(c, me.id) != null
                        || man.coins < me.videoDatingPrice) {
                    continue;
                }
                List<Dating> all = list(c);
                Dating d = new Dating(String.valueOf(all.size() + 1), man.id, me.id, me.videoDatingPrice);
                d.callback = true;
                all.add(d);
                notifyUser(me.id, man.id, Json.obj("type", 7, "videoChatInfo", Json.obj("chatType", 1,
                        "sendTime", c.state.now(), "rose", d.price, "roomID", d.roomId, "rtcRoomID", d.roomId,
                        "userInfo", Json.obj("userID", String.valueOf(me.id), "nickname", me.nickname, "avatar", me.avatarUrl))));
                return Json.obj("roomID", d.roomId, "userInfo", Json.obj("id", String.valueOf(man.id),
                        "nickname", man.nickname, "avatar", man.avatarUrl, "gender", String.valueOf(man.gender)));
            }
            throw new ApiError(ErrorCodes.NOT_FOUND, "Nobody to call back");
        }
    }

    /** The ringing callback between the man and the host, or null. */
    private static Dating callbackBetween(Call c, int manId, int hostId) {
        for (Dating d : list(c)) {
            if (d.callback && d.status == Dating.RINGING && d.callerId == manId && d.targetId == hostId) {
                return d;
            }
        }
        return null;
    }

    /** {targetUserID: the host} -> RoomInfoBO: the man answers her callback; the date runs from now. */
    static Object agreeCallback(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Dating d = callbackBetween(c, me.id, c.requiredInt("targetUserID", "The user"));
            if (d == null) {
                throw new ApiError(CALLBACK_GONE, "This call has ended");
            }
            d.status = Dating.CONNECTED;
            d.startTime = c.state.now();
            return roomInfo(c, d, me);
        }
    }

    /** {targetUserID: the host} -> null: the man declines her callback. */
    static Object refuseCallback(Call c) throws ApiError {
        return endCallback(c, c.user().id, c.requiredInt("targetUserID", "The user"), Dating.REFUSED);
    }

    /** {targetUserID: the man, isAnswer} -> null: the host withdraws her callback while it rings. */
    static Object cancelCallback(Call c) throws ApiError {
        Account me = c.user();
        return endCallback(c, c.requiredInt("targetUserID", "The user"), me.id, Dating.CANCELLED);
    }

    /** Ends the ringing callback between the man and the host with this status. */
    private static Object endCallback(Call c, int manId, int hostId, int status) throws ApiError {
        synchronized (DATINGS) {
            Dating d = callbackBetween(c, manId, hostId);
            if (d == null) {
                throw new ApiError(ErrorCodes.NOT_FOUND, "This call has ended");
            }
            d.status = status;
        }
        return null;
    }

    /**
     * (no body) -> RetryEnterBean: my live room while it is live (roomInfo), else the running date I
     * dropped out of {payUserID, incomeUserID, datingRoomInfo, datingStartTime}, else null data.
     */
    static Object retryEnter(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Dating d = liveDatingOf(c, me.id);
            LiveRoom r = liveRoomOf(c, me.id);
            if (r != null) {
                return Json.obj("payUserID", String.valueOf(me.id), "roomInfo", roomInfo(c, r, me));
            }
            if (d == null || d.status != Dating.CONNECTED) {
                return null;
            }
            return Json.obj("payUserID", String.valueOf(d.callerId), "incomeUserID", String.valueOf(d.targetId),
                    "datingRoomInfo", roomInfo(c, d, me), "datingStartTime", d.startTime);
        }
    }

    /** Tells the date's chat room a server tip of this type, from the account. */
    private static void roomTip(Dating d, int fromId, Map<String, Object> extension) {
        NimStandIn.receive("destiny_" + fromId, SessionTypeEnum.ChatRoom, "chat-" + d.roomId, MsgTypeEnum.tip,
                "", null, extension);
    }

    /** What a call on a date answers: its room and status (the app's success handlers want data). */
    private static Map<String, Object> status(Dating d) {
        return Json.obj("roomID", d.roomId, "status", d.status);
    }

    /** Bills the caller each started minute of a running date not billed yet, at most what he holds. */
    private static void bill(Call c, Dating d) {
        long minutes = Math.max(1, (c.state.now() - d.startTime + 59_999) / 60_000);
        Account caller = c.state.account(d.callerId);
        long cost = Math.min(caller.coins, (minutes - d.minutesBilled) * d.price);
        caller.coins -= cost;
        c.state.account(d.targetId).earnings += cost;
        d.coinsBilled += cost;
        d.minutesBilled = minutes;
    }

    /** The running date the request names, mine. */
    private static Dating mine(Call c, Account me) throws ApiError {
        Dating d = dating(c);
        if (d.callerId != me.id && d.targetId != me.id) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "You are not in this video date");
        }
        if (d.status != Dating.CONNECTED) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "This video date is not running");
        }
        return d;
    }

    /** {roomID} -> null: the date runs on; the minutes started so far are billed. */
    static Object datingHeartbeat(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            bill(c, mine(c, me));
        }
        return null;
    }

    /** {roomID, roomStatus, appType} -> {roomID, status}: the RTC statistics of my side of the date, kept. */
    static Object uploadRoomStatus(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Dating d = mine(c, me);
            d.roomStatus = c.str("roomStatus", "");
            return status(d);
        }
    }

    /**
     * {roomID, closeUserID, type (1 bad, 2 so-so, 3 nice), reason, content} -> null: the caller
     * rates a date that ended, once.
     */
    static Object submitFeedback(Call c) throws ApiError {
        Account me = c.user();
        int type = c.integer("type", 0);
        if (type < 1 || type > 3) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "Choose a rating");
        }
        synchronized (DATINGS) {
            Dating d = dating(c);
            if (d.callerId != me.id || d.status != Dating.CLOSED) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "You can't rate this video date");
            }
            if (d.feedback != null) {
                throw new ApiError(ErrorCodes.NOT_ALLOWED, "You have rated this video date");
            }
            d.feedback = Json.obj("type", type, "reason", c.str("reason", ""), "content", c.str("content", ""));
        }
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
        long elapsed = d.status == Dating.CONNECTED ? (c.state.now() - d.startTime) / 1000 : 0;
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
                "followStatus", me.following.contains(me.id == d.callerId ? d.targetId : d.callerId) ? 1 : 2,
                "hasDatingTime", elapsed,
                "datingRemainDuration", (d.minutesBilled + caller.coins / Math.max(1, d.price)) * 60 - elapsed);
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
            Dating d = new Dating(String.valueOf(all.size() + 1), me.id, target.id, target.videoDatingPrice);
            all.add(d);
            return roomInfo(c, d, me);
        }
    }

    /** {roomID, isAnswer} -> {roomID, status}: the caller withdraws a date that still rings. */
    static Object cancelVideoDating(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Dating d = ringing(c, me, true, "Only the caller can cancel");
            d.status = Dating.CANCELLED;
            return status(d);
        }
    }

    /**
     * {roomID} -> {roomID, status}: the caller's room is up; while it rings, the invite goes out to
     * the partner (IM push). A date already answered has nothing to send.
     */
    static Object sendMessage(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Dating d = dating(c);
            if (d.status != Dating.CONNECTED) {
                ringing(c, me, true, "Only the caller sends the invite").invitePushed = true;
            }
            return status(d);
        }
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
            roomTip(d, me.id, Json.obj("type", "1001", "payUserID", String.valueOf(d.callerId),
                    "userID", String.valueOf(me.id), "roomID", d.roomId));
            return roomInfo(c, d, me);
        }
    }

    /**
     * {roomID, isFull} -> OffVideoDatingBean {datingDuration "mm:ss", datingCoin}: either side hangs
     * up a running date; the caller pays the price per started minute (at most what he holds), and
     * the partner earns it. The chat room hears who hung up (tip 1008).
     */
    static Object closeVideoDating(Call c) throws ApiError {
        Account me = c.user();
        synchronized (DATINGS) {
            Dating d = mine(c, me);
            bill(c, d);
            d.status = Dating.CLOSED;
            long seconds = Math.max(0, (c.state.now() - d.startTime) / 1000);
            String duration = String.format("%02d:%02d", seconds / 60, seconds % 60);
            boolean full = "true".equals(c.str("isFull"));
            roomTip(d, me.id, Json.obj("type", "1008", "operateType", 1, "userID", String.valueOf(me.id),
                    "isFull", full, "datingDuration", duration, "datingCoin", (int) d.coinsBilled));
            return Json.obj("datingDuration", duration, "datingCoin", (int) d.coinsBilled);
        }
    }
}
