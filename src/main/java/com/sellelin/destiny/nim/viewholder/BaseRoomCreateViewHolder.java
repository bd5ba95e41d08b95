/*
 * Base holder for room-creation messages. A click on the content reads the bound message, narrows
 * its attachment to a RoomMessageAttachment when it is one, and hands both to enterRoom.
 */
package com.sellelin.destiny.nim.viewholder;

import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.nim.attachment.RoomMessageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMMessage;

public abstract class BaseRoomCreateViewHolder extends BaseMsgRoomViewHolder {

    public BaseRoomCreateViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onClickContent() {
        IMMessage message = getMessage();
        IMMessage nimMessage = getMessage();
        // A null message yields a null attachment rather than a NullPointerException, and any
        // non-room attachment is passed on as null.
        MsgAttachment attachment = nimMessage == null ? null : nimMessage.getAttachment();
        enterRoom(message,
                attachment instanceof RoomMessageAttachment ?
                        ((RoomMessageAttachment) attachment) : null);
    }

    public final void enterRoom(IMMessage message, RoomMessageAttachment roomAttachment) {
    }
}
