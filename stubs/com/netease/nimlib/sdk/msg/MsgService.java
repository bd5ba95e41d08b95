// Stand-in for the NetEase NIM SDK's MsgService; written from this app's calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.MessageKey;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/** Messages, history and recent contacts. Obtain with NIMClient.getService(MsgService.class). */
public interface MsgService {
    /** setChattingAccount value meaning "no conversation is on screen". */
    String MSG_CHATTING_ACCOUNT_NONE = "com.netease.nim.chatting.none";
    /** setChattingAccount value meaning "all conversations are on screen" (no unread counting). */
    String MSG_CHATTING_ACCOUNT_ALL = "com.netease.nim.chatting.all";

    /** Sends (or re-sends) a message; success once it is stored. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Stores a message locally without sending it; {@code notify} delivers it to receive observers. */
    InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time);

    void updateIMMessage(IMMessage message);

    void deleteChattingHistory(IMMessage message);

    /** The conversation on screen; its incoming messages do not raise the unread count. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /** At most {@code limit} recent contacts, newest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts(int limit);

    /** Recent contacts whose last message is taken ignoring messages of type {@code filter}. */
    InvocationFuture<List<RecentContact>> queryRecentContacts(MsgTypeEnum filter);

    RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType);

    /** Checks {@code content} against the local anti-spam lexicon; see LocalAntiSpamResult. */
    LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement);

    void deleteRecentContact2(String contactId, SessionTypeEnum sessionType);

    void clearUnreadCount(String contactId, SessionTypeEnum sessionType);

    /** Deletes the session's stored messages ("server" history here). */
    void clearServerHistory(String contactId, SessionTypeEnum sessionType);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    List<IMMessage> queryMessageListByServerIdBlock(List<String> serverIds);

    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    /** Local history from the anchor towards {@code time} (0 = no bound); newest first. */
    InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long time, QueryDirectionEnum direction, int limit);

    /** "Server" history from the anchor towards {@code toTime} (0 = no bound); newest first. */
    InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist);

    InvocationFuture<List<IMMessage>> pullMessageHistoryExType(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, MsgTypeEnum[] msgTypes, boolean persist);

    InvocationFuture<List<IMMessage>> pullHistoryById(List<MessageKey> keys, boolean persist);

    /** Marks the session read up to {@code message}. */
    InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message);

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    InvocationFuture<Void> revokeMessage(IMMessage message);

    InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb);
}
