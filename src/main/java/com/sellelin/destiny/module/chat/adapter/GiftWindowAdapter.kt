/*
 * Binds gift box entries to one card layout: a coloured label, up to three gift lines, a rose
 * count, a name, a background image and a gift icon. The label colour comes from labelColor only
 * when it is a six-digit hex code starting with #; otherwise a fixed colour is used. The label's
 * background is cast to GradientDrawable and recoloured, so the layout must give it that drawable
 * type.
 */
package com.sellelin.destiny.module.chat.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.bean.GiftBoxList
import com.sellelin.destiny.utils.image.ImageLoader
import java.util.regex.Pattern

class GiftWindowAdapter : BaseAdapter<GiftBoxList, BaseViewHolder>(R.layout.item_send_gift_window) {
    override fun convert(holder: BaseViewHolder, item: GiftBoxList) {

        // 验证颜色是否是十六进制
        val pattern = Pattern.compile("^#([A-Fa-f0-9]{6})$")
        val matcher = pattern.matcher(item.labelColor)


        // 获取礼物标签 TextView
        val tvGiftLable = holder.getView<TextView>(R.id.tv_gift_lable)
        // 礼物标签、颜色背景、
        tvGiftLable.text = item.labelName
        if (matcher.matches()){
            (tvGiftLable.background as GradientDrawable)
                .setColor(Color.parseColor(item.labelColor ))
        }else{
            (tvGiftLable.background as GradientDrawable)
                .setColor(Color.parseColor("#FF3355"))
        }

        // All three lines are cleared first, so a reused view keeps no gift text from an earlier
        // item when giftList has fewer than three entries.
        holder.getView<TextView>(R.id.tv_first_gift).text = ""
        holder.getView<TextView>(R.id.tv_second_gift).text = ""
        holder.getView<TextView>(R.id.tv_third_gift).text = ""
        // Entries after the third fall into the empty else branch. An empty list leaves all three
        // lines blank, because 0..-1 is an empty range.
        for (i in 0..(item.giftList.size - 1)) {
            when (i) {
                0 -> {
                    holder.getView<TextView>(R.id.tv_first_gift).text = item.giftList[i]
                }

                1 -> {
                    holder.getView<TextView>(R.id.tv_second_gift).text = item.giftList[i]

                }

                2 -> {
                    holder.getView<TextView>(R.id.tv_third_gift).text = item.giftList[i]
                }

                else -> {}
            }
        }
        holder.getView<TextView>(R.id.tv_rose_count).text = item.roseCount.toString()

        val context = MainApplication.instance
        ImageLoader.loadImageDrawable(
            context,
            item.backendImage.url,
            holder.getView<ImageView>(R.id.iv_background_bottom)
        )
        holder.getView<TextView>(R.id.tv_gift_name).text = item.name

        ImageLoader.loadImageDrawable(context,item.giftImage.url,holder.getView<ImageView>(R.id.iv_gift_icon))
    }
}
