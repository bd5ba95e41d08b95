/*
 * Binds a gift message in the dating room. It shows one line made of the sender's name, a "sent
 * to" string and the gift name, plus a count and the gift image. It handles
 * GiftSystemMessageAttachment and GiftMessageAttachment and returns early when there is no
 * attachment. Colour spans are placed by character offsets measured while the line is built.
 */
package com.sellelin.destiny.nim.viewholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.nim.attachment.GiftMessageAttachment;
import com.sellelin.destiny.nim.attachment.GiftSystemMessageAttachment;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import kotlin.jvm.internal.Intrinsics;

public final class ChatDatingGiftViewHolder extends RoomMessageBaseViewHolder {

    public ChatDatingGiftViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        return false;
    }

    @Override
    public int getContentResId() {
        return R.layout.item_chat_dating_messgae_gift;
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isMsgReaded) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment == null) {
            return;
        }
        // len marks where the name ends. For example, a three-character nickname plus the
        // full-width colon gives len 4, so the name span covers 0 to 4 and the sent-to span starts
        // at 4.
        String name = getNameByMessage(message) + "：";
        int len = name.length();
        SpannableStringBuilder spb = new SpannableStringBuilder(name);
        String strSend = MainApplication.Companion.getInstance().getString(R.string.str_sent_to);
        spb.append(strSend);

        View giftView = holder.getView(R.id.iv_gift);
        Intrinsics.checkNotNullExpressionValue(giftView, "holder.getView<ImageView>(R.id.iv_gift)");
        ImageView giftImg = (ImageView) giftView;

        // An attachment of neither type appends no gift name and leaves the count and image views
        // as they were before this bind.
        if (attachment instanceof GiftSystemMessageAttachment) {
            GiftSystemMessageAttachment systemAttachment = (GiftSystemMessageAttachment) attachment;
            spb.append(systemAttachment.getGiftNameReal());
            // System gift attachments carry their own count, shown as "x" plus getGiftNum; plain
            // gift attachments are always shown as "x1".
            holder.setText(R.id.tv_count, "x" + systemAttachment.getGiftNum());
            ImageLoader.INSTANCE.loadImageDrawable(MainApplication.Companion.getInstance(), systemAttachment.getGiftImage(), giftImg);
        } else if (attachment instanceof GiftMessageAttachment) {
            GiftMessageAttachment systemAttachment = (GiftMessageAttachment) attachment;
            spb.append(systemAttachment.getGiftName());
            holder.setText(R.id.tv_count, "x1");
            ImageLoader.INSTANCE.loadImageDrawable(MainApplication.Companion.getInstance(), systemAttachment.getGiftImage(), giftImg);
        }

        //昵称
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#5DC6FF")), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Spans are applied after all appends. This one covers only the sent-to text, so the gift
        // name keeps the view's default colour. The 99 alpha makes it partly transparent white.
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")), len, len + strSend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_content, spb);
    }

}
