/*
 * Renders a message as a centered text line. It turns off avatar, name and time, marks itself as a
 * middle item, disables click and long click, and fills tv_content of nim_message_center_text_item
 * with the message content.
 */
package com.sellelin.destiny.nim.viewholder;

import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 中心文本
 */
public final class CenterMsgViewHolder extends BaseChatMsgViewHolder {

    public CenterMsgViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        return false;
    }

    @Override
    public boolean needShowTime(IMMessage message) {
        return false;
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_center_text_item;
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isMsgReaded) {
        // Shows the message content as is; no emoji or span processing is applied here.
        TextView textView = holder.getView(R.id.tv_content);
        textView.setText(message.getContent());
    }

    @Override
    public boolean canLongClick() {
        return false;
    }

    @Override
    public boolean canClick() {
        return false;
    }

}
