package com.sellelin.destiny.module.mine.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.mine.bean.RosePriceTextBO;
import com.sellelin.destiny.module.mine.bean.RoseSettingBO;

/**
 * The rose prices a user charges (RoseSettingActivity): one row per kind of price, its title and
 * the price now chosen (the selected entry of its list), which a tap on the row lets the user
 * change.
 */
public final class RoseSettingAdapter extends BaseAdapter<RoseSettingBO, BaseViewHolder> {

    public RoseSettingAdapter() {
        super(R.layout.item_rose_setting);
    }

    @Override
    protected void convert(BaseViewHolder holder, RoseSettingBO item) {
        holder.setText(R.id.tv_title, item.getTitle());
        String price = "";
        if (item.getRosePriceList() != null) {
            for (RosePriceTextBO option : item.getRosePriceList()) {
                if (option.isSelected()) {
                    price = option.getIntPrice() + getContext().getString(R.string.str_coin);
                }
            }
        }
        holder.setText(R.id.tv_price, price);
    }
}
