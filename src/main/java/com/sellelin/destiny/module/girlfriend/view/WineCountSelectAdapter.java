/*
 * Binds a list of wine-count choices, showing each item's second value as the count and its third
 * value as the bottle label. It marks at most one row as selected by comparing a single stored
 * index with each holder's adapter position during binding.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;

import kotlin.Triple;

public final class WineCountSelectAdapter extends BaseAdapter<Triple<Integer, String, String>, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so no row starts out selected. setSelectedPosition only
     * stores the index, and rows change their selected state only when they are next bound.
     */
    private int selectedPosition = -1;

    public WineCountSelectAdapter() {
        super(R.layout.item_wine_count_select);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Triple<Integer, String, String> triple) {
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_count);
        TextView textView2 = (TextView) baseViewHolder.getView(R.id.tv_bottle);
        if (selectedPosition == baseViewHolder.getAdapterPosition()) {
            textView.setSelected(true);
            textView2.setSelected(true);
        } else {
            textView.setSelected(false);
            textView2.setSelected(false);
        }
        baseViewHolder.setText(R.id.tv_count, triple.getSecond()).setText(R.id.tv_bottle, triple.getThird());
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
