/*
 * Click handler that opens the profile screen of the member carried by one apply message.
 * RoomMessageApplyUntreatedViewHolder builds it with the parsed RoomMemberBO and attaches it to
 * the apply row, and each tap goes through invoke to openUserHomePage.
 */
package com.sellelin.destiny.nim.viewholder;

import android.view.View;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.room.bean.RoomMemberBO;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ApplyMemberClickListener extends Lambda<Unit> implements Function1<View, Unit> {

    final RoomMemberBO applyMemberBO;

    ApplyMemberClickListener(RoomMemberBO applyMemberBO) {
        super(1);
        this.applyMemberBO = applyMemberBO;
    }

    /**
     * A null user ID sends 0 as the target ID; otherwise the string ID is parsed to an int, so
     * "42" opens user 42.
     */
    public final void openUserHomePage(View view) {
        // 掩码 4：第三个参数使用默认值
        UserHomePageActivity.launcher.start(
                MainApplication.Companion.getInstance(),
                applyMemberBO.getUserID() == null ? 0 : (Integer.parseInt(applyMemberBO.getUserID())),
                false
        );
    }

    @Override
    public Unit invoke(View view) {
        openUserHomePage(view);
        return Unit.INSTANCE;
    }
}
