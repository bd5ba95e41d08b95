/*
 * Renders a shared group card in chat. The attachment's avatar, name, description and member count
 * fill the card, and its background depends on whether the current user sent it. Tapping the card
 * only shows a not-yet-available notice, and timestamps are never shown for these messages.
 */
package com.sellelin.destiny.nim.viewholder

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.nim.attachment.ChatGirlGroupShareAttachment
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixveno.baselibrary.common.ClickUtils
import app.helper.UserRepository
import me.jessyan.autosize.utils.AutoSizeUtils

class ChatGirlGroupShareViewHolder(adapter: MessageListAdapter) :
    BaseChatMsgViewHolder(adapter) {

    override fun getContentResId(): Int {
        return R.layout.nim_message_girl_group_share_item
    }

    override fun convertContentView(
        holder: BaseViewHolder,
        message: IMMessage,
        position: Int,
        flag: Boolean
    ) {
        // This unchecked cast throws if the message carries any other attachment type.
        val attachment = message.attachment as ChatGirlGroupShareAttachment

        ImageLoader.loadRoundedImageFromUrl(MainApplication.getAppContext(),
            attachment.groupAvatar,
            holder.getView<ImageView>(R.id.iv_group_avatar),
            AutoSizeUtils.dp2px(holder.context, 4f)
        )

        holder.setText(R.id.tv_group_name, attachment.groupName)

        holder.setText(R.id.tv_group_desc, attachment.shareTitle)

        // Shows the count followed by a Chinese "people have joined" suffix; for example, 12 gives
        // "12人已加入".
        holder.setText(R.id.tv_member_count, "${attachment.memberCount}人已加入")

        // The stripped sender ID is compared with the current user's ID. A match picks the
        // own-message background; anything else picks the other-user background.
        val fromUserId = UserRepository.removeKeyPrefix(message.fromAccount)

        holder.getView<ConstraintLayout>(R.id.root_view).setBackgroundResource(
            if (fromUserId == UserRepository.getUserId()) R.drawable.icon_chat_girl_friend_share_bg
            else R.drawable.icon_chat_girl_friend_share_other_bg)


        val rootView = holder.getView<View>(R.id.root_view)

        // Taps only show a localized notice as a short toast and never open the group.
        ClickUtils.setClickListener(rootView){
            ToastUtils.showShort(MainApplication.getAppContext().getString(R.string.str_version_not_open))
        }
    }

    override fun needShowTime(message: IMMessage): Boolean {
        return false
    }
}
