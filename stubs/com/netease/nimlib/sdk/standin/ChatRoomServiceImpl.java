// Part of the stand-in for the NetEase NIM SDK (not an SDK class): ChatRoomService implementation.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

/** Chat rooms kept in the store: membership, messages, history. */
final class ChatRoomServiceImpl implements ChatRoomService {
    private final ImStore store;

    ChatRoomServiceImpl(ImStore store) {
        this.store = store;
    }

    /**
     * retryCount is not read here: entering succeeds or fails at once, with none of the NIM SDK's
     * retries.
     */
    @Override
    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        if (data == null) {
            return LocalFuture.failed(ResponseCode.RES_EPARAM);
        }
        return store.enterRoom(data.getRoomId());
    }

    @Override
    public void exitChatRoom(String roomId) {
        store.exitRoom(roomId);
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return store.sendRoom(message);
    }

    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryEx(String roomId, long startTime, int limit, QueryDirectionEnum direction) {
        return LocalFuture.success(store.roomHistory(roomId, startTime, limit, direction, null));
    }

    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit, QueryDirectionEnum direction, MsgTypeEnum[] types) {
        return LocalFuture.success(store.roomHistory(roomId, startTime, limit, direction, types));
    }
}
