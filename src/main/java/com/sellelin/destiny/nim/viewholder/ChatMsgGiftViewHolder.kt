/*
 * Renders a gift chat message by setting the content background by message side, loading the gift
 * picture from the attachment and showing a signed coin amount for the roses. convertContentView
 * reads the GiftMessageAttachment and passes its rose count and the sender account to
 * setGiftRoseCount. That method finds its label through the inherited holder property, not the
 * method's parameter.
 */
package com.sellelin.destiny.nim.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.helper.UserRepository
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.nim.attachment.GiftMessageAttachment
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.msg.model.IMMessage

class ChatMsgGiftViewHolder(adapter: MessageListAdapter) : BaseChatMsgViewHolder(adapter) {

    override fun getContentResId(): Int {
        return R.layout.nim_message_gift_item
    }

    override fun convertContentView(
        holder: BaseViewHolder,
        message: IMMessage,
        position: Int,
        isScrolling: Boolean
    ) {
        val rcImageView = holder.getView<ImageView>(R.id.rcv_image);
        val attachment = message.attachment as GiftMessageAttachment;
        holder.getView<ViewGroup>(R.id.cl_content).background =
            if (isLeftMessage) leftMessageBackground else rightMessageBackground
        // A null sender account becomes an empty string before removeKeyPrefix runs.
        setGiftRoseCount(
            attachment.getRoseCount(),
            UserRepository.removeKeyPrefix(message.getFromAccount() ?: "")
        )
        ImageLoader.loadImageDrawable(MainApplication.application, attachment.getGiftImage(), rcImageView);
    }

    /**
     * A count of zero or less hides the label. Otherwise the sign is "-" when the sender matches
     * the current user id and "+" for anyone else. For example, 5 roses sent by this user read
     * "-5" followed by the coin string.
     */
    private fun setGiftRoseCount(count: Int, accountId: String) {
        val textView = holder?.getView<TextView>(R.id.tv_send_rose)
        if (count <= 0) {
            textView?.visibility = View.GONE
        } else {
            textView?.visibility = View.VISIBLE
            if (accountId == UserRepository.getUserId())
                textView?.text = "-$count${MainApplication.application.getString(R.string.str_coin)}"
            else
                textView?.text = "+$count${MainApplication.application.getString(R.string.str_coin)}"
        }
    }
}
