/*
 * Binds waiting rooms to rows that load the creator's avatar and fill the nickname, title, a
 * combined room and seat type line and the price. A tap resolves the row's creator id and opens
 * that home page through the activity given at construction. The adapter implements
 * LoadMoreModule, so the list can take further pages.
 */
package com.sellelin.destiny.module.tabmain.adapter

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.module.tabmain.bean.MainWaitingRoomBO
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity
import com.sellelin.destiny.utils.image.ImageLoader

/**
 * 等待中的房间列表 (VIP page): the creator, the room and seat type and the price of each waiting
 * room. A tap opens the creator's home page.
 */
class GetWaitMMListAdapter(private val activity: Activity, private val isMine: Boolean = false) :
    BaseAdapter<MainWaitingRoomBO, BaseViewHolder>(R.layout.item_main_wait_room), LoadMoreModule {

    init {
        // The creator id is held as text: "123" becomes 123, while a missing creator or a value
        // such as "abc" gives null and the tap is ignored.
        setOnItemClickListener { _, _, position ->
            val creatorId = getItem(position).creatorInfo?.id?.toIntOrNull() ?: return@setOnItemClickListener
            UserHomePageActivity.launcher.start(activity, creatorId, false)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MainWaitingRoomBO) {
        ImageLoader.loadAvatar(context, item.creatorInfo?.avatar, holder.getView<ImageView>(R.id.iv_wait_avatar))
        holder.setText(R.id.tv_wait_nickname, item.creatorInfo?.nickname)
        holder.setText(R.id.tv_wait_title, item.title)
        // trim drops the joining space when one side is empty: "" and "Single" give "Single".
        holder.setText(R.id.tv_wait_room_type, "${item.roomTypeContent} ${item.seatTypeContent}".trim())
        holder.setText(R.id.tv_wait_price, item.price)
    }
}
