/*
 * Renders plain text messages in a room chat. convertContentView styles tv_content as a bubble and
 * fills it with getContentText, which runs the content through GenderUtils.formatContent and then
 * MoonUtil's tag parsing before choosing the text color. The class is not final and getContentText
 * is public, so a subclass can replace the text while keeping the bubble styling.
 */
package com.sellelin.destiny.nim.viewholder;

import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.utils.GenderUtils;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class RoomMessageTextViewHolder extends RoomMessageBaseViewHolder {

    public RoomMessageTextViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.item_room_message_text;
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isScrolling) {
        final boolean isRight = isRightMessage();
        TextView contentTextView = (TextView) holder.getView(R.id.tv_content);
        if (contentTextView != null) {
            // isRightMessage is final and returns false, so this always takes the left background
            // and, below, START gravity.
            contentTextView.setBackground((isRight ? getRightMessageBackground() : getLeftMessageBackground()));
            contentTextView.setText(getContentText(holder, message, position, isScrolling));
            // Any clickable spans in the parsed text respond to taps only with LinkMovementMethod
            // set.
            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

            ViewGroup.LayoutParams viewLayoutParams = contentTextView.getLayoutParams();
            if (viewLayoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) viewLayoutParams).gravity = isRight ? Gravity.END : Gravity.START;
            }
        }

        // Light text is used on right bubbles or in rooms with video; because isRight is always
        // false here, only the video flag decides.
        if (isRight || isVideoAvailable()) {
            holder.setTextColor(R.id.tv_content, ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_FEFFFE));
        } else {
            holder.setTextColor(R.id.tv_content, ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_3C3647));
        }
    }

    public CharSequence getContentText(BaseViewHolder holder, IMMessage message, int position, boolean isScrolling) {
        return MoonUtil.makeSpannableStringTags(
                holder.getContext(),
                GenderUtils.INSTANCE.formatContent(message.getContent()),
                0.6f,
                -1,
                false
        );
    }

}
