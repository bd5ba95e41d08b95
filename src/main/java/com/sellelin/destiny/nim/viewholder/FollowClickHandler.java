/*
 * Click callback for the alert's follow button. It looks up the current room view and its
 * presenter, parses the member's user ID to an int, and asks the presenter to fetch the friend
 * relation. It passes a FollowResultCallback bound to the same message so the alert can be redrawn
 * afterwards. Nothing happens when there is no room view or presenter.
 */
package com.sellelin.destiny.nim.viewholder;

import android.view.View;

import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager;
import com.sellelin.destiny.module.girlfriend.presenter.GirlfriendRoomPresenter;
import com.sellelin.destiny.module.girlfriend.view.GirlfriendRoomContentView;
import com.sellelin.destiny.module.room.bean.RoomMemberBO;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class FollowClickHandler extends Lambda implements Function1 {
    final RoomMemberBO memberBO;
    final IMMessage message;

    FollowClickHandler(RoomMemberBO memberBO, IMMessage message) {
        super(1);
        this.memberBO = memberBO;
        this.message = message;
    }

    public final void onClick(View it) {
        GirlfriendRoomContentView roomView = GirlfriendRoomViewManager.INSTANCE.getRoomView();
        if (roomView == null) {
            return;
        }
        GirlfriendRoomPresenter presenter = roomView.getMPresenter();
        if (presenter == null) {
            return;
        }
        RoomMemberBO roomMemberBO = memberBO;
        String userID = roomMemberBO == null ? null : roomMemberBO.getUserID();
        // A missing or non-numeric ID, such as "12a", parses to null and is sent as 0.
        Integer parsedUserID = userID == null ? null : StringsKt.toIntOrNull(userID);
        presenter.fetchFriend(parsedUserID == null ? 0 : parsedUserID, 1, new FollowResultCallback(message));
    }

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }
}
