/*
 * Binds one recommended user's photo list: each row loads its image with rounded corners, 8dp
 * converted to pixels for the screen. A tap on any photo opens the home page of the user the
 * adapter was built for, whatever the position.
 */
package com.sellelin.destiny.module.tabmain.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.module.authentication.bean.ImageBO
import com.sellelin.destiny.module.tabmain.bean.MainFindObjectBO
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.image.ImageLoader
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Photos of a recommended user's row; a tap on one opens that user's home page.
 */
class FindObjectImageAdapter(var mainFindObjectBO: MainFindObjectBO) :
    BaseAdapter<ImageBO, BaseViewHolder>(R.layout.item_find_object_image) {

    init {
        // The user id is read at tap time, so assigning a new mainFindObjectBO sends later taps to
        // that user; a missing user or an id of 0 launches nothing.
        setOnItemClickListener { _, _, _ ->
            val userId = mainFindObjectBO.userInfo?.id ?: 0
            if (userId != 0) {
                UserHomePageActivity.launcher.start(context, userId, false)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: ImageBO) {
        ImageLoader.loadRoundedImage(
            context,
            OssImageUrl.toWebpUrl(item.url),
            holder.getView<ImageView>(R.id.iv_find_object_image),
            AutoSizeUtils.dp2px(context, 8f)
        )
    }
}
