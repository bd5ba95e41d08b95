/*
 * Shows a fixed placeholder for chat messages that have no other display, with no avatar or name.
 * The text comes from a string resource, passes through GenderUtils.processText, and MoonUtil
 * renders emoji into the TextView. LinkMovementMethod then lets any clickable spans in that text
 * respond to taps.
 */
package com.sellelin.destiny.nim.viewholder;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.utils.GenderUtils;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class UnKnowMsgViewHolder extends BaseChatMsgViewHolder {

    public UnKnowMsgViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_unkonw;
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isLastMessage) {
        TextView  mTextView = holder.getView(R.id.tv_content);
        // The message content is never read, so every unknown message shows the same processed
        // text.
        MoonUtil.identifyFaceExpression(holder.getContext(), mTextView, GenderUtils.INSTANCE.processText(MainApplication.Companion.getApplication().getString(R.string.str_message_un_know)), 0);
        // Without this movement method, clickable spans in the TextView would not receive taps.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        return false;
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

}
