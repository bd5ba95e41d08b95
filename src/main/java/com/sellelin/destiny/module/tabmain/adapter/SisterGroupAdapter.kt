/*
 * Binds each group to a row: a rounded avatar (4dp), name, introduction, a member count with the
 * people label appended, and an overlapping strip of member avatars. It implements LoadMoreModule
 * for paged loading.
 */
package com.sellelin.destiny.module.tabmain.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.groupChat.bean.MyGroupInfo
import com.sellelin.destiny.module.tabmain.widget.AvatarOverlapView
import com.sellelin.destiny.utils.image.ImageLoader
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Sister groups of the main tab: avatar, name, introduction, member count and member avatars.
 */
class SisterGroupAdapter : BaseAdapter<MyGroupInfo, BaseViewHolder>(R.layout.item_main_sister_group), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: MyGroupInfo) {
        ImageLoader.loadRoundedImage(
            context, item.avatar, holder.getView<ImageView>(R.id.iv_sister_group_avatar),
            AutoSizeUtils.dp2px(context, 4f)
        )
        holder.setText(R.id.tv_sister_group_name, item.name)
        holder.setText(R.id.tv_sister_group_content, item.content)
        // The count is the number followed directly by the str_people string from the application,
        // so 12 and that label are joined without a space.
        holder.setText(
            R.id.tv_sister_group_count,
            item.userCount.toString() + MainApplication.getInstance().getString(R.string.str_people)
        )
        // setDataList clears the view's list before filling it, so a recycled row never keeps the
        // previous group's avatars; a null list shows none.
        holder.getView<AvatarOverlapView>(R.id.aol_sister_group_member).setDataList(item.userList)
    }
}
