/*
 * Binds each room entry to a card showing overlapping avatars, a member count with a localized
 * suffix, the room name and a wave icon, and gives the first and last cards wider outer insets.
 * convert runs for every bound position and rewrites the margins each time because holders are
 * recycled. Tapping the card enters the room through RoomFloatingWindow.
 */
package com.sellelin.destiny.module.groupChat.adapter

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow
import com.sellelin.destiny.module.groupChat.bean.GirlFriendDataBO
import com.sellelin.destiny.module.tabmain.widget.AvatarOverlapView
import com.sellelin.destiny.utils.image.ImageLoader
import com.ixveno.baselibrary.common.ClickUtils
import me.jessyan.autosize.utils.AutoSizeUtils

class GirlFriendDateListAdapter : BaseAdapter<GirlFriendDataBO, BaseViewHolder>(R.layout.item_girl_friend_date_list) {

    override fun convert(holder: BaseViewHolder, item: GirlFriendDataBO) {
        val constraintLayout = holder.getView<ConstraintLayout>(R.id.data_root_view)
        val layoutParams = constraintLayout.layoutParams as ConstraintLayout.LayoutParams
        // Every branch sets all four margins, so a recycled card never keeps an earlier position's
        // insets. Position 0 gets a 16dp leading inset, the last a 16dp trailing inset, and the
        // others 4dp per side, giving 8dp between cards.
        when (holder.adapterPosition) {
            0 -> layoutParams.setMargins(AutoSizeUtils.dp2px(context, 16f), AutoSizeUtils.dp2px(context, 12f), AutoSizeUtils.dp2px(context, 4f), 0)
            // With a single item, position 0 takes the first branch, so that card gets a 16dp
            // leading inset but only a 4dp trailing one.
            data.size - 1 -> layoutParams.setMargins(AutoSizeUtils.dp2px(context, 4f), AutoSizeUtils.dp2px(context, 12f), AutoSizeUtils.dp2px(context, 16f), 0)
            else -> layoutParams.setMargins(AutoSizeUtils.dp2px(context, 4f), AutoSizeUtils.dp2px(context, 12f), AutoSizeUtils.dp2px(context, 4f), 0)
        }
        // Reassigning the params makes the view request layout so that the new margins take
        // effect.
        constraintLayout.layoutParams = layoutParams
        holder.getView<AvatarOverlapView>(R.id.avatar_list).setDataList(item.userList)
        // The count and suffix are joined with no separator, so 5 becomes "5" followed by the
        // str_people text.
        holder.setText(R.id.tv_data_count, item.userCount.toString() + MainApplication.getInstance().getString(R.string.str_people))
        holder.setText(R.id.tv_room_name, item.roomName)
        ImageLoader.loadResourceImage(context, R.drawable.icon_girl_friend_online, holder.getView<ImageView>(R.id.iv_wave))
        ClickUtils.setClickListener(holder.getView(R.id.data_root_view)) {
            // Each tap enters the room by its roomID and passes a fixed source label.
            RoomFloatingWindow.enterRoom(item.roomID, source = "姐妹团")
        }
    }
}
