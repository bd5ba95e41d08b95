/*
 * Binds a shared-room message card. It fills the avatar, member count, room title and content from
 * GirlFriendShareAttachment, and picks self or other backgrounds and colors by comparing the
 * sender with the current user. Tapping anywhere on the card enters the shared room through
 * RoomFloatingWindow.
 */
package com.sellelin.destiny.nim.viewholder

import android.graphics.Color
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.event.DatingRoomEvents
import app.helper.UserRepository
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.nim.attachment.GirlFriendShareAttachment
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixveno.baselibrary.common.ClickUtils

class GroupMsgGirlFriendViewHolder(adapter: MessageListAdapter) :
    BaseChatMsgViewHolder(adapter) {

    override fun convertContentView(holder: BaseViewHolder, message: IMMessage, position: Int, isShowBubble: Boolean) {
        val attachment = message.attachment as GirlFriendShareAttachment

        val ivAvatar = holder.getView<ImageView>(R.id.iv_user_avatar)
        ImageLoader.loadImage(MainApplication.instance, attachment.avatar, ivAvatar)

        // Compared after removeKeyPrefix, so the sender account has the same form as
        // UserRepository.userId.
        val isMine = UserRepository.removeKeyPrefix(message.fromAccount) == UserRepository.userId
        val cslRoot = holder.getView<ConstraintLayout>(R.id.root_view)
        val arrowIv = holder.getView<ImageView>(R.id.iv_arrow)

        cslRoot.setBackgroundResource(if (isMine) R.drawable.icon_group_self_bg else R.drawable.icon_group_other_bg)
        // The count and the localized suffix are joined with no separator.
        holder.setText(R.id.tv_member_count, "${attachment.memberCount}${MainApplication.instance.getString(R.string.str_user_on_mic)}")
        holder.setText(R.id.tv_room_title, attachment.roomName)
        holder.setText(R.id.tv_content, attachment.content)

        // Both branches set every color and the arrow tint, so a recycled holder never keeps the
        // previous row's styling.
        if (isMine) {
            holder.setTextColor(R.id.tv_member_count, Color.parseColor("#FEFFFE"))
            holder.setTextColor(R.id.tv_room_title, Color.parseColor("#FEFFFE"))
            holder.setTextColor(R.id.tv_content, Color.parseColor("#CCFFFFFF"))
            arrowIv.setColorFilter(Color.WHITE)
        } else {
            holder.setTextColor(R.id.tv_member_count, Color.parseColor("#9896A0"))
            holder.setTextColor(R.id.tv_room_title, Color.parseColor("#111118"))
            holder.setTextColor(R.id.tv_content, Color.parseColor("#CC9896A0"))
            arrowIv.setColorFilter(Color.parseColor("#9896A0"))
        }

        // The anti-shake listener covers the whole card. The room ID is passed as a string, and
        // the scene label is derived from shareType.
        ClickUtils.setOnAntiShakeListener(cslRoot) {
            RoomFloatingWindow.enterRoom(
                attachment.roomID.toString(),
                false,
                null,
                null,
                DatingRoomEvents.instance.getSceneLabel(attachment.shareType),
                false,
                true
            )
        }
    }

    override fun getContentResId(): Int {
        return R.layout.nim_message_girl_friend_share_item
    }

    /**
     * No timestamp is shown above these messages.
     */
    override fun needShowTime(message: IMMessage): Boolean {
        return false
    }
}
