/*
 * Lists room members with an avatar, a role label and a selected state. The creator gets the owner
 * text. A member whose desk number in GirlfriendRoomViewManager's room data is 5 gets the guest
 * text. Everyone else gets a text chosen by gender. Selection is drawn from isSelect, but taps
 * only report unselected members through selectCallback, and this adapter never changes isSelect
 * itself.
 */
package com.sellelin.destiny.module.chat.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.utils.image.ImageLoader
import com.ixveno.baselibrary.common.ClickUtils

class SelectMemberAdapter(
    val selectCallback: (holder: BaseViewHolder, item: RoomMemberBO) -> Unit
) :
    BaseAdapter<RoomMemberBO, BaseViewHolder>(R.layout.item_select_member){
    override fun convert(holder: BaseViewHolder, item: RoomMemberBO) {
        val ivAvater = holder.getView<ImageView>(R.id.iv_avatar)
        val tvLiner = holder.getView<TextView>(R.id.tv_liner)
        val tvMemberLabel = holder.getView<TextView>(R.id.tv_member_label)
        val clmemberList = holder.getView<View>(R.id.cl_member_list)

        val context = MainApplication.instance
        ImageLoader.loadImageWithPlaceholder(context,item.avatar,ivAvater)

        if (item.isCreator()) {
            tvMemberLabel.text = context.getString(R.string.str_room_owner)
        } else {
            // If the room data or the desk info is null, deskNo is null, which is not 5, so the
            // gender label is used. A null userID is looked up as an empty string.
            val deskNo = GirlfriendRoomViewManager.getRoomData() ?.getDeskInfoByUserID(item.userID ?: "")?.deskNo
            if (deskNo == 5){
                tvMemberLabel.text = context.getString(R.string.str_guest)
            }else{
                // A gender of 1 gets str_close_friend; any other value gets str_bestie.
                when (item.gender) {
                    1 -> {
                        tvMemberLabel.text = context.getString(R.string.str_close_friend)
                    }

                    else -> {
                        tvMemberLabel.text = context.getString(R.string.str_bestie)
                    }
                }
            }
        }

        // Both branches set the divider visibility and the label colour, so a reused row does not
        // keep the previous member's state.
        if (!item.isSelect){
            tvLiner.visibility = View.GONE
            (tvMemberLabel.background as GradientDrawable)
                .setColor(Color.parseColor("#B2B0BA"))

        }else {
            tvLiner.visibility = View.VISIBLE
            (tvMemberLabel.background as GradientDrawable)
                .setColor(Color.parseColor("#FF3355"))
        }

        // Taps on already selected members do nothing. The callback receives the holder as well as
        // the item.
        ClickUtils.clickNoRepeat(clmemberList){
            if (!item.isSelect) {
                selectCallback(holder, item)
            }
        }
    }
}
