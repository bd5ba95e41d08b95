/*
 * Shows one page of a shared gift list. Each adapter instance receives the full list, a page index
 * and a page size, and maps its local positions onto that page's slice. Rows show the gift image,
 * name and rose count, plus an optional label image sized in dp. The gift count is added only when
 * filterType is not ShowGiftView.INDEX_ZERO. Tapping an unselected gift reports it through
 * selectCallBack with the adapter position, marks it selected and redraws the row. This adapter
 * never clears isSelected itself.
 */
package com.sellelin.destiny.module.chat.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.helper.bean.GiftListBO
import com.sellelin.destiny.module.chat.widget.ShowGiftView
import com.sellelin.destiny.utils.image.ImageLoader
import com.ixveno.baselibrary.common.ClickUtils
import me.jessyan.autosize.utils.AutoSizeUtils

class GiftListAdapter(
    private val listdata: ArrayList<GiftListBO>,
    private val mIndex: Int,
    private val mPageSize: Int,
    private val filterType: Int,

    val selectCallBack: (giftListBO: GiftListBO, position: Int) -> Unit
) : BaseAdapter<GiftListBO, BaseViewHolder>(R.layout.item_gift_shape) {

    override fun getItemCount(): Int {
        // Every page holds mPageSize items except the last. With 10 items and a page size of 8,
        // page 0 shows 8 and page 1 shows 10 - 8 = 2.
        return if (listdata.size <= ((mIndex + 1) * mPageSize)) listdata.size - (mIndex * mPageSize) else mPageSize
    }
    override fun getItemId(position: Int): Long {
        // Ids are indexes into the full list: page 1, position 0, size 8 gives id 8.
        return (position + (mIndex * mPageSize)).toLong()
    }
    override fun getItem(position: Int): GiftListBO {
        // The position is offset by the page start into listdata, which matches the count from
        // getItemCount.
        return listdata[position + mIndex * mPageSize]
    }
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: GiftListBO) {
        val context = MainApplication.instance
        // 加载礼物图片
        ImageLoader.loadImageDrawable(
            context,
            item.imageUrl,
            holder.getView<ImageView>(R.id.iv_gift_avatar)
        )


        // 设置礼物名字和所需鲜花
        holder.getView<TextView>(R.id.tv_gift_name).text = item.name
        holder.getView<TextView>(R.id.tv_rose_count).text = item.roseCount.toString()

        val clGift = holder.getView<View>(R.id.cl_gift)
        // 礼物标签
        val ivGiftLabel = holder.getView<ImageView>(R.id.iv_gift_label)

        if (item.label == null){
            ivGiftLabel.visibility = View.GONE
        }else{
            ivGiftLabel.visibility = View.VISIBLE
            (ivGiftLabel.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The label's height and width are in dp and converted to pixels. The label itself
                // was checked above, but its height and width must also be non-null or !! throws.
                this.height = AutoSizeUtils.dp2px(this@GiftListAdapter.context, item.label?.height!!.toFloat())
                this.width = AutoSizeUtils.dp2px(this@GiftListAdapter.context, item.label?.width!!.toFloat())
            }.let {
                ivGiftLabel.layoutParams = it
            }
            ImageLoader.loadImageDrawable(context,
                item.label?.imageUrl,
                ivGiftLabel)
        }
        // The count view is hidden for the INDEX_ZERO filter and shows giftNum for any other
        // filter.
        if (filterType == ShowGiftView.INDEX_ZERO){
            holder.getView<TextView>(R.id.tv_bag_gift_counts).visibility = View.GONE
        }else{
            holder.getView<TextView>(R.id.tv_bag_gift_counts).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_bag_gift_counts).text = item.giftNum.toString()
        }



        // 设置选中状态
        if (item.isSelected) {
            // The background is set in both branches because a reused holder may come from a
            // selected row; a resource id of 0 removes it.
            clGift.setBackgroundResource(R.drawable.selected_gift_shape)
        } else {
            clGift.setBackgroundResource(0)
        }

        // 点击事件
        ClickUtils.clickNoRepeat(clGift) {
            // 未选择条目才响应点击事件，避免无意义的点击
            if (!item.isSelected) {
                // 回调事件
                selectCallBack(item, holder.adapterPosition)
                // 更新选中状态
                item.isSelected = true

                // A selected item ignores further taps, so each item fires the callback only once.
                // The notified row then rebinds with the selected background.
                notifyItemChanged(holder.adapterPosition)
            }
        }
    }
}
