/*
 * Renders the typing-indicator row in a room chat. The bubble background and horizontal gravity
 * follow isRightMessage, which the base class fixes to false, so the bubble always gets the left
 * background and START gravity. The tip text is white in rooms with video and c_3C3647 otherwise.
 * The row's text is not set here.
 */
package com.sellelin.destiny.nim.viewholder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.utils.GenderUtils;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class RoomMessageInputIngViewHolder extends RoomMessageBaseViewHolder {

    public RoomMessageInputIngViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.item_room_message_inputing;
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isScrolling) {
        boolean isRight = isRightMessage();
        View layoutInputIng = holder.getView(R.id.layout_input_ing);
        // If the inflated layout has no such view, setting the background and gravity is skipped
        // and only the tip color is applied.
        if (layoutInputIng != null) {
            layoutInputIng.setBackground((isRight ? getRightMessageBackground() : getLeftMessageBackground()));
            ViewGroup.LayoutParams viewLayoutParams = layoutInputIng.getLayoutParams();
            // Gravity is changed only when the parent uses FrameLayout params; other layout params
            // are left unchanged.
            if (viewLayoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) viewLayoutParams).gravity = isRight ? Gravity.END : Gravity.START;
            }
        }
        if (isVideoAvailable()) {
            holder.setTextColor(R.id.tv_tips, Color.WHITE);
        } else {
            holder.setTextColor(R.id.tv_tips, ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_3C3647));
        }
    }

    private CharSequence getContentText(BaseViewHolder holder, IMMessage message, int position, boolean isScrolling) {
        // 文本内容
        return MoonUtil.makeSpannableStringTags(
                holder.getContext(),
                GenderUtils.INSTANCE.formatContent(message.getContent()),
                0.6f,
                -1,
                false
        );
    }
}
