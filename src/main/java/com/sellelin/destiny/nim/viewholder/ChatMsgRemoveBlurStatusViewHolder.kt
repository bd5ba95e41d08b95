/*
 * Renders a notice that a blur status was removed, reusing the video-status layout. One TextView
 * gets the side-specific bubble background, an icon on one edge with 8dp padding, and text chosen
 * by comparing the attachment's open user ID with the current user.
 */
package com.sellelin.destiny.nim.viewholder

import android.widget.TextView
import app.helper.UserRepository
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.nim.attachment.RemoveBlurStatusMessageAttachment
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.msg.model.IMMessage
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 去除模糊状态
 */
class ChatMsgRemoveBlurStatusViewHolder(adapter: MessageListAdapter) :
    BaseChatMsgViewHolder(adapter) {

    override fun getContentResId(): Int {
        return R.layout.nim_message_video_status_item
    }

    override fun convertContentView(
        holder: BaseViewHolder,
        message: IMMessage,
        position: Int,
        isScrolling: Boolean
    ) {
        val attachment = message.getAttachment() as RemoveBlurStatusMessageAttachment

        val textView = holder.getView<TextView>(R.id.tv_content);
        textView.background =
            if (isLeftMessage) leftMessageBackground else rightMessageBackground
        // The icon goes at the start for left messages and at the end for right ones; a 0 means no
        // drawable on that side.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (isLeftMessage) R.drawable.icon_remove_blur_status_message else 0,
            0,
            if (isLeftMessage) 0 else R.drawable.icon_remove_blur_status_message,
            0
        )
        textView.compoundDrawablePadding = AutoSizeUtils.dp2px(MainApplication.application, 8.0F)
        // A viewer whose user ID matches getOpenUserID() sees openContent, and every other viewer
        // sees openedContent.
        textView.text =
            if (attachment.getOpenUserID() == UserRepository.getUserId()) attachment.openContent else attachment.openedContent
    }
}
