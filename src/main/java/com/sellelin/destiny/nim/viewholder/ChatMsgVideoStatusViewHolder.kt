/*
 * Shows the outcome of a video-call request as a chat bubble. The side of the message picks both
 * the background and the side the call icon sits on. The current user's id is compared with
 * payUserID to choose between payContent and incomeContent. getStr maps known fixed literals to
 * localized string resources, and any unmapped text, or a mapping whose localized string is empty,
 * is shown exactly as received.
 */
package com.sellelin.destiny.nim.viewholder

import android.widget.TextView
import app.helper.UserRepository
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.nim.attachment.VideoStatusMessageAttachment
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.msg.model.IMMessage
import me.jessyan.autosize.utils.AutoSizeUtils

class ChatMsgVideoStatusViewHolder(adapter: MessageListAdapter) : BaseChatMsgViewHolder(adapter) {
    override fun getContentResId(): Int {
        return R.layout.nim_message_video_status_item
    }

    override fun convertContentView(holder: BaseViewHolder, message: IMMessage, position: Int, state: Boolean) {
        val attachment = message.attachment as VideoStatusMessageAttachment
        val textView = holder.getView<TextView>(R.id.tv_content)
        // Left messages place the icon at the start and right messages at the end; 0 clears the
        // other slot, so a recycled view keeps no stale icon.
        textView.background = if (isLeftMessage) leftMessageBackground else rightMessageBackground
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (isLeftMessage) R.drawable.icon_video_status_message else 0,
            0,
            if (isLeftMessage) 0 else R.drawable.icon_video_status_message,
            0
        )
        textView.compoundDrawablePadding = AutoSizeUtils.dp2px(MainApplication.getInstance(), 8f)
        val content: String
       // When the current user is the payer, payContent is shown; otherwise incomeContent is
       // shown.
       if (attachment.payUserID==UserRepository.getUserId())
            {
                var resId=getStr(attachment.payContent)
                if (resId!=null){
                    // The resource is read once to check that it is non-empty and then read again
                    // for display.
                    val value: CharSequence = MainApplication.getInstance()
                        .getString(resId)
                    content = if (value.length > 0) {
                       MainApplication.getInstance().getString(resId)
                    } else {
                        attachment.payContent
                    }
                }else{
                    content = attachment.payContent
                }
            }else{
           // This branch follows the same lookup-then-fallback order, applied to incomeContent.
           var  resId=getStr(attachment.incomeContent)
           if (resId!=null){
             val value: CharSequence = MainApplication.getInstance()
                 .getString(resId)
             content = if (value.length > 0) {
                 MainApplication.getInstance().getString(resId)
             } else {
                 attachment.incomeContent
             }
         }else{
             content = attachment.incomeContent
         }
       }

        textView.text = content
    }

    /**
     * Matches only the exact literals listed, and is case- and whitespace-sensitive; anything else
     * returns null, so the caller shows the raw text.
     */
    fun getStr(key: String): Int? {
        when (key) {
            "对方已拒绝" -> return R.string.str_the_user_has_declined
            "对方已同意" -> return R.string.str_the_user_has_agreed
            "对方已取消" -> return R.string.str_the_user_has_canceled
            "对方无应答" -> return R.string.str_the_user_not_reply
            "已拒绝" -> return R.string.str_has_declined
            "已同意" -> return R.string.str_has_agreed
            "已取消" -> return R.string.str_canceled
        }
        return null
    }
}
