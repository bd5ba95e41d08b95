/*
 * Binds one photo tile in two steps. First it sets the tile's outer margins from its position in
 * the list. Then it shows either the add button or the photo. A PhotoBO with isAdd set is drawn as
 * the add tile. Any other item loads its URL into a rounded image, and its check mark and stroke
 * appear only while isSelect is true.
 */
package com.sellelin.destiny.module.dance.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.dance.bean.PhotoBO
import com.sellelin.destiny.utils.image.ImageLoader
import app.config.Dimens

class PhotoSelectAdapter : BaseAdapter<PhotoBO, BaseViewHolder>(R.layout.item_photo_select) {

    override fun convert(holder: BaseViewHolder, item: PhotoBO) {
        val lp = holder.getView<ConstraintLayout>(R.id.root_view).layoutParams as RecyclerView.LayoutParams
        // Position 0 is tested first, so a one-item list gets only the start margin and no end
        // margin.
        when (holder.adapterPosition) {
            0 -> {
                lp.setMargins(Dimens.startMargin(), 0, 0, 0)
            }
            data.size - 1 -> {
                lp.setMargins(Dimens.itemSpacing(), 0, Dimens.endMargin(), 0)
            }
            else -> {
                lp.setMargins(Dimens.itemSpacing(), 0, 0, 0)
            }
        }
        // Assigning the params back makes the view lay out again with the new margins.
        holder.getView<ConstraintLayout>(R.id.root_view).layoutParams = lp
        if (item.isAdd) {
            holder.setGone(R.id.iv_add, false)
            holder.setGone(R.id.iv_photo, true)
            holder.setGone(R.id.iv_selected, true)
            holder.setGone(R.id.photo_stroke, true)
        } else {
            holder.setGone(R.id.iv_add, true)
            holder.setGone(R.id.iv_photo, false)
            holder.setGone(R.id.iv_selected, !item.isSelect)
            holder.setGone(R.id.photo_stroke, !item.isSelect)
            ImageLoader.loadRoundedImageFromUrl(MainApplication.getAppContext(), item.url, holder.getView<ImageView>(R.id.iv_photo), Dimens.itemSpacing())
        }
    }
}
