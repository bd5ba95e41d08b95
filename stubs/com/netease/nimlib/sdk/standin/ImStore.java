// Part of the stand-in for the NetEase NIM SDK (not an SDK class): the in-process IM state.
// Written from this app's calls. Tests and the server stand-in drive it through NimStandIn.
package com.netease.nimlib.sdk.standin;

import android.content.Context;
import android.net.Uri;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.MessageKey;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All IM state of the stand-in, kept in memory: login, messages by session, unread counts,
 * recent contacts, users, teams, chat rooms, and the registered observers. Every method is
 * synchronized; observer events and request callbacks are posted to the main looper.
 */
public final class ImStore {
    /** A revoke is refused (code 508) for messages older than this. */
    public static final long REVOKE_WINDOW_MS = 2 * 60 * 1000L;
    /** Revoke refused because the message is too old. */
    public static final int RES_REVOKE_OVERDUE = 508;
    /** History page size when a query passes a limit of 0 or less. */
    private static final int DEFAULT_LIMIT = 100;

    private static final ImStore INSTANCE = new ImStore();

    public static ImStore get() {
        return INSTANCE;
    }

    // ---- state ----
    private Context context;
    private SDKOptions options;
    private String account;
    private StatusCode status = StatusCode.UNLOGIN;
    private boolean notificationEnabled = true;
    private StatusBarNotificationConfig statusBarConfig;
    private String chattingKey = null;
    private final List<MsgAttachmentParser> parsers = new ArrayList<>();
    /**
     * Messages are held only in memory and are lost when the process ends, unlike the NIM SDK,
     * which keeps them in a local database across restarts.
     */
    private final Map<String, MessageImpl> messages = new LinkedHashMap<>();
    private final Map<String, SessionState> sessions = new HashMap<>();
    private final Map<String, UserInfoImpl> users = new HashMap<>();
    private final Map<String, TeamImpl> teams = new LinkedHashMap<>();
    private final Map<String, Map<String, TeamMemberImpl>> members = new HashMap<>();
    private final Map<String, Set<String>> roomMembers = new HashMap<>();
    private long nextServerId = 1;
    private long sequence = 0;
    private final Map<String, Long> insertOrder = new HashMap<>();
    /** The local anti-spam lexicon: word -> operator (1 replace, 2 refuse, 3 server intercepts). */
    private final Map<String, Integer> antiSpamWords = new LinkedHashMap<>();

    // ---- observers ----
    final ObserverList<List<IMMessage>> receiveObservers = new ObserverList<>();
    final ObserverList<IMMessage> statusObservers = new ObserverList<>();
    final ObserverList<AttachmentProgress> progressObservers = new ObserverList<>();
    final ObserverList<RevokeMsgNotification> revokeObservers = new ObserverList<>();
    final ObserverList<List<MessageReceipt>> receiptObservers = new ObserverList<>();
    final ObserverList<CustomNotification> notificationObservers = new ObserverList<>();
    final ObserverList<BroadcastMessage> broadcastObservers = new ObserverList<>();
    final ObserverList<List<RecentContact>> recentObservers = new ObserverList<>();
    final ObserverList<StatusCode> onlineObservers = new ObserverList<>();
    final ObserverList<List<NimUserInfo>> userObservers = new ObserverList<>();
    final ObserverList<List<ChatRoomMessage>> roomObservers = new ObserverList<>();
    final ObserverList<List<Team>> teamUpdateObservers = new ObserverList<>();
    final ObserverList<Team> teamRemoveObservers = new ObserverList<>();
    final ObserverList<List<TeamMember>> memberObservers = new ObserverList<>();

    // ---- services ----
    private final Map<Class<?>, Object> services = new HashMap<>();

    private static final class SessionState {
        int unread;
        boolean hiddenFromRecents;
        long myReadTime;
        Map<String, Object> extension;
    }

    private ImStore() {
        services.put(AuthService.class, new AuthServiceImpl(this));
        services.put(AuthServiceObserver.class, new ObserverServices(this));
        services.put(MsgServiceObserve.class, services.get(AuthServiceObserver.class));
        services.put(UserServiceObserve.class, services.get(AuthServiceObserver.class));
        services.put(TeamServiceObserver.class, services.get(AuthServiceObserver.class));
        services.put(ChatRoomServiceObserver.class, new ChatRoomObserverService(this));
        services.put(MsgService.class, new MsgServiceImpl(this));
        services.put(TeamService.class, new TeamServiceImpl(this));
        services.put(UserService.class, new UserServiceImpl(this));
        services.put(ChatRoomService.class, new ChatRoomServiceImpl(this));
        services.put(MixPushService.class, new MixPushServiceImpl());
    }

    // ================================================================ setup / auth

    public synchronized void init(Context context, LoginInfo autoLogin, SDKOptions options) {
        this.context = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
        if (options != null && options.statusBarNotificationConfig != null) {
            this.statusBarConfig = options.statusBarNotificationConfig;
        }
        if (autoLogin != null && notEmpty(autoLogin.getAccount()) && notEmpty(autoLogin.getToken())) {
            doLogin(autoLogin);
        }
    }

    public synchronized Context context() {
        return context;
    }

    public synchronized SDKOptions options() {
        return options;
    }

    @SuppressWarnings("unchecked")
    public <T> T service(Class<T> serviceClass) {
        Object s = services.get(serviceClass);
        if (s == null) {
            throw new IllegalArgumentException("no NIM stand-in service for " + serviceClass.getName());
        }
        return (T) s;
    }

    public synchronized String account() {
        return account;
    }

    public synchronized StatusCode status() {
        return status;
    }

    public synchronized boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public synchronized void setNotificationEnabled(boolean on) {
        notificationEnabled = on;
    }

    public synchronized StatusBarNotificationConfig statusBarNotificationConfig() {
        return statusBarConfig;
    }

    public synchronized void setStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarConfig = config;
    }

    /**
     * Any non-empty account and token log in at once with no network round trip, whereas the NIM
     * SDK has its server check the token.
     */
    synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || !notEmpty(info.getAccount()) || !notEmpty(info.getToken())) {
            return LocalFuture.failed(ResponseCode.RES_EPARAM);
        }
        doLogin(info);
        return LocalFuture.success(info);
    }

    private void doLogin(LoginInfo info) {
        account = info.getAccount();
        if (!users.containsKey(account)) {
            users.put(account, new UserInfoImpl(account));
        }
        status = StatusCode.LOGINED;
        onlineObservers.notify(StatusCode.LOGINED);
    }

    synchronized void logout() {
        if (account == null && status != StatusCode.LOGINED) {
            return;
        }
        for (Set<String> room : roomMembers.values()) {
            room.remove(account);
        }
        account = null;
        chattingKey = null;
        status = StatusCode.LOGOUT;
        onlineObservers.notify(StatusCode.LOGOUT);
    }

    private boolean loggedIn() {
        return status == StatusCode.LOGINED && account != null;
    }

    // ================================================================ attachments

    synchronized void registerParser(MsgAttachmentParser parser) {
        if (parser != null && !parsers.contains(parser)) {
            parsers.add(parser);
        }
    }

    /** Custom attachment from its JSON through the registered parsers; null if none accepts it. */
    public synchronized MsgAttachment parseAttachment(String json) {
        for (MsgAttachmentParser p : parsers) {
            MsgAttachment a = p.parse(json);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    // ================================================================ messages

    static String key(SessionTypeEnum type, String sessionId) {
        return (type == null ? SessionTypeEnum.P2P : type).name() + "|" + sessionId;
    }

    private SessionState session(SessionTypeEnum type, String sessionId) {
        String k = key(type, sessionId);
        SessionState s = sessions.get(k);
        if (s == null) {
            s = new SessionState();
            sessions.put(k, s);
        }
        return s;
    }

    /** The stored object for {@code message}: the same instance when it is one of ours. */
    private MessageImpl asImpl(IMMessage message) {
        MessageImpl stored = message.getUuid() == null ? null : messages.get(message.getUuid());
        if (message instanceof MessageImpl) {
            if (stored != null && stored != message) {
                stored.copyFrom(message);
                return stored;
            }
            return (MessageImpl) message;
        }
        if (stored != null) {
            stored.copyFrom(message);
            return stored;
        }
        MessageImpl m = message instanceof ChatRoomMessage ? new ChatRoomMessageImpl() : new MessageImpl();
        m.copyFrom(message);
        return m;
    }

    private void put(MessageImpl m) {
        if (m.serverId == 0) {
            m.serverId = nextServerId++;
        } else if (m.serverId >= nextServerId) {
            nextServerId = m.serverId + 1;
        }
        if (!messages.containsKey(m.uuid)) {
            insertOrder.put(m.uuid, sequence++);
        }
        messages.put(m.uuid, m);
        SessionState s = session(m.sessionType, m.sessionId);
        s.hiddenFromRecents = false;
    }

    private boolean countsAsUnread(MessageImpl m) {
        if (m.direct != MsgDirectionEnum.In) {
            return false;
        }
        if (m.config != null && !m.config.enableUnreadCount) {
            return false;
        }
        if (MsgService.MSG_CHATTING_ACCOUNT_ALL.equals(chattingKey)) {
            return false;
        }
        return !key(m.sessionType, m.sessionId).equals(chattingKey);
    }

    /** Marks an outgoing file attachment as uploaded: it gets the file's URI as url. */
    private void upload(MessageImpl m) {
        if (m.attachment instanceof FileAttachment) {
            FileAttachment fa = (FileAttachment) m.attachment;
            if (fa.getUrl() == null && fa.getPath() != null) {
                fa.setUrl(Uri.fromFile(new File(fa.getPath())).toString());
            }
            m.attachStatus = AttachStatusEnum.transferred;
            progressObservers.notify(new AttachmentProgress(m.uuid, fa.getSize(), fa.getSize()));
        }
    }

    /**
     * The resend flag is not read, so a resend takes the same path as a first send.
     */
    synchronized InvocationFuture<Void> send(IMMessage message, boolean resend) {
        if (message == null) {
            return LocalFuture.failed(ResponseCode.RES_EPARAM);
        }
        MessageImpl m = asImpl(message);
        m.direct = MsgDirectionEnum.Out;
        if (!loggedIn()) {
            m.status = MsgStatusEnum.fail;
            put(m);
            statusObservers.notify(m);
            return LocalFuture.failed(ResponseCode.RES_EUNLOGIN);
        }
        if (m.fromAccount == null) {
            m.fromAccount = account;
        }
        if (m.sessionType == SessionTypeEnum.Team) {
            int refused = teamSendRefusal(m.sessionId);
            if (refused != 0) {
                m.status = MsgStatusEnum.fail;
                put(m);
                statusObservers.notify(m);
                return LocalFuture.failed(refused);
            }
        }
        // Push content, the push payload, the member push option and the anti-spam settings stay
        // on the message but are not acted on, so no push goes out and no server-side check runs.
        m.status = MsgStatusEnum.sending;
        upload(m);
        m.status = MsgStatusEnum.success;
        put(m);
        statusObservers.notify(m);
        // The message is stored and reported as sent, but no other party receives it. Receive
        // observers hear of it only when the session is the sender's own account.
        if (m.sessionType == SessionTypeEnum.P2P && account.equals(m.sessionId)) {
            receiveObservers.notify(Collections.<IMMessage>singletonList(m));
        }
        recentObservers.notify(Collections.singletonList(recentContact(m.sessionType, m.sessionId, null)));
        return LocalFuture.success(null);
    }

    /** 0 when the logged-in account may send to the team, else the refusal code. */
    private int teamSendRefusal(String teamId) {
        if (!teams.containsKey(teamId)) {
            return 0; // a team this store has not been told about: nothing to check against
        }
        TeamMemberImpl me = members.containsKey(teamId) ? members.get(teamId).get(account) : null;
        if (me == null || !me.inTeam) {
            return ResponseCode.RES_EFORBIDDEN;
        }
        if (me.mute) {
            return ResponseCode.RES_TEAM_ENACCESS;
        }
        return 0;
    }

    synchronized InvocationFuture<Void> saveToLocal(IMMessage message, boolean notify, long time) {
        if (message == null) {
            return LocalFuture.failed(ResponseCode.RES_EPARAM);
        }
        MessageImpl m = asImpl(message);
        m.time = time;
        boolean isNew = !messages.containsKey(m.uuid);
        put(m);
        if (isNew && countsAsUnread(m)) {
            session(m.sessionType, m.sessionId).unread++;
        }
        if (notify) {
            receiveObservers.notify(Collections.<IMMessage>singletonList(m));
        }
        recentObservers.notify(Collections.singletonList(recentContact(m.sessionType, m.sessionId, null)));
        return LocalFuture.success(null);
    }

    /** An incoming message: stored, counted as unread unless its session is on screen, observed. */
    public synchronized IMMessage receive(IMMessage message) {
        MessageImpl m = asImpl(message);
        if (m.fromAccount == null || !m.fromAccount.equals(account)) {
            m.direct = MsgDirectionEnum.In;
        }
        if (m.status == null || m.status == MsgStatusEnum.sending || m.status == MsgStatusEnum.draft) {
            m.status = m.direct == MsgDirectionEnum.In ? MsgStatusEnum.unread : MsgStatusEnum.success;
        }
        if (m.attachment instanceof FileAttachment) {
            FileAttachment fa = (FileAttachment) m.attachment;
            m.attachStatus = fa.getPathForSave() != null ? AttachStatusEnum.transferred : AttachStatusEnum.def;
        }
        boolean isNew = !messages.containsKey(m.uuid);
        put(m);
        if (m.sessionType == SessionTypeEnum.ChatRoom) {
            roomObservers.notify(Collections.<ChatRoomMessage>singletonList((ChatRoomMessage) m));
            return m;
        }
        if (isNew && countsAsUnread(m)) {
            session(m.sessionType, m.sessionId).unread++;
        }
        receiveObservers.notify(Collections.<IMMessage>singletonList(m));
        recentObservers.notify(Collections.singletonList(recentContact(m.sessionType, m.sessionId, null)));
        return m;
    }

    synchronized void update(IMMessage message) {
        if (message == null || message.getUuid() == null) {
            return;
        }
        MessageImpl stored = messages.get(message.getUuid());
        if (stored != null && stored != message) {
            stored.copyFrom(message);
        }
    }

    synchronized void delete(IMMessage message) {
        if (message != null && message.getUuid() != null) {
            messages.remove(message.getUuid());
            insertOrder.remove(message.getUuid());
        }
    }

    synchronized void setChatting(String sessionId, SessionTypeEnum type) {
        if (sessionId == null || MsgService.MSG_CHATTING_ACCOUNT_NONE.equals(sessionId) || type == SessionTypeEnum.None) {
            chattingKey = null;
        } else if (MsgService.MSG_CHATTING_ACCOUNT_ALL.equals(sessionId)) {
            chattingKey = MsgService.MSG_CHATTING_ACCOUNT_ALL;
        } else {
            chattingKey = key(type, sessionId);
            session(type, sessionId).unread = 0;
        }
    }

    private List<MessageImpl> sessionMessages(SessionTypeEnum type, String sessionId) {
        List<MessageImpl> out = new ArrayList<>();
        for (MessageImpl m : messages.values()) {
            if (m.sessionType == type && eq(m.sessionId, sessionId)) {
                out.add(m);
            }
        }
        Collections.sort(out, byTime);
        return out;
    }

    private final Comparator<MessageImpl> byTime = new Comparator<MessageImpl>() {
        @Override
        public int compare(MessageImpl a, MessageImpl b) {
            if (a.time != b.time) {
                return a.time < b.time ? -1 : 1;
            }
            Long sa = insertOrder.get(a.uuid);
            Long sb = insertOrder.get(b.uuid);
            return Long.compare(sa == null ? 0 : sa, sb == null ? 0 : sb);
        }
    };

    /**
     * Messages of the anchor's session beyond the anchor in {@code direction}, bounded by
     * {@code toTime} (0 = no bound), of the given types (null = all), at most {@code limit} of
     * those closest to the anchor. Newest first unless {@code ascending}.
     */
    synchronized List<IMMessage> history(SessionTypeEnum type, String sessionId, IMMessage anchor, long anchorTime,
                                         long toTime, QueryDirectionEnum direction, int limit, MsgTypeEnum[] types,
                                         boolean ascending) {
        List<MessageImpl> all = sessionMessages(type, sessionId);
        int anchorIndex = -1;
        if (anchor != null && anchor.getUuid() != null) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).uuid.equals(anchor.getUuid())) {
                    anchorIndex = i;
                    break;
                }
            }
        }
        List<MessageImpl> side = new ArrayList<>();
        Set<MsgTypeEnum> allowed = types == null ? null : new HashSet<>(Arrays.asList(types));
        for (int i = 0; i < all.size(); i++) {
            MessageImpl m = all.get(i);
            boolean beyond;
            if (anchorIndex >= 0) {
                beyond = direction == QueryDirectionEnum.QUERY_OLD ? i < anchorIndex : i > anchorIndex;
            } else {
                beyond = direction == QueryDirectionEnum.QUERY_OLD ? m.time < anchorTime : m.time > anchorTime;
            }
            if (!beyond) {
                continue;
            }
            if (toTime > 0 && (direction == QueryDirectionEnum.QUERY_OLD ? m.time < toTime : m.time > toTime)) {
                continue;
            }
            if (allowed != null && !allowed.contains(m.msgType)) {
                continue;
            }
            side.add(m);
        }
        int max = limit > 0 ? limit : DEFAULT_LIMIT;
        List<MessageImpl> page;
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            page = side.subList(Math.max(0, side.size() - max), side.size());
        } else {
            page = side.subList(0, Math.min(max, side.size()));
        }
        List<IMMessage> out = new ArrayList<IMMessage>(page);
        if (!ascending) {
            Collections.reverse(out);
        }
        return out;
    }

    synchronized List<IMMessage> byUuid(List<String> uuids) {
        List<IMMessage> out = new ArrayList<>();
        if (uuids != null) {
            for (String u : uuids) {
                MessageImpl m = messages.get(u);
                if (m != null) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    synchronized List<IMMessage> byServerId(List<String> serverIds) {
        List<IMMessage> out = new ArrayList<>();
        if (serverIds == null) {
            return out;
        }
        for (String s : serverIds) {
            long id;
            try {
                id = Long.parseLong(s);
            } catch (NumberFormatException e) {
                continue;
            }
            for (MessageImpl m : messages.values()) {
                if (m.serverId == id) {
                    out.add(m);
                    break;
                }
            }
        }
        return out;
    }

    synchronized List<IMMessage> byKeys(List<MessageKey> keys) {
        List<IMMessage> out = new ArrayList<>();
        if (keys == null) {
            return out;
        }
        for (MessageKey k : keys) {
            for (MessageImpl m : messages.values()) {
                boolean match = (k.getUuid() != null && k.getUuid().equals(m.uuid))
                        || (k.getServerId() != 0 && k.getServerId() == m.serverId);
                if (match) {
                    out.add(m);
                    break;
                }
            }
        }
        return out;
    }

    // ---- recent contacts ----

    private RecentContactImpl recentContact(SessionTypeEnum type, String sessionId, MsgTypeEnum skip) {
        MessageImpl last = null;
        for (MessageImpl m : sessionMessages(type, sessionId)) {
            if (skip == null || m.msgType != skip) {
                last = m;
            }
        }
        SessionState s = session(type, sessionId);
        return new RecentContactImpl(sessionId, type, last, s.unread, s.extension);
    }

    synchronized List<RecentContact> recentContacts(int limit, MsgTypeEnum skip) {
        Set<String> seen = new HashSet<>();
        List<RecentContact> out = new ArrayList<>();
        for (MessageImpl m : messages.values()) {
            if (m.sessionType == SessionTypeEnum.ChatRoom) {
                continue;
            }
            String k = key(m.sessionType, m.sessionId);
            if (!seen.add(k)) {
                continue;
            }
            SessionState s = sessions.get(k);
            if (s != null && s.hiddenFromRecents) {
                continue;
            }
            RecentContactImpl rc = recentContact(m.sessionType, m.sessionId, skip);
            if (rc.getRecentMessageId() != null) {
                out.add(rc);
            }
        }
        Collections.sort(out, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        if (limit > 0 && out.size() > limit) {
            return new ArrayList<>(out.subList(0, limit));
        }
        return out;
    }

    synchronized RecentContact recentContact(String contactId, SessionTypeEnum type) {
        SessionState s = sessions.get(key(type, contactId));
        if (s == null || s.hiddenFromRecents) {
            return null;
        }
        RecentContactImpl rc = recentContact(type, contactId, null);
        return rc.getRecentMessageId() != null ? rc : null;
    }

    synchronized void setRecentExtension(String contactId, SessionTypeEnum type, Map<String, Object> extension) {
        session(type, contactId).extension = extension;
    }

    synchronized void deleteRecentContact(String contactId, SessionTypeEnum type) {
        SessionState s = session(type, contactId);
        s.hiddenFromRecents = true;
        s.unread = 0;
    }

    synchronized void clearUnread(String contactId, SessionTypeEnum type) {
        session(type, contactId).unread = 0;
        for (MessageImpl m : sessionMessages(type, contactId)) {
            if (m.direct == MsgDirectionEnum.In && m.status == MsgStatusEnum.unread) {
                m.status = MsgStatusEnum.read;
            }
        }
    }

    synchronized void clearHistory(String contactId, SessionTypeEnum type) {
        for (MessageImpl m : sessionMessages(type, contactId)) {
            messages.remove(m.uuid);
            insertOrder.remove(m.uuid);
        }
        session(type, contactId).unread = 0;
    }

    // ---- receipts, revoke, notifications ----

    synchronized InvocationFuture<Void> sendReceipt(String sessionId, IMMessage message) {
        if (!loggedIn()) {
            return LocalFuture.failed(ResponseCode.RES_EUNLOGIN);
        }
        if (message == null || sessionId == null) {
            return LocalFuture.failed(ResponseCode.RES_EPARAM);
        }
        SessionState s = session(SessionTypeEnum.P2P, sessionId);
        s.myReadTime = Math.max(s.myReadTime, message.getTime());
        // A receipt reaches this device only when the session is with one's own account; a receipt
        // for any other session updates only myReadTime.
        if (sessionId.equals(account)) {
            receiveReceipt(sessionId, message.getTime());
        }
        return LocalFuture.success(null);
    }

    /** The other party of a P2P session has read up to {@code time}. */
    public synchronized void receiveReceipt(String sessionId, long time) {
        for (MessageImpl m : sessionMessages(SessionTypeEnum.P2P, sessionId)) {
            if (m.direct == MsgDirectionEnum.Out && m.time <= time) {
                m.remoteRead = true;
            }
        }
        receiptObservers.notify(Collections.singletonList(new MessageReceipt(sessionId, time)));
    }

    synchronized InvocationFuture<Void> revoke(IMMessage message) {
        if (!loggedIn()) {
            return LocalFuture.failed(ResponseCode.RES_EUNLOGIN);
        }
        MessageImpl m = message == null || message.getUuid() == null ? null : messages.get(message.getUuid());
        if (m == null) {
            return LocalFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        if (!account.equals(m.fromAccount) && !isTeamManager(m)) {
            return LocalFuture.failed(ResponseCode.RES_EFORBIDDEN);
        }
        if (System.currentTimeMillis() - m.time > REVOKE_WINDOW_MS) {
            return LocalFuture.failed(RES_REVOKE_OVERDUE);
        }
        messages.remove(m.uuid);
        insertOrder.remove(m.uuid);
        revokeObservers.notify(new RevokeMsgNotification(m, account, RevokeMsgNotification.TYPE_SELF_SYNC));
        return LocalFuture.success(null);
    }

    private boolean isTeamManager(MessageImpl m) {
        if (m.sessionType != SessionTypeEnum.Team || !members.containsKey(m.sessionId)) {
            return false;
        }
        TeamMemberImpl me = members.get(m.sessionId).get(account);
        return me != null && me.inTeam && (me.type == TeamMemberType.Owner || me.type == TeamMemberType.Manager);
    }

    /** Someone else revoked the stored message {@code uuid}; returns false if it is unknown. */
    public synchronized boolean receiveRevoke(String uuid, String revokeAccount) {
        MessageImpl m = uuid == null ? null : messages.remove(uuid);
        if (m == null) {
            return false;
        }
        insertOrder.remove(uuid);
        SessionState s = sessions.get(key(m.sessionType, m.sessionId));
        if (s != null && s.unread > 0 && m.direct == MsgDirectionEnum.In && m.status == MsgStatusEnum.unread) {
            s.unread--;
        }
        revokeObservers.notify(new RevokeMsgNotification(m, revokeAccount, RevokeMsgNotification.TYPE_ONLINE));
        return true;
    }

    synchronized InvocationFuture<Void> sendNotification(CustomNotification n) {
        if (!loggedIn()) {
            return LocalFuture.failed(ResponseCode.RES_EUNLOGIN);
        }
        if (n == null || n.getSessionId() == null) {
            return LocalFuture.failed(ResponseCode.RES_EPARAM);
        }
        n.setFromAccount(account);
        n.setTime(System.currentTimeMillis());
        if (n.getSessionType() == SessionTypeEnum.P2P && account.equals(n.getSessionId())) {
            notificationObservers.notify(n);
        }
        // sendToOnlineUserOnly and the config are not read: nothing is kept for offline delivery
        // or pushed. The notification reaches local observers only when it is sent to one's own
        // account.
        return LocalFuture.success(null);
    }

    public void receiveNotification(CustomNotification n) {
        if (n.getTime() == 0) {
            n.setTime(System.currentTimeMillis());
        }
        notificationObservers.notify(n);
    }

    public void receiveBroadcast(BroadcastMessage b) {
        broadcastObservers.notify(b);
    }

    synchronized InvocationFuture<Void> download(IMMessage message) {
        MessageImpl m = message == null || message.getUuid() == null ? null : messages.get(message.getUuid());
        MessageImpl target = m != null ? m : (message instanceof MessageImpl ? (MessageImpl) message : null);
        if (target == null || !(target.attachment instanceof FileAttachment)) {
            return LocalFuture.failed(ResponseCode.RES_EPARAM);
        }
        FileAttachment fa = (FileAttachment) target.attachment;
        String local = fa.getPathForSave();
        if (local == null && fa.getUrl() != null) {
            Uri uri = Uri.parse(fa.getUrl());
            String p = "file".equals(uri.getScheme()) ? uri.getPath() : (fa.getUrl().startsWith("/") ? fa.getUrl() : null);
            if (p != null && new File(p).exists()) {
                fa.setPath(p);
                local = p;
            }
        }
        target.attachStatus = local != null ? AttachStatusEnum.transferred : AttachStatusEnum.fail;
        if (local != null) {
            progressObservers.notify(new AttachmentProgress(target.uuid, fa.getSize(), fa.getSize()));
        }
        statusObservers.notify(target);
        return local != null ? LocalFuture.<Void>success(null) : LocalFuture.<Void>failed(ResponseCode.RES_ENONEXIST);
    }

    // ================================================================ users

    public synchronized NimUserInfo user(String account) {
        return account == null ? null : users.get(account);
    }

    synchronized List<NimUserInfo> users(List<String> accounts) {
        List<NimUserInfo> out = new ArrayList<>();
        if (accounts != null) {
            for (String a : accounts) {
                UserInfoImpl u = users.get(a);
                if (u != null) {
                    out.add(u);
                }
            }
        }
        return out;
    }

    /** Adds or replaces a profile and tells the user-info observers. */
    public synchronized void putUser(UserInfoImpl info) {
        users.put(info.account, info);
        userObservers.notify(Collections.<NimUserInfo>singletonList(info.copy()));
    }

    synchronized InvocationFuture<Void> updateMyInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (!loggedIn()) {
            return LocalFuture.failed(ResponseCode.RES_EUNLOGIN);
        }
        if (fields == null || fields.isEmpty()) {
            return LocalFuture.failed(ResponseCode.RES_EPARAM);
        }
        UserInfoImpl me = users.get(account);
        if (me == null) {
            me = new UserInfoImpl(account);
            users.put(account, me);
        }
        for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
            Object v = e.getValue();
            String s = v == null ? null : String.valueOf(v);
            switch (e.getKey()) {
                case Name:
                    me.name = s;
                    break;
                case AVATAR:
                    me.avatar = s;
                    break;
                case SIGNATURE:
                    me.signature = s;
                    break;
                case GENDER:
                    me.gender = v instanceof Number ? GenderEnum.genderOfValue(((Number) v).intValue())
                            : v instanceof GenderEnum ? (GenderEnum) v : GenderEnum.UNKNOWN;
                    break;
                case EMAIL:
                    me.email = s;
                    break;
                case BIRTHDAY:
                    me.birthday = s;
                    break;
                case MOBILE:
                    me.mobile = s;
                    break;
                case EXTEND:
                    me.extension = s;
                    break;
                default:
                    break;
            }
        }
        userObservers.notify(Collections.<NimUserInfo>singletonList(me.copy()));
        return LocalFuture.success(null);
    }

    // ================================================================ teams

    public synchronized Team team(String teamId) {
        return teamId == null ? null : teams.get(teamId);
    }

    synchronized List<Team> myTeams() {
        List<Team> out = new ArrayList<>();
        for (TeamImpl t : teams.values()) {
            if (isMember(t.id, account)) {
                out.add(t);
            }
        }
        return out;
    }

    /** Adds or replaces a team and tells the team-update observers. */
    public synchronized void putTeam(TeamImpl team) {
        teams.put(team.id, team);
        if (!members.containsKey(team.id)) {
            members.put(team.id, new LinkedHashMap<String, TeamMemberImpl>());
        }
        teamUpdateObservers.notify(Collections.<Team>singletonList(team));
    }

    /**
     * Adds or replaces a membership and tells the member observers; a team the logged-in account
     * joins is also told as updated.
     */
    public synchronized TeamMemberImpl putMember(String teamId, String account, TeamMemberType type, boolean mute) {
        Map<String, TeamMemberImpl> m = members.get(teamId);
        if (m == null) {
            m = new LinkedHashMap<>();
            members.put(teamId, m);
        }
        TeamMemberImpl member = new TeamMemberImpl(teamId, account, type);
        member.mute = mute;
        TeamMemberImpl before = m.put(account, member);
        memberObservers.notify(Collections.<TeamMember>singletonList(member));
        if (before == null && eq(account, this.account) && teams.containsKey(teamId)) {
            teamUpdateObservers.notify(Collections.<Team>singletonList(teams.get(teamId)));
        }
        return member;
    }

    /**
     * Ends a membership (member observers see it not in the team); when it is the logged-in
     * account's, the team-remove observers are told too.
     */
    public synchronized boolean removeMember(String teamId, String account) {
        Map<String, TeamMemberImpl> m = members.get(teamId);
        TeamMemberImpl member = m == null ? null : m.remove(account);
        if (member != null) {
            member.inTeam = false;
            memberObservers.notify(Collections.<TeamMember>singletonList(member));
            if (eq(account, this.account) && teams.containsKey(teamId)) {
                teamRemoveObservers.notify(teams.get(teamId));
            }
            return true;
        }
        return false;
    }

    synchronized boolean isMember(String teamId, String account) {
        Map<String, TeamMemberImpl> m = members.get(teamId);
        TeamMemberImpl member = m == null || account == null ? null : m.get(account);
        return member != null && member.inTeam;
    }

    synchronized int memberCount(String teamId) {
        Map<String, TeamMemberImpl> m = members.get(teamId);
        return m == null ? 0 : m.size();
    }

    public synchronized TeamMember member(String teamId, String account) {
        Map<String, TeamMemberImpl> m = members.get(teamId);
        return m == null || account == null ? null : m.get(account);
    }

    synchronized List<TeamMember> memberList(String teamId) {
        Map<String, TeamMemberImpl> m = members.get(teamId);
        return m == null ? new ArrayList<TeamMember>() : new ArrayList<TeamMember>(m.values());
    }

    synchronized InvocationFuture<Team> queryTeam(String teamId) {
        TeamImpl t = teamId == null ? null : teams.get(teamId);
        return t != null ? LocalFuture.<Team>success(t) : LocalFuture.<Team>failed(ResponseCode.RES_TEAM_ENOTEXIST);
    }

    synchronized InvocationFuture<Team> join(String teamId) {
        if (!loggedIn()) {
            return LocalFuture.failed(ResponseCode.RES_EUNLOGIN);
        }
        TeamImpl t = teamId == null ? null : teams.get(teamId);
        if (t == null) {
            return LocalFuture.failed(ResponseCode.RES_TEAM_ENOTEXIST);
        }
        if (!isMember(teamId, account)) {
            putMember(teamId, account, TeamMemberType.Normal, false);
        }
        return LocalFuture.<Team>success(t);
    }

    synchronized InvocationFuture<Void> quit(String teamId) {
        if (!loggedIn()) {
            return LocalFuture.failed(ResponseCode.RES_EUNLOGIN);
        }
        if (teamId == null || !teams.containsKey(teamId)) {
            return LocalFuture.failed(ResponseCode.RES_TEAM_ENOTEXIST);
        }
        return removeMember(teamId, account) ? LocalFuture.<Void>success(null) : LocalFuture.<Void>failed(ResponseCode.RES_EFORBIDDEN);
    }

    // ================================================================ chat rooms

    synchronized InvocationFuture<EnterChatRoomResultData> enterRoom(String roomId) {
        if (!loggedIn()) {
            return LocalFuture.failed(ResponseCode.RES_EUNLOGIN);
        }
        if (roomId == null || roomId.isEmpty()) {
            return LocalFuture.failed(ResponseCode.RES_EPARAM);
        }
        Set<String> room = roomMembers.get(roomId);
        if (room == null) {
            room = new HashSet<>();
            roomMembers.put(roomId, room);
        }
        room.add(account);
        return LocalFuture.success(new EnterChatRoomResultData(roomId, account, room.size()));
    }

    synchronized void exitRoom(String roomId) {
        Set<String> room = roomMembers.get(roomId);
        if (room != null) {
            room.remove(account);
        }
    }

    public synchronized boolean inRoom(String roomId) {
        Set<String> room = roomMembers.get(roomId);
        return room != null && account != null && room.contains(account);
    }

    synchronized InvocationFuture<Void> sendRoom(ChatRoomMessage message) {
        if (message == null) {
            return LocalFuture.failed(ResponseCode.RES_EPARAM);
        }
        MessageImpl m = asImpl(message);
        m.direct = MsgDirectionEnum.Out;
        if (!loggedIn() || !inRoom(m.sessionId)) {
            m.status = MsgStatusEnum.fail;
            return LocalFuture.failed(loggedIn() ? ResponseCode.RES_EFORBIDDEN : ResponseCode.RES_EUNLOGIN);
        }
        if (m.fromAccount == null) {
            m.fromAccount = account;
        }
        upload(m);
        m.status = MsgStatusEnum.success;
        put(m);
        return LocalFuture.success(null);
    }

    synchronized List<ChatRoomMessage> roomHistory(String roomId, long startTime, int limit, QueryDirectionEnum direction, MsgTypeEnum[] types) {
        List<ChatRoomMessage> out = new ArrayList<>();
        for (IMMessage m : history(SessionTypeEnum.ChatRoom, roomId, null, startTime, 0, direction, limit, types, false)) {
            if (m instanceof ChatRoomMessage) {
                out.add((ChatRoomMessage) m);
            }
        }
        return out;
    }

    // ================================================================ local anti-spam

    public synchronized void putAntiSpamWord(String word, int operator) {
        antiSpamWords.put(word, operator);
    }

    /** The strongest operator among the lexicon words in {@code content}; operator-1 words replaced. */
    synchronized LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        if (content == null) {
            return new LocalAntiSpamResult(0, null);
        }
        int operator = 0;
        String out = content;
        for (Map.Entry<String, Integer> e : antiSpamWords.entrySet()) {
            if (e.getKey().isEmpty() || !content.contains(e.getKey())) {
                continue;
            }
            operator = Math.max(operator, e.getValue());
            if (e.getValue() == 1) {
                out = out.replace(e.getKey(), replacement == null ? "" : replacement);
            }
        }
        return new LocalAntiSpamResult(operator, out);
    }

    // ================================================================ reset

    /** Forgets everything (login, messages, users, teams, rooms, observers, parsers). */
    public synchronized void reset() {
        account = null;
        status = StatusCode.UNLOGIN;
        notificationEnabled = true;
        statusBarConfig = null;
        chattingKey = null;
        parsers.clear();
        messages.clear();
        insertOrder.clear();
        antiSpamWords.clear();
        sessions.clear();
        users.clear();
        teams.clear();
        members.clear();
        roomMembers.clear();
        nextServerId = 1;
        sequence = 0;
        receiveObservers.clear();
        statusObservers.clear();
        progressObservers.clear();
        revokeObservers.clear();
        receiptObservers.clear();
        notificationObservers.clear();
        broadcastObservers.clear();
        recentObservers.clear();
        onlineObservers.clear();
        userObservers.clear();
        roomObservers.clear();
        teamUpdateObservers.clear();
        teamRemoveObservers.clear();
        memberObservers.clear();
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
