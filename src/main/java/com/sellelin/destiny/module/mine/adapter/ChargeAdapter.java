/*
 * Grid of recharge options with single selection. Items of view type 0 use the discount layout and
 * also show the original price struck through; type 1 uses the plain layout. selectedPosition
 * starts at 0. selectPosition ignores the current index and any out-of-range index, and refreshes
 * only the old and new rows. getSelectedItem reads the same index back.
 */
package com.sellelin.destiny.module.mine.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.mine.bean.ChargeItemBO;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ChargeAdapter extends BaseMultiItemQuickAdapter<ChargeItemBO, BaseViewHolder> {
    private int selectedPosition;

    public ChargeAdapter() {
        super();
        addItemType(0, R.layout.item_discount_charge);
        addItemType(1, R.layout.item_charge);
    }

    public final void selectPosition(int position) {
        // Returning on the same index avoids two redundant refreshes of one row.
        if (position == this.selectedPosition) return;
        if (position < 0 || position >= getData().size()) return;
        int old = this.selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    protected void convert(BaseViewHolder holder, ChargeItemBO item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // The selected state is decided per bind by comparing with the row's layout position,
        // which is why both rows are refreshed after a change.
        holder.getView(R.id.item_layout).setSelected(this.selectedPosition == holder.getLayoutPosition());
        if (holder.getItemViewType() == 0) {
            // Passing false to setGone makes the discount views visible on discount rows.
            holder.setGone(R.id.tv_discount_tip, false);
            holder.setGone(R.id.tv_discount, false);
            View view = holder.getView(R.id.tv_discount);
            TextView tv = (TextView) view;
            // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG, which draws the original price crossed out.
            tv.getPaint().setFlags(16);
            tv.setText(item.getPriceUnit() + item.getOriginalPriceAmount());
        }
        String str = item.getPriceUnit() + item.getPriceAmount();
        holder.setText(R.id.tv_rose_num, String.valueOf(item.getCoinCount())).setText(R.id.tv_money, str);
    }

    public final ChargeItemBO getSelectedItem() {
        // Returns null when the list is empty or shorter than the stored index, so callers have to
        // handle having no selection.
        return CollectionsKt.getOrNull(getData(), this.selectedPosition);
    }
}
