/*
 * Binds gift-quantity choices to a row that shows the count and styles the chosen one. A selected
 * count gets red text and the shape_select_count_bg background, while others get grey text on a
 * transparent background.
 */
package com.sellelin.destiny.module.chat.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.chat.bean.GiftCountBean;

import kotlin.Metadata;

@Metadata
public final class GiftCountAdapter extends BaseQuickAdapter<GiftCountBean, BaseViewHolder> {
    public GiftCountAdapter() {
        super(R.layout.slect_gift_count_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GiftCountBean giftCountBean) {
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_count);
        textView.setText(String.valueOf(giftCountBean.getGiftCount()));
        if (giftCountBean.isSelect()) {
            textView.setTextColor(Color.parseColor("#FF3355"));
            textView.setBackgroundResource(R.drawable.shape_select_count_bg);
            // Returning here keeps the unselected styling from replacing the selected one; both
            // paths set color and background, so recycled rows are fully restyled.
            return;
        }
        textView.setTextColor(Color.parseColor("#9896A0"));
        textView.setBackgroundResource(R.color.transparent);
    }
}
