/*
 * Shows a centred reply notice for a ding message, with no avatar, name or time.
 */
package com.sellelin.destiny.nim.viewholder

import com.sellelin.destiny.R
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.nim.attachment.DingReturnMessageAttachment
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.msg.model.IMMessage

import app.helper.UserInfoManager

class ChatMsgDingReturnViewHolder(adapter: MessageListAdapter) :
    BaseChatMsgViewHolder(adapter) {
    override fun getContentResId(): Int {
        return R.layout.nim_message_ding_return_item
    }

    override fun isMiddleItem(): Boolean {
        return true
    }

    override fun convertContentView(
        holder: BaseViewHolder,
        message: IMMessage,
        position: Int,
        includeReceiveGiftReplyEvent: Boolean
    ) {
        // The same attachment carries two texts: the sender sees sendText and everyone else sees
        // receiveText, decided by comparing sendID with the logged-in user id.
        val attachment = message.attachment as DingReturnMessageAttachment
        val currentID = UserInfoManager.userId
        val showText = if (attachment.sendID == currentID) {
            attachment.sendText
        } else {
            attachment.receiveText
        }
        holder.setText(R.id.btv_chat_ding_tip, showText)
    }

    override fun needShowAvatarAndName(message: IMMessage?): Boolean {
        return false
    }

    override fun needShowTime(message: IMMessage): Boolean {
        return false
    }
}
