/*
 * Renders a group gift message. It shows the gift name with its count and loads the gift image
 * into both the background and the gift view. It also draws a rounded color block and a sender
 * line made of the str_send_to text, three spaces and the nickname. The block uses the gift's hex
 * color when that is valid, and otherwise a random theme color. The sender line is set at once and
 * set again with a circular avatar span once Glide delivers the image. The Glide target is kept as
 * the content view's tag, so a recycled row clears its previous avatar request before starting a
 * new one.
 */
package com.sellelin.destiny.nim.viewholder

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.view.CenteredImageSpan
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.nim.attachment.GroupGiftMessageAttachment
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.ThemeColors
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.msg.model.IMMessage
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.regex.Pattern

/**
 * 群聊礼物消息ViewHolder
 *
 */
class GroupChatMsgGiftViewHolder(adapter: MessageListAdapter) : BaseChatMsgViewHolder(adapter) {

    override fun getContentResId(): Int {
        return R.layout.nim_message_item_group_gift
    }
    /**
     * Accepts only "#" followed by exactly six hex digits: "#FF8800" passes, while "FF8800" or the
     * eight-digit "#80FF8800" fall back to a random color.
     */
    val HEX_PATTERN = "^#([A-Fa-f0-9]{6})$"
    val pattern by lazy { Pattern.compile(HEX_PATTERN)}
    override fun convertContentView(holder: BaseViewHolder, message: IMMessage, position: Int, state: Boolean) {
        val attachment = message.attachment as GroupGiftMessageAttachment



        val sstr = SpannableStringBuilder(
            MainApplication.getInstance().getString(R.string.str_send_to) + "   " + attachment.nickname
        )

        holder.setText(R.id.tv_gift_name, "[" + attachment.giftName + "] x" + attachment.count)
        // Colors characters [0, 2), the first two of the str_send_to text.
        sstr.setSpan(ForegroundColorSpan(Color.parseColor("#F2F2F2")), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        val bg = holder.getView<ImageView>(R.id.iv_bg)

        ImageLoader.loadImage(
            holder.getContext(), OssImageUrl.toWebpUrl(attachment.giftImage),
            bg
        )
        // A new drawable is built on each bind, so rows never share one mutable background.
        val shape= GradientDrawable();
        if(!TextUtils.isEmpty(attachment.giftBgColor) &&  pattern.matcher(attachment.giftBgColor.toString()).matches()){
            shape.setColor(Color.parseColor(attachment.giftBgColor))
        }else{
            shape.setColor(Color.parseColor(ThemeColors.Companion.pickRandomColor()))
        }
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(AutoSizeUtils.dp2px(MainApplication.getInstance(),9f).toFloat());
        holder.getView<View>(R.id.view_bg).setBackground(shape)

        val imageGift = holder.getView<ImageView>(R.id.iv_gift)
        ImageLoader.loadImageDrawable(
            holder.getContext(), OssImageUrl.toWebpUrl(
                attachment.giftImage
            ), imageGift
        )

        // R.id.content shows the sender line at once; onResourceReady sets it again with the avatar.
        holder.setText(R.id.content, sstr)
        // Clearing the old target stops a slow avatar load for a previous message from writing
        // into this row after it has been reused.
        val contentView = holder.getView<View>(R.id.content)
        (contentView.getTag(R.id.content) as? CustomTarget<*>)?.let {
            Glide.with(MainApplication.getInstance()).clear(it)
        }
        val avatarTarget = Glide.with(MainApplication.getInstance()).load(
            attachment.avatar
                    + OssImageUrl.getSmallSizeParams()
        ).apply(com.bumptech.glide.request.RequestOptions().circleCrop()).into(object : CustomTarget<Drawable>() {

            override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                // Fixed 19dp bounds make the span draw at that square size, whatever the size of
                // the loaded image.
                drawable.setBounds(
                    0, 0,
                    AutoSizeUtils.dp2px(MainApplication.getInstance(), 19f),
                    AutoSizeUtils.dp2px(MainApplication.getInstance(), 19f)
                )
                val imageSpan = CenteredImageSpan(drawable)
                // Index 3 is a fixed offset. It falls inside the three-space gap only when the
                // str_send_to text is one to three characters long. With a two-character label,
                // the spaces sit at indexes 2, 3 and 4, and the avatar covers the middle one.
                sstr.setSpan(imageSpan, 3, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE) //设置图片，和起始位置
                holder.setText(R.id.content, sstr)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        // This stored target is what the next bind reads and clears.
        contentView.setTag(R.id.content, avatarTarget)


    }

    override fun canLongClick(): Boolean {
        return false
    }

}
