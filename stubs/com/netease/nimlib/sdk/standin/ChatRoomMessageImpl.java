// Part of the stand-in for the NetEase NIM SDK (not an SDK class): chat room message object.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** A message of a chat room. */
public class ChatRoomMessageImpl extends MessageImpl implements ChatRoomMessage {
    private static final long serialVersionUID = 1L;

    public ChatRoomMessageImpl() {
    }

    public ChatRoomMessageImpl(String roomId, MsgTypeEnum msgType) {
        super(roomId, SessionTypeEnum.ChatRoom, msgType);
    }
}
