package com.sellelin.destiny.module.girlfriend.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter

/**
 * The preset bottle counts of the send-wine panel: first is the count sent, second the label. The
 * row at selectedPosition is drawn selected; -1 selects none.
 */
class SendWineCountAdapter : BaseAdapter<Pair<Int, String>, BaseViewHolder>(R.layout.item_send_wine_count) {

    private var selected = -1

    val selectedPosition: Int
        get() = selected

    fun setSelectedPosition(position: Int) {
        selected = position
    }

    override fun convert(holder: BaseViewHolder, item: Pair<Int, String>) {
        val label = holder.getView<TextView>(R.id.tv_count)
        label.text = item.second
        // Set in both branches, because recycled rows keep their earlier state.
        label.isSelected = holder.bindingAdapterPosition == selected
    }
}
