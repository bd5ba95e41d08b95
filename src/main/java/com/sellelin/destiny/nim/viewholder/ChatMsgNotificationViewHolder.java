/*
 * Shows team notification messages as a tip line with no avatar, name or time header, and turns
 * off both click and long-click on the row. The text comes from the NIM team notification helper
 * for the message's session and goes through emoji parsing before display.
 */
package com.sellelin.destiny.nim.viewholder;

import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.netease.nim.uikit.business.session.helper.TeamNotificationHelper;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.jetbrains.annotations.NotNull;

/**
 * 通知消息
 */
public final class ChatMsgNotificationViewHolder extends BaseChatMsgViewHolder {
    public ChatMsgNotificationViewHolder(@NotNull MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

    @Override
    public boolean needShowAvatarAndName(@NotNull IMMessage message) {
        return false;
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_tip_item;
    }

    @Override
    public boolean needShowTime(@NotNull IMMessage message) {
        return false;
    }

    @Override
    public void convertContentView(@NotNull BaseViewHolder helper, @NotNull IMMessage item, int itemPosition, boolean showTime) {
        TextView contentTextView = helper.getView(R.id.tv_content);
        // Emoji codes in the notification text become image spans aligned to the bottom of the
        // text.
        com.netease.nim.uikit.business.session.emoji.MoonUtil.identifyFaceExpression(helper.getContext(), contentTextView, TeamNotificationHelper.getTeamNotificationText(item, item.getSessionId()), ImageSpan.ALIGN_BOTTOM);
        // LinkMovementMethod lets clickable spans in the notification text react to taps.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean canClick() {
        return false;
    }

    @Override
    public boolean canLongClick() {
        return false;
    }

}
