/*
 * Binds a dating room text message as a single line: the sender's name and a colon in light blue,
 * followed by the message content. The content is passed through GenderUtils.filterText and then
 * MoonUtil, which turns emoji tags into inline images. Avatar and name views are turned off
 * because the name is drawn inside the text.
 */
package com.sellelin.destiny.nim.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.sellelin.destiny.R;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.utils.GenderUtils;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 约会房间文本消息
 */
public final class ChatDatingMessageTextViewHolder extends RoomMessageBaseViewHolder {

    public ChatDatingMessageTextViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        return false;
    }

    @Override
    public int getContentResId() {
        return R.layout.item_chat_dating_message_text;
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isMsgReaded) {
        String name = getNameByMessage(message) + "：";
        int len = name.length();
        SpannableStringBuilder spb = new SpannableStringBuilder(name);
        //昵称
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#5DC6FF")), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 内容
        spb.append(getContentText(holder, message, position, isMsgReaded));
        holder.setText(R.id.tv_content, spb);
    }

    /**
     * Filters the raw content through GenderUtils, then turns emoji tags into image spans scaled
     * to 0.6, with white as the text colour argument.
     */
    public CharSequence getContentText(BaseViewHolder holder, IMMessage message, int position, boolean isMsgReaded) {
        Context context = holder.getContext();
        String filterText = GenderUtils.INSTANCE.filterText(message.getContent());
        return MoonUtil.makeSpannableStringTags(context, filterText, 0.6f, Color.WHITE, false);
    }

}
