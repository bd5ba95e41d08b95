/*
 * Shows a ding message as a centred item with no avatar, name or time. The main text depends on
 * whether the current user sent it. A second tip line is filled from the default name and the chat
 * partner's gender text, and is shown only to the sender when the attachment asks for it.
 */
package com.sellelin.destiny.nim.viewholder

import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.nim.attachment.DingMessageAttachment
import com.sellelin.destiny.utils.GenderUtils
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.msg.model.IMMessage

import app.helper.UserInfoManager

class ChatMsgDingViewHolder(adapter: MessageListAdapter) :
    BaseChatMsgViewHolder(adapter) {
    override fun getContentResId(): Int {
        return R.layout.nim_message_ding_item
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
        val attachment = message.attachment as DingMessageAttachment
        val genderText = GenderUtils.getGenderText(targetUserGender)
        val currentID = UserInfoManager.userId
        // Same choice as the reply holder: sendText for the sender, receiveText for everyone else.
        val showText = if (attachment.sendID == currentID) {
            attachment.sendText
        } else {
            attachment.receiveText
        }
        holder.setText(R.id.btv_chat_ding,showText )
        holder.setText(
            R.id.btv_chat_ding_tip, MainApplication.application.getString(
                R.string.str_room_chat_ding_tip,
                GenderUtils.getDefaultName(), genderText
            )
        )
        // The tip is always filled but is visible only when needShowTip is 1 and the current user
        // is the sender; receivers never see it.
        holder.setVisible(R.id.btv_chat_ding_tip,(attachment.needShowTip==1)&&(attachment.sendID==UserInfoManager.userId))
    }

    override fun needShowAvatarAndName(message: IMMessage?): Boolean {
        return false
    }

    override fun needShowTime(message: IMMessage): Boolean {
        return false
    }
}
