package com.sellelin.destiny.module.girlfriend.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.bean.RoomApplyBean
import com.sellelin.destiny.module.girlfriend.bean.RoomApplyType
import com.sellelin.destiny.utils.image.ImageLoader

/**
 * The queue of applications to the room creator: who applies, for what (to speak as a guest, or
 * for the bestie seat), and the agree / decline buttons, reported as child clicks.
 */
class GirlfriendRoomApplyAdapter :
    BaseQuickAdapter<RoomApplyBean, BaseViewHolder>(R.layout.item_girlfriend_room_apply) {

    init {
        addChildClickViewIds(R.id.tv_agree, R.id.tv_refuse)
    }

    override fun convert(holder: BaseViewHolder, item: RoomApplyBean) {
        ImageLoader.loadAvatar(MainApplication.getInstance(), item.applyAvatar, holder.getView<ImageView>(R.id.iv_avatar))
        holder.setText(R.id.tv_name, item.applyNickname)
        val what = if (item.applyType == RoomApplyType.MALE_FRIEND) {
            R.string.str_apply_for_bestie_seat
        } else {
            R.string.str_apply_to_speak
        }
        holder.setText(R.id.tv_apply_type, what)
    }
}
