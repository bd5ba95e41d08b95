package com.sellelin.destiny.module.girlfriend.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.utils.image.ImageLoader

/**
 * Members of a room (the audience list, or the partners with their income): avatar, nickname and,
 * in partner mode, the income (incomeTotal is in cents). A tap on a row hands the member's user ID
 * to onAvatarClick.
 */
class MemberListAdapter(
    private val onAvatarClick: (String) -> Unit
) : BaseAdapter<RoomMemberBO, BaseViewHolder>(R.layout.item_room_member), LoadMoreModule {

    private var partnerMode = false

    init {
        setOnItemClickListener { _, _, position ->
            onAvatarClick(getItem(position).userID ?: "")
        }
    }

    fun setPartnerMode(partner: Boolean) {
        partnerMode = partner
    }

    override fun convert(holder: BaseViewHolder, item: RoomMemberBO) {
        ImageLoader.loadImageWithDefault(MainApplication.getInstance(), item.avatar, holder.getView<ImageView>(R.id.iv_avatar))
        holder.setText(R.id.tv_name, item.nickname)
        val income = holder.getView<TextView>(R.id.tv_income)
        income.isVisible = partnerMode
        if (partnerMode) {
            income.text = String.format("%.2f", item.incomeTotal / 100.0)
        }
    }
}
