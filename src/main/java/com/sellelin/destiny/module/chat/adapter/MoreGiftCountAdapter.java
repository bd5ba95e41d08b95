/*
 * Binds gift-quantity options to rows showing the count in 14sp text. The selected option is shown
 * through the view's selected state instead of explicit colors, so its look comes from the
 * layout's resources.
 */
package com.sellelin.destiny.module.chat.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.chat.bean.GiftCountBean;

import kotlin.Metadata;

@Metadata
public final class MoreGiftCountAdapter extends BaseQuickAdapter<GiftCountBean, BaseViewHolder> {
    public MoreGiftCountAdapter() {
        super(R.layout.item_gift_count_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GiftCountBean giftCountBean) {
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_count);
        textView.setText(String.valueOf(giftCountBean.getGiftCount()));
        textView.setTextSize(14.0f);
        textView.setSelected(giftCountBean.isSelect());
    }
}
