/*
 * Renders a room chat message that describes a video chat between two users as one line of text,
 * with each nickname colored by that user's gender value. convertContentView reads the attachment,
 * formats the dating string around both nicknames, then colors two character ranges by offset. The
 * avatar and name are hidden for this row.
 */
package com.sellelin.destiny.nim.viewholder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.nim.attachment.RoomVideoChatAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class RoomMessageVideoChatViewHolder extends RoomMessageBaseViewHolder {
    public RoomMessageVideoChatViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.item_room_audience_message_text;
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isLastMessage) {
        MsgAttachment attachment = message.getAttachment();
        // Any other attachment type, or no attachment, yields null, and the method returns without
        // setting any text.
        RoomVideoChatAttachment videoChatAttachment = attachment instanceof RoomVideoChatAttachment ? (RoomVideoChatAttachment) attachment : null;
        if (videoChatAttachment == null) {
            return;
        }
        // A gender value of exactly 1 gets the first color, and any other value, including 0, gets
        // the second. The next line applies the same rule to the payer.
        int inComeColor = videoChatAttachment.getInComeGender() == 1 ? Color.parseColor("#5DC6FF") : Color.parseColor("#FF99F7");
        int payNeColor = videoChatAttachment.getPayGender() == 1 ? Color.parseColor("#5DC6FF") : Color.parseColor("#FF99F7");
        String payNickName = videoChatAttachment.getPayNickName();
        String inComeNickName = videoChatAttachment.getInComeNickName();
        String withString = MainApplication.Companion.getApplication().getString(R.string.str_is_with);
        // Example: incoming "Ann" with a connector " and " gives "Ann and ", and appending payer
        // "Bob" gives the format argument "Ann and Bob".
        String inCome = inComeNickName + withString;
        // Span offsets count from index 0, so they match only when the formatted string starts
        // with its argument. Tracing "Ann and Bob": Ann covers 0 to 3 and Bob covers 8 to 11. Both
        // nicknames must be non-null, since their lengths are read.
        SpannableStringBuilder builder = new SpannableStringBuilder(MainApplication.Companion.getApplication().getString(R.string.str_is_dating, inCome + payNickName));
        // inComeNickName 颜色
        builder.setSpan(new ForegroundColorSpan(inComeColor), 0, inComeNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // PayNickName 颜色
        builder.setSpan(new ForegroundColorSpan(payNeColor), inComeNickName.length() + withString.length(), inComeNickName.length() + withString.length() + payNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_content, builder);
    }

    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        return false;
    }
}
