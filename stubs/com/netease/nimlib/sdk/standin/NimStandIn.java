// STAND-IN ONLY - not part of the NetEase NIM SDK. The public entry through which tests and the
// app's server stand-in play "the other side" of the in-process IM stand-in: incoming messages,
// notifications, receipts, revokes, user profiles, teams. Written from this app's calls.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.util.Map;

/**
 * Drives the IM stand-in from outside the app. All events reach the app's observers on the main
 * looper (under Robolectric: after the main looper is idled).
 *
 * <pre>
 *   NIMClient.init(app, null, new SDKOptions());                     // MainApplication
 *   NIMClient.getService(AuthService.class).login(new LoginInfo(me, token));
 *   NimStandIn.receiveText("peer", "hello");                          // peer -> me (P2P)
 *   NimStandIn.receiveCustom("peer", SessionTypeEnum.P2P, "peer", "{\"type\":5,...}");
 * </pre>
 */
public final class NimStandIn {
    private static long broadcastIds = 1;

    private NimStandIn() {
    }

    /** The account logged in to the stand-in, or null. */
    public static String currentAccount() {
        return ImStore.get().account();
    }

    /** A P2P text from {@code fromAccount} to the logged-in account. */
    public static IMMessage receiveText(String fromAccount, String text) {
        return receive(fromAccount, SessionTypeEnum.P2P, fromAccount, MsgTypeEnum.text, text, null, null);
    }

    /** A text posted to team {@code teamId} by {@code fromAccount}. */
    public static IMMessage receiveTeamText(String teamId, String fromAccount, String text) {
        return receive(fromAccount, SessionTypeEnum.Team, teamId, MsgTypeEnum.text, text, null, null);
    }

    /** A tip message in a session. */
    public static IMMessage receiveTip(String fromAccount, SessionTypeEnum type, String sessionId, String text, Map<String, Object> remoteExtension) {
        return receive(fromAccount, type, sessionId, MsgTypeEnum.tip, text, null, remoteExtension);
    }

    /**
     * A custom message whose attachment JSON goes through the parser the app registered with
     * MsgService.registerCustomAttachmentParser. For P2P, {@code sessionId} is the sender.
     */
    public static IMMessage receiveCustom(String fromAccount, SessionTypeEnum type, String sessionId, String attachmentJson) {
        MsgAttachment a = ImStore.get().parseAttachment(attachmentJson);
        return receive(fromAccount, type, sessionId, MsgTypeEnum.custom, null, a, null);
    }

    /** Any incoming message, built by the caller (e.g. with MessageBuilder, then re-addressed). */
    public static IMMessage receiveMessage(IMMessage message) {
        return ImStore.get().receive(message);
    }

    /** General form: a message of {@code msgType} from {@code fromAccount} in the given session. */
    public static IMMessage receive(String fromAccount, SessionTypeEnum type, String sessionId, MsgTypeEnum msgType,
                                    String content, MsgAttachment attachment, Map<String, Object> remoteExtension) {
        MessageImpl m = type == SessionTypeEnum.ChatRoom ? new ChatRoomMessageImpl() : new MessageImpl();
        m.sessionId = sessionId;
        m.sessionType = type;
        m.msgType = msgType;
        m.content = content;
        m.attachment = attachment;
        m.fromAccount = fromAccount;
        m.direct = MsgDirectionEnum.In;
        m.status = MsgStatusEnum.unread;
        m.time = System.currentTimeMillis();
        m.setRemoteExtension(remoteExtension);
        return ImStore.get().receive(m);
    }

    /** A text in chat room {@code roomId} (reaches ChatRoomServiceObserver observers). */
    public static ChatRoomMessage receiveChatRoomText(String roomId, String fromAccount, String text, Map<String, Object> remoteExtension) {
        return (ChatRoomMessage) receive(fromAccount, SessionTypeEnum.ChatRoom, roomId, MsgTypeEnum.text, text, null, remoteExtension);
    }

    /** A custom notification sent to the logged-in account (P2P) or to a team. */
    public static CustomNotification receiveCustomNotification(String fromAccount, SessionTypeEnum type, String sessionId, String content) {
        CustomNotification n = new CustomNotification();
        n.setFromAccount(fromAccount);
        n.setSessionType(type);
        n.setSessionId(sessionId);
        n.setContent(content);
        n.setTime(System.currentTimeMillis());
        ImStore.get().receiveNotification(n);
        return n;
    }

    /** An all-users broadcast. */
    public static BroadcastMessage receiveBroadcast(String fromAccount, String content) {
        BroadcastMessage b;
        synchronized (NimStandIn.class) {
            b = new BroadcastMessage(broadcastIds++, fromAccount, System.currentTimeMillis(), content);
        }
        ImStore.get().receiveBroadcast(b);
        return b;
    }

    /** The other party of P2P session {@code sessionId} read everything up to {@code time}. */
    public static void receiveReceipt(String sessionId, long time) {
        ImStore.get().receiveReceipt(sessionId, time);
    }

    /** {@code revokeAccount} revoked the stored message {@code uuid}; false if unknown. */
    public static boolean receiveRevoke(String uuid, String revokeAccount) {
        return ImStore.get().receiveRevoke(uuid, revokeAccount);
    }

    /** Adds or replaces a user profile (observers of UserServiceObserve are told). */
    public static void putUser(String account, String name, String avatar, GenderEnum gender, String birthday, String extensionJson) {
        ImStore.get().putUser(new UserInfoImpl(account, name, avatar, gender, birthday, extensionJson));
    }

    /** Registers a team; {@code extServerJson} is what Team.getExtServer() returns. */
    public static void putTeam(String teamId, String name, String creator, String extServerJson) {
        ImStore.get().putTeam(new TeamImpl(teamId, name, creator, extServerJson));
    }

    /** Registers a team with its icon (the URL of its picture). */
    public static void putTeam(String teamId, String name, String icon, String creator, String extServerJson) {
        TeamImpl team = new TeamImpl(teamId, name, creator, extServerJson);
        team.icon = icon;
        ImStore.get().putTeam(team);
    }

    public static void addTeamMember(String teamId, String account, TeamMemberType type, boolean mute) {
        ImStore.get().putMember(teamId, account, type, mute);
    }

    public static boolean removeTeamMember(String teamId, String account) {
        return ImStore.get().removeMember(teamId, account);
    }

    /** Adds a word to the local anti-spam lexicon (operator 1 replace, 2 refuse, 3 server intercepts). */
    public static void putAntiSpamWord(String word, int operator) {
        ImStore.get().putAntiSpamWord(word, operator);
    }

    /** Forgets all IM state and observers (between tests). */
    public static void reset() {
        ImStore.get().reset();
    }
}
