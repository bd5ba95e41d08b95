/*
 * Renders plain text chat messages. The bubble background and gravity follow the message side, and
 * the content goes through GenderUtils parsing and emoji replacement. Long presses are forwarded
 * to the parent view, and an income amount read from the remote extension is shown. The time
 * header follows a showTime flag in the remote extension, except for special messages, which use
 * the base class rule.
 */
package com.sellelin.destiny.nim.viewholder;

import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.utils.GenderUtils;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.chat.message.util.MessageExtKt;
import app.core.lib.im.util.MsgUtils;

import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 文本消息
 */
public final class ChatMsgTextViewHolder extends BaseChatMsgViewHolder {

    public ChatMsgTextViewHolder(@NotNull MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_text_item;
    }

    @Override
    public void convertContentView(@NotNull BaseViewHolder helper, @NotNull IMMessage item, int itemPosition, boolean showTime) {
        TextView contentTextView = helper.getView(R.id.tv_content);
        contentTextView.setBackground(isLeftMessage() ? getLeftMessageBackground() : getRightMessageBackground());
        com.netease.nim.uikit.business.session.emoji.MoonUtil.identifyFaceExpression(helper.getContext(), contentTextView, GenderUtils.INSTANCE.parseContent(item.getContent()), ImageSpan.ALIGN_BOTTOM);
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        ViewGroup.LayoutParams layoutParams = contentTextView.getLayoutParams();
        // Gravity is set only when the bubble's layout params are FrameLayout ones; with any other
        // params the alignment is left to the layout.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = isLeftMessage() ? Gravity.START : Gravity.END;
        }
        setViewStyle(contentTextView);
        // Sets 52dp between the text and its compound drawables, converted to pixels through
        // AutoSizeUtils.
        contentTextView.setCompoundDrawablePadding(AutoSizeUtils.dp2px(MainApplication.Companion.getApplication(), 52F));
        // 长按交给父布局处理
        contentTextView.setOnLongClickListener((View v) -> {
            // The TextView consumes long clicks itself by returning true, so without this
            // forwarding the parent would never receive them. If the parent is not a ViewGroup,
            // the press is consumed and nothing else happens.
            ViewParent parentViewGroup = v.getParent();
            ViewGroup p = (parentViewGroup instanceof ViewGroup ? (ViewGroup) parentViewGroup : null);
            if (p != null) {
                p.performLongClick();
            }
            return true;
        });
        //添加金额
        setMoneyAmount(MessageExtKt.getIncomeMoney(item.getRemoteExtension()));
    }

    @Override
    public boolean needShowTime(@NotNull IMMessage message) {
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        Object showTime = remoteExtension == null ? null : remoteExtension.get("showTime");
        // A missing extension, a missing key or a non-Boolean value counts as true. For example
        // {"showTime": false} hides the header, while {"showTime": "no"} still shows it.
        boolean needShow = (showTime instanceof Boolean ? (Boolean) showTime : null) == null ? true : ((Boolean) showTime).booleanValue();
        // Special messages ignore the flag and fall back to the base class rule.
        if (!MsgUtils.isSpecialMessage(message)) {
            return needShow;
        }
        return super.needShowTime(message);
    }
}
