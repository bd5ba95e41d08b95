/*
 * Styles the bubble of a group message by side and sets no text. Left messages get the left
 * background with the c_9896a0 color, and right messages get the right background with white text.
 */
package com.sellelin.destiny.nim.viewholder;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class GroupUnKnowMsgViewHolder extends BaseChatMsgViewHolder {
    public GroupUnKnowMsgViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isShowHeadImage) {
        TextView tvContent = holder.getView(com.sellelin.destiny.R.id.tv_content);
        // isLeftMessage() chooses both the background and the text color below, so the two always
        // stay on the same side.
        tvContent.setBackground(isLeftMessage() ? getLeftMessageBackground() : getRightMessageBackground());
        int color = com.sellelin.destiny.R.color.c_9896a0;
        if (!isLeftMessage()) {
            color = com.sellelin.destiny.R.color.white;
        }
        tvContent.setTextColor(ContextCompat.getColor(MainApplication.companion.getApplication(), color));
    }

    @Override
    public int getContentResId() {
        return com.sellelin.destiny.R.layout.nim_message_group_unkonw;
    }
}
