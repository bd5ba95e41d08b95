/*
 * Binds one gift cell in the gift-box grid filled by GiftBoxConentAdapter. It loads the gift image
 * from its URL through ImageLoader and shows the gift name and its rose count followed by the
 * str_coin text.
 */
package com.sellelin.destiny.module.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.bean.GiftDetailInfo;
import com.sellelin.destiny.utils.image.ImageLoader;

import kotlin.Metadata;

@Metadata
public final class GiftDetailAdapter extends BaseAdapter<GiftDetailInfo, BaseViewHolder> {
    public GiftDetailAdapter() {
        super(R.layout.item_gift_detail);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GiftDetailInfo giftDetailInfo) {
        // The application context is used for loading, so the request is not tied to an activity's
        // lifecycle.
        ImageLoader.INSTANCE.loadImageDrawable(MainApplication.companion.getInstance(), giftDetailInfo.getGiftImage().getUrl(), (ImageView) baseViewHolder.getView(R.id.iv_gift_icon));
        ((TextView) baseViewHolder.getView(R.id.tv_gift_name)).setText(giftDetailInfo.getName());
        ((TextView) baseViewHolder.getView(R.id.tv_rose_counts)).setText(giftDetailInfo.getRoseCount() + MainApplication.companion.getInstance().getString(R.string.str_coin));
    }
}
