// Part of the stand-in for the NetEase NIM SDK (not an SDK class): MsgService implementation.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.MsgService;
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

/** Answers every MsgService call from the in-memory store; the "server" history is the store. */
final class MsgServiceImpl implements MsgService {
    private final ImStore store;

    MsgServiceImpl(ImStore store) {
        this.store = store;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return store.send(message, resend);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        return store.saveToLocal(message, notify, time);
    }

    @Override
    public void updateIMMessage(IMMessage message) {
        store.update(message);
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        store.delete(message);
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        store.setChatting(account, sessionType);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        store.registerParser(parser);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return LocalFuture.success(store.recentContacts(0, null));
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts(int limit) {
        return LocalFuture.success(store.recentContacts(limit, null));
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts(MsgTypeEnum filter) {
        return LocalFuture.success(store.recentContacts(0, filter));
    }

    @Override
    public RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        return store.recentContact(contactId, sessionType);
    }

    @Override
    public void deleteRecentContact2(String contactId, SessionTypeEnum sessionType) {
        store.deleteRecentContact(contactId, sessionType);
    }

    @Override
    public void clearUnreadCount(String contactId, SessionTypeEnum sessionType) {
        store.clearUnread(contactId, sessionType);
    }

    @Override
    public void clearServerHistory(String contactId, SessionTypeEnum sessionType) {
        store.clearHistory(contactId, sessionType);
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        return store.byUuid(uuids);
    }

    @Override
    public List<IMMessage> queryMessageListByServerIdBlock(List<String> serverIds) {
        return store.byServerId(serverIds);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        if (anchor == null) {
            return LocalFuture.failed(com.netease.nimlib.sdk.ResponseCode.RES_EPARAM);
        }
        return LocalFuture.success(store.history(anchor.getSessionType(), anchor.getSessionId(), anchor, anchor.getTime(),
                0, direction, limit, null, asc));
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long time, QueryDirectionEnum direction, int limit) {
        return query(anchor, time, limit, direction, null);
    }

    /**
     * The persist flag is ignored here, unlike the SDK, where true also saves the pulled messages
     * to the local database; in this stub the pull is answered from the same in-memory store that
     * local queries read.
     */
    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
        return query(anchor, toTime, limit, direction, null);
    }

    /**
     * As above, persist is ignored, unlike the SDK.
     */
    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryExType(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, MsgTypeEnum[] msgTypes, boolean persist) {
        return query(anchor, toTime, limit, direction, msgTypes);
    }

    private InvocationFuture<List<IMMessage>> query(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, MsgTypeEnum[] types) {
        if (anchor == null || direction == null) {
            return LocalFuture.failed(com.netease.nimlib.sdk.ResponseCode.RES_EPARAM);
        }
        return LocalFuture.success(store.history(anchor.getSessionType(), anchor.getSessionId(), anchor, anchor.getTime(),
                toTime, direction, limit, types, false));
    }

    /**
     * The persist flag is ignored here as well, unlike the SDK, where true saves the pulled
     * messages locally.
     */
    @Override
    public InvocationFuture<List<IMMessage>> pullHistoryById(List<MessageKey> keys, boolean persist) {
        return LocalFuture.success(store.byKeys(keys));
    }

    @Override
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        return store.sendReceipt(sessionId, message);
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        return store.sendNotification(notification);
    }

    @Override
    public InvocationFuture<Void> revokeMessage(IMMessage message) {
        return store.revoke(message);
    }

    @Override
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return store.checkLocalAntiSpam(content, replacement);
    }

    /**
     * The thumb flag is ignored, unlike the SDK, where true downloads only the thumbnail rather
     * than the full attachment.
     */
    @Override
    public InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        return store.download(message);
    }
}
