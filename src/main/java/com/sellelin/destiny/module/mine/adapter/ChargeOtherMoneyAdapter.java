/*
 * List of other coin amounts with one selected row, using the same selection scheme as
 * ChargeAdapter: start at 0, ignore same or out-of-range indexes, refresh the old and new rows.
 * Each row shows the coin count through the str_coin_one resource, and a price made of a currency
 * prefix followed by the amount.
 */
package com.sellelin.destiny.module.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.helper.bean.ConfigInfoBean;
import com.sellelin.destiny.module.mine.bean.ChargeItemBO;

import app.helper.ConfigHelper;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ChargeOtherMoneyAdapter extends BaseQuickAdapter<ChargeItemBO, BaseViewHolder> {
    private int selectedPosition;

    public ChargeOtherMoneyAdapter() {
        super(R.layout.item_charge_other_money);
    }

    public final void selectPosition(int position) {
        if (position == this.selectedPosition) return;
        if (position < 0 || position >= getData().size()) return;
        int old = this.selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChargeItemBO item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // Marks the whole row view, not a child layout, as selected.
        holder.itemView.setSelected(this.selectedPosition == holder.getLayoutPosition());
        // The item's own unit wins when it is non-empty. Otherwise the currency unit from
        // ConfigHelper is used, and with no config or no unit there is no prefix. Example: unit ""
        // and config unit "$" with amount 9.99 gives "$9.99".
        int unitEmpty = item.getPriceUnit() == null || item.getPriceUnit().length() == 0 ? 1 : 0;
        String str = "";
        if (unitEmpty == 0) {
            str = item.getPriceUnit();
        } else {
            ConfigInfoBean config = ConfigHelper.INSTANCE.getConfigInfo();
            if (config != null) {
                String it = config.getCurrencyUnit();
                if (it != null) {
                    str = it;
                }
            }
        }
        holder.setText(R.id.tv_rose_num, MainApplication.Companion.getInstance().getString(R.string.str_coin_one, item.getCoinCount())).setText(R.id.tv_money, str + item.getPriceAmount());
    }
}
