/*
 * Shows one row per day of a gift box, with a day label and a four-column grid of that day's
 * gifts. The first time an item is bound, its gift list is expanded into one entry per unit, so a
 * gift with quantity n appears n times in the grid. The result is stored back on the item and
 * reused on later binds, and each bind creates a new GiftDetailAdapter for the nested grid.
 */
package com.sellelin.destiny.module.chat.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.bean.GiftDetailInfo;
import com.sellelin.destiny.module.chat.bean.GiftListInfo;

import java.util.ArrayList;

import kotlin.Metadata;

@Metadata
public final class GiftBoxConentAdapter extends BaseAdapter<GiftListInfo, BaseViewHolder> {
    public GiftBoxConentAdapter() {
        super(R.layout.item_gift_conent);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GiftListInfo giftListInfo) {
        ((TextView) baseViewHolder.getView(R.id.tv_day_counts)).setText(MainApplication.companion.getInstance().getString(R.string.str_no_num) + giftListInfo.getDay() + MainApplication.companion.getInstance().getString(R.string.str_day));
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.rv_gift_detail);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The expansion runs only while the cached detail list is null, so scrolling a row back
        // into view does not rebuild or duplicate it.
        if (giftListInfo.getGiftDetailList() == null) {
            ArrayList<GiftDetailInfo> arrayList = new ArrayList<>();
            if (!giftListInfo.getGiftInfoList().isEmpty()) {
                for (GiftDetailInfo giftDetailInfo : giftListInfo.getGiftInfoList()) {
                    // Quantities of 1 or less, including 0 or negative, add the gift once; a
                    // quantity of 3 adds the same object three times, filling three grid cells.
                    if (giftDetailInfo.getNum() <= 1) {
                        arrayList.add(giftDetailInfo);
                    } else {
                        int num = giftDetailInfo.getNum();
                        if (num > 0) {
                            int i = 0;
                            do {
                                i++;
                                arrayList.add(giftDetailInfo);
                            } while (i < num);
                        }
                    }
                }
            }
            giftListInfo.setGiftDetailList(arrayList);
        }
        BaseAdapter<GiftDetailInfo, BaseViewHolder> detailAdapter = new GiftDetailAdapter();
        // The nested grid gets a new adapter on every bind, so it never shows data from the row
        // this holder showed before.
        detailAdapter.bindToRecyclerView(recyclerView, true);
        detailAdapter.setList(giftListInfo.getGiftDetailList());
    }
}
