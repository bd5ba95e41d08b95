/*
 * Renders a chat message that shares a room invitation. It takes the share attachment from the
 * message and fills the avatar, room name, description and online count from it. It picks a
 * background by whether the current user sent the message, and wires a click that enters the
 * shared room through RoomShareClickAction. When the attachment is missing or of another type, the
 * text fields receive null and the click does nothing.
 */
package com.sellelin.destiny.nim.viewholder;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.helper.UserRepository;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.nim.attachment.GirlFriendShareAttachment;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 女友房邀约
 */
public final class ChatGirlFriendRoomViewHolder extends BaseChatMsgViewHolder {
    public ChatGirlFriendRoomViewHolder(@NotNull MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean needShowTime(@NotNull IMMessage message) {
        // Share cards never show the time header, whatever the message carries.
        return false;
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_girl_friend_room_share;
    }

    @Override
    public void convertContentView(@NotNull BaseViewHolder helper, @NotNull IMMessage item, int itemPosition, boolean showTime) {
        MsgAttachment msgAttachment = item.getAttachment();
        // Any other attachment type is treated like no attachment, so each field read below checks
        // for null first.
        GirlFriendShareAttachment attachment = msgAttachment instanceof GirlFriendShareAttachment ? ((GirlFriendShareAttachment) msgAttachment) : null;
        ImageLoader.INSTANCE.loadImageWithDefault(MainApplication.Companion.getApplication(), attachment == null ? null : attachment.getAvatar(), (ImageView) helper.getView(R.id.iv_room_avatar));
        helper.setText(R.id.tv_room_name, attachment == null ? null : attachment.getRoomName());
        helper.setText(R.id.tv_room_desc, attachment == null ? null : attachment.getContent());
        helper.setText(R.id.tv_member_count, MainApplication.Companion.getApplication().getString(R.string.str_online_member_count, String.valueOf(attachment == null ? null : Integer.valueOf(attachment.getMemberCount()))));
        ConstraintLayout rootView = helper.getView(R.id.root_view);
        // The sender account has its key prefix removed before it is compared with the logged-in
        // user id. A match means the current user sent the card and gets the own-side background;
        // otherwise it gets the other-side one.
        rootView.setBackgroundResource(Intrinsics.areEqual(UserRepository.Companion.removeKeyPrefix(item.getFromAccount()), UserRepository.Companion.getUserId()) ? R.drawable.icon_chat_girl_friend_share_bg : R.drawable.icon_chat_girl_friend_share_other_bg);
        // The attachment captured here is the one the click later uses to enter the room, so a
        // null attachment yields a click that does nothing.
        ClickUtils.INSTANCE.setClickListener(helper.getView(R.id.root_view), new RoomShareClickAction(attachment));
    }
}
