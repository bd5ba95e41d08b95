/*
 * Shows the welcome alert of a dating room. It chooses texts and buttons from the room data
 * currently held by GirlfriendRoomViewManager, not from the message. A collage-table room shows
 * the wine-table greeting and, only when the creator is in a trial room, the add-time button. Any
 * other room shows the booking greeting and the share button. Both buttons are bound to shared
 * click actions before the branch.
 */
package com.sellelin.destiny.nim.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager;
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean;
import com.sellelin.destiny.module.girlfriend.bean.FriendRoomInfoBO;
import com.sellelin.destiny.module.room.bean.RoomMemberBO;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.Optional;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 约会创建者Alert:例如欢迎
 */
public final class GirlFriendCreatorAlertViewHolder extends RoomMessageBaseViewHolder {

    public GirlFriendCreatorAlertViewHolder(@NotNull MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean needShowAvatarAndName(@NotNull IMMessage message) {
        return false;
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_girl_friend_creator_alert;
    }

    @Override
    public void convertContentView(@NotNull BaseViewHolder helper, @NotNull IMMessage item, int itemPosition, boolean showTime) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        TextView tvAddTime = helper.getView(R.id.tv_add_time);
        ImageView ivShare = helper.getView(R.id.iv_share);

        // Listeners are attached on every bind, even when the branch below then hides the view.
        ClickUtils.INSTANCE.setClickListener(ivShare, ShareClickAction.INSTANCE);
        ClickUtils.INSTANCE.setClickListener(tvAddTime, TryRoomClickAction.INSTANCE);

        // A null anywhere along the chain (no room data, no room info, or a null flag) counts as
        // not a collage table.
        Boolean collageTable = Optional.ofNullable(GirlfriendRoomViewManager.INSTANCE.getRoomData())
                .map(EnterGirlFriendBean::getFriendRoomInfo).map(FriendRoomInfoBO::isCollageTableEnabled)
                .orElse(false);

        if (Intrinsics.areEqual(collageTable, Boolean.TRUE)) {
            // 拼桌房间
            tvTitle.setText(MainApplication.Companion.getApplication().getString(R.string.str_welcome_wine_table));
            tvDesc.setText(MainApplication.Companion.getApplication().getString(R.string.str_friend_in_start_chatting_now));

            // The same null-safe chain reaches the creator member; a missing creator or flag means
            // the add-time button stays hidden.
            boolean tryRoom = Optional.ofNullable(GirlfriendRoomViewManager.INSTANCE.getRoomData())
                    .map(EnterGirlFriendBean::getFriendRoomInfo).map(FriendRoomInfoBO::getCreatorInfo)
                    .map(RoomMemberBO::isTryRoom).orElse(false);
            if (Intrinsics.areEqual(tryRoom, Boolean.TRUE)) {
                tvAddTime.setVisibility(View.VISIBLE);
            } else {
                tvAddTime.setVisibility(View.GONE);
            }
            ivShare.setVisibility(View.GONE);
        } else {
            // 普通房间
            tvTitle.setText(MainApplication.Companion.getApplication().getString(R.string.str_room_booked_welcome_to_join));
            tvDesc.setText(MainApplication.Companion.getApplication().getString(R.string.str_invite_your_friends_now));

            // Visibility is set in both branches, so a reused row never keeps the other branch's
            // buttons.
            tvAddTime.setVisibility(View.GONE);
            ivShare.setVisibility(View.VISIBLE);
        }
    }

}
