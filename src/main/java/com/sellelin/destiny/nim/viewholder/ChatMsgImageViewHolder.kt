/*
 * Shows an image chat message with rounded corners, a size taken from the attachment's width and
 * height, and an income amount read from the message's remote extension. GIF files load through
 * Glide as animations and everything else loads as a bitmap. Both go into the same RCImageView,
 * with one placeholder used while loading and on error.
 */
package com.sellelin.destiny.nim.viewholder

import app.chat.message.util.getIncomeMoney
import com.bumptech.glide.Glide
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.view.rclayout.RCImageView
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage
import me.jessyan.autosize.utils.AutoSizeUtils

class ChatMsgImageViewHolder(adapter: MessageListAdapter) : BaseChatMsgViewHolder(adapter) {
    override fun getContentResId(): Int = R.layout.nim_message_image_item

    override fun convertContentView(
        holder: BaseViewHolder,
        message: IMMessage,
        position: Int,
        isScrolling: Boolean
    ) {
        val attachment = message.getAttachment() as ImageAttachment

        val rcImageView = holder.getView<RCImageView>(R.id.rcv_image);
        // Both bottom corners get 12dp. Of the top corners only one is rounded: a left message
        // keeps a square top-left and a right message a square top-right.
        val cornerRadius = AutoSizeUtils.dp2px(MainApplication.application, 12.0F)
        rcImageView.bottomLeftRadius = cornerRadius
        rcImageView.bottomRightRadius = cornerRadius
        rcImageView.topRightRadius = if (isLeftMessage) cornerRadius else 0
        rcImageView.topLeftRadius = if (isLeftMessage) 0 else cornerRadius

        setOptLayoutParams(rcImageView, attachment.width, attachment.height);

        // The local path is used whenever it is non-null, and the remote URL is loaded only
        // otherwise.
        val path =
            if (attachment.path != null) attachment.path else attachment.url;

        val extension = attachment.extension;

        val placeholder = R.drawable.message_default_image

        if (isGif(extension)) {
            Glide.with(MainApplication.application).asGif().load(path)
                .placeholder(placeholder).error(placeholder).into(rcImageView);
        } else {
            Glide.with(MainApplication.application).asBitmap().load(path)
                .placeholder(placeholder).error(placeholder).into(rcImageView);
        }

        // The amount is read from the remote extension on every bind, so a recycled holder never
        // keeps a previous message's value.
        val amount = getIncomeMoney(message.remoteExtension)
        setMoneyAmount(amount)
    }


}
