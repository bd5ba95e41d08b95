/*
 * Click callback for the follow alert's avatar: when invoked with the clicked View, it posts the
 * member's user ID on the avatar-popup bus event. It sends an empty string when the member or its
 * ID is null.
 */
package com.sellelin.destiny.nim.viewholder;

import android.view.View;

import com.blankj.utilcode.util.BusUtils;
import com.sellelin.destiny.module.room.bean.RoomMemberBO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AvatarClickHandler extends Lambda implements Function1 {
    final RoomMemberBO memberBO;

    AvatarClickHandler(RoomMemberBO memberBO) {
        super(1);
        this.memberBO = memberBO;
    }

    public final void onAvatarClick(View it) {
        BusUtils.post("EVENT_CLICK_AVATAR_SHOW_POP", memberBO == null || memberBO.getUserID() == null ? "" : memberBO.getUserID());
    }

    @Override
    public Object invoke(Object obj) {
        onAvatarClick((View) obj);
        return Unit.INSTANCE;
    }
}
