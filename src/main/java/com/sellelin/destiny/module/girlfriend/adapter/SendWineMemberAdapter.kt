/*
 * convert compares each row's bound position with the selected index. It sets the selected state
 * of the avatar and the name on every bind, so recycled rows are reset.
 */
package com.sellelin.destiny.module.girlfriend.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.utils.image.ImageLoader

/**
 * The room members wine can be sent to: avatar and nickname; the member at selectedPosition is
 * drawn selected.
 */
class SendWineMemberAdapter : BaseAdapter<RoomMemberBO, BaseViewHolder>(R.layout.item_send_wine_member) {

    /**
     * -1 matches no position, so no member is selected at first.
     */
    private var selected = -1

    val selectedPosition: Int
        get() = selected

    /**
     * No rows are redrawn here; a change shows only after the affected rows are bound again.
     */
    fun setSelectedPosition(position: Int) {
        selected = position
    }

    override fun convert(holder: BaseViewHolder, item: RoomMemberBO) {
        ImageLoader.loadImageWithDefault(MainApplication.getInstance(), item.avatar, holder.getView<ImageView>(R.id.iv_avatar))
        holder.setText(R.id.tv_name, item.nickname)
        val selected = holder.bindingAdapterPosition == selected
        holder.getView<ImageView>(R.id.iv_avatar).isSelected = selected
        holder.getView<TextView>(R.id.tv_name).isSelected = selected
    }
}
