/*
 * Fallback holder for dating room messages of an unsupported type. It hides avatar and name and
 * always shows the localized "version is lower, please update" prompt instead of the message.
 */
package com.sellelin.destiny.nim.viewholder;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 未知消息(低版本)
 */
public final class ChatDatingUnKnowViewHolder extends RoomMessageBaseViewHolder {

    public ChatDatingUnKnowViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        return false;
    }

    @Override
    public int getContentResId() {
        // Reuses the dating text layout so the prompt sits in the same tv_content view as ordinary
        // text messages.
        return R.layout.item_chat_dating_message_text;
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isMsgReaded) {
        holder.setText(R.id.tv_content, MainApplication.Companion.getInstance().getString(R.string.str_version_is_lower_please_update));
    }

}
