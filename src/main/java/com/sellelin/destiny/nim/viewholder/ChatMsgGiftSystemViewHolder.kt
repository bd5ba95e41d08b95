/*
 * Shows a system gift message as a bubble with the gift image and a two-line caption.
 * convertContentView picks the side background, hides the send-rose button and loads the image,
 * then hands the name and count to setGiftText. setGiftText chooses the first line by whether the
 * current user sent the message, then colours the first line and the count part differently. An
 * empty gift name leaves the caption blank.
 */
package com.sellelin.destiny.nim.viewholder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.nim.attachment.GiftSystemMessageAttachment
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.msg.model.IMMessage

import app.helper.UserInfoManager

class ChatMsgGiftSystemViewHolder(adapter: MessageListAdapter) :
    BaseChatMsgViewHolder(adapter) {

    override fun getContentResId(): Int {
        return R.layout.nim_message_gift_system_item
    }

    /**
     * Reads the caption view through the base class's holder field, so the view may be missing and
     * every write is null-safe.
     */
    private fun setGiftText(giftname: String, num: Int, message: IMMessage) {
        val holder = holder
        val tvGiftName = holder?.getView(R.id.tv_gift) as TextView?
        if (TextUtils.isEmpty(giftname)) {
            tvGiftName?.text = ""
            return
        }
        // The first line is the "sent to" string when fromAccount equals the user's third-party
        // id, and the "for you" string otherwise.
        val msg: String =
            if (message.fromAccount == UserInfoManager.userIDToThirdID()) {
                MainApplication.application.getString(R.string.str_sent_to)
            } else {
                MainApplication.application.getString(R.string.str_for_you)
            }
        val spannableStringBuilder = SpannableStringBuilder(
            (msg + "\n" + giftname + " x" + num)
        )
        //前部分字体颜色白色
        var foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#99FFFFFF"))
        // The first span covers only the first line. The second starts after the newline and the
        // gift name, so the name keeps the view's default colour. Example: a 2-character first
        // line, "Rose" and 3 give a 10-character string, and indices 7 to 9 (" x3") get the second
        // colour.
        spannableStringBuilder.setSpan(
            foregroundColorSpan,
            0,
            msg.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        //后部分字体颜色
        foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#FFFA13"))
        spannableStringBuilder.setSpan(
            foregroundColorSpan, msg.length + giftname.length + 1,
            spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        tvGiftName?.setText(spannableStringBuilder)
    }

    override fun convertContentView(
        holder: BaseViewHolder,
        message: IMMessage,
        position: Int,
        includeReceiveGiftReplyEvent: Boolean
    ) {
        val ivGiftImage = holder.getView(R.id.rcv_image) as ImageView
        val giftAttachment = message.attachment as GiftSystemMessageAttachment
        val bcContent = holder.getView(R.id.cl_content) as ViewGroup
        bcContent.background =
            if (isLeftMessage) leftMessageBackground else rightMessageBackground
        //礼物消息隐藏发送按钮
        val sendRose = holder.getView(R.id.tv_send_rose) as TextView?
        sendRose?.visibility = View.GONE

        ImageLoader.loadImageDrawable(
            MainApplication.application,
            giftAttachment.giftImage, ivGiftImage
        )
        setGiftText(
            giftAttachment.giftNameReal,
            giftAttachment.giftNum, message
        )
    }

}
