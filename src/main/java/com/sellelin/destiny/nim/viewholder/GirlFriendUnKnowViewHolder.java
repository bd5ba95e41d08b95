/*
 * Shows one fixed string resource in place of the message content. The string goes through
 * GenderUtils.formatContent and MoonUtil emoji parsing and is written into a single-line TextView.
 * The message body is never read, and the holder reports that no avatar or name should be shown.
 */
package com.sellelin.destiny.nim.viewholder;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.utils.GenderUtils;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class GirlFriendUnKnowViewHolder extends RoomMessageBaseViewHolder {
    public GirlFriendUnKnowViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isShowHeadImage) {
        TextView tvContent = holder.getView(com.sellelin.destiny.R.id.tv_content);
        setTextSingleLine(tvContent);
        Context context = holder.getContext();
        GenderUtils genderUtils = GenderUtils.INSTANCE;
        String tipText = MainApplication.companion.getApplication()
                .getString(com.sellelin.destiny.R.string.str_message_un_know);
        // identifyFaceExpression is handed the TextView directly, so the parsed tip text is placed
        // into tvContent without a separate setText call here.
        MoonUtil.identifyFaceExpression(context, tvContent, genderUtils.formatContent(tipText), 0);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getContentResId() {
        return com.sellelin.destiny.R.layout.nim_girl_friend_unkonw;
    }

    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        // Returns false for every message, so this message type never asks for the avatar and
        // name.
        return false;
    }
}
