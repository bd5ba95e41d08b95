/*
 * Completion callback of the follow request: it adds the "followAlertOK" key to the message's
 * remote extension, writes the map back, and asks the room's message panel to redraw that message,
 * so the view holder shows the followed state.
 */
package com.sellelin.destiny.nim.viewholder;

import app.chat.messages.ChatListAdapter;
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager;
import com.sellelin.destiny.module.girlfriend.view.GirlfriendRoomContentView;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FollowResultCallback extends Lambda implements Function1 {
    final IMMessage message;

    FollowResultCallback(IMMessage message) {
        super(1);
        this.message = message;
    }

    /**
     * The boolean argument is not read, so the key is added for any result.
     */
    public final void onResult(boolean it) {
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        // Binding checks only whether the key is present, so the stored value itself is not used.
        remoteExtension.put("followAlertOK", true);
        message.setRemoteExtension(remoteExtension);

        GirlfriendRoomContentView roomView = GirlfriendRoomViewManager.INSTANCE.getRoomView();
        if (roomView == null) {
            return;
        }
        ChatListAdapter mMessagePanel = roomView.getMMessagePanel();
        if (mMessagePanel == null) {
            return;
        }
        mMessagePanel.refreshMessageItem(message);
    }

    @Override
    public Object invoke(Object obj) {
        onResult(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }
}
