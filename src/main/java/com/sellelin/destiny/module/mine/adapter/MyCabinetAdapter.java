/*
 * Binds wine items to purchase rows. Each row shows the name, the amount divided by 100 with the
 * configured currency unit, and the image loaded from a WebP URL.
 */
package com.sellelin.destiny.module.mine.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.helper.bean.ConfigInfoBean;
import com.sellelin.destiny.module.mine.bean.WineBO;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;

import app.helper.ConfigHelper;

public final class MyCabinetAdapter extends BaseAdapter<WineBO, BaseViewHolder> {
    public MyCabinetAdapter() {
        super(R.layout.item_buy_beer);
    }

    @Override
    protected void convert(BaseViewHolder holder, WineBO item) {
        ConfigHelper helper =ConfigHelper.INSTANCE;
        ConfigInfoBean info =helper.getConfigInfo();
        // With no config info, the unit is empty.
        String unit =info==null||info.getCurrencyUnit()==null?"":info.getCurrencyUnit();
        holder.setText(R.id.tv_count, item.getName());
        // With an integer amount the division drops the remainder, e.g. 1999 shows as 19 followed
        // by the unit; the config is read again on every bind.
        holder.setText(R.id.tv_submit, (item.getAmount()) /100+" "+unit);

        ImageLoader.INSTANCE.loadImageDrawable(getContext(), OssImageUrl.toWebpUrl(item.getImageUrl()), holder.getView(R.id.iv_beer));
    }
}
