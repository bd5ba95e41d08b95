/*
 * Binds each VIP product to an item_vip_option row: the day count, the per-day price, the total
 * price and the discount text. Both prices are prefixed with the currency unit from ConfigHelper's
 * config. The selection state supplied by BaseCheckAdapter is mirrored onto the row view.
 */
package com.sellelin.destiny.module.girlfriend.popupwindow;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.helper.bean.ConfigInfoBean;

import app.helper.ConfigHelper;

/**
 * * 弹出界面的充值列表 *
 */
public final class ProductOptionAdapter extends com.sellelin.destiny.base.BaseCheckAdapter<com.sellelin.destiny.module.mine.bean.VipProductBO> {
    
    ProductOptionAdapter() {
        super(com.sellelin.destiny.R.layout.item_vip_option);
    }
    
    @java.lang.Override()
    public void onBindSelected(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.viewholder.BaseViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.sellelin.destiny.module.mine.bean.VipProductBO item, boolean selectState) {
        // The config is read on every bind, so a changed currency unit shows on the next rebind.
        ConfigInfoBean configInfo = ConfigHelper.INSTANCE.getConfigInfo();
        String currencyUnit;
        if (configInfo == null) {
            currencyUnit = null;
        } else {
            currencyUnit = configInfo.getCurrencyUnit();
        }
        holder.setText(com.sellelin.destiny.R.id.tv_day_count, String.valueOf(item.getCount()))
                .setText(com.sellelin.destiny.R.id.tv_average_price,
                        currencyUnit + MainApplication.Companion.getInstance()
                                .getString(com.sellelin.destiny.R.string.str_money_day, Integer.valueOf(item.getOneDayPrice())))
                .setText(com.sellelin.destiny.R.id.tv_total_price,
                        currencyUnit + Integer.valueOf(item.getPrice() / 100))
                .setText(com.sellelin.destiny.R.id.tv_discount, item.getDescription());
        // The row view's selected flag follows selectState, so selected styling tracks the
        // adapter's current choice.
        holder.itemView.setSelected(selectState);
    }
}
