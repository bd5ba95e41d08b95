/*
 * Binds lottery records. Each row shows a draw-type label, a time, a four-column grid of won
 * prizes and a divider. convert does a full bind. onBindViewHolder with a non-empty payload only
 * recomputes the divider, which is how the activity refreshes the previous last row after a page
 * is appended. The divider is hidden only on the last data row.
 */
package com.sellelin.destiny.module.lottery.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.message.util.MessageManager;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.lottery.bean.PrizeBO;
import com.sellelin.destiny.module.lottery.bean.RecordListBO;
import com.sellelin.destiny.utils.image.ImageLoader;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 抽奖历史适配器
 */
public final class LotteryRecordAdapter extends BaseAdapter<RecordListBO, BaseViewHolder> implements LoadMoreModule {

    public LotteryRecordAdapter() {
        super(R.layout.item_lottery_record_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecordListBO item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // A new child adapter and GridLayoutManager are created on every bind, so the nested grid
        // always shows this item's gift list.
        final RecordChildAdapter adapter = new RecordChildAdapter();
        RecyclerView rvGift = (RecyclerView) holder.getView(R.id.rv_record);
        rvGift.setLayoutManager(new GridLayoutManager(rvGift.getContext(), 4));
        adapter.bindToRecyclerView(rvGift, true);
        adapter.setList(item.getGiftList());

        int type = item.getType();

        String typeText;
        // Type 1 is a single draw and 2 a multiple draw; any other value leaves the label empty.
        switch (type) {
            case 1:
                typeText = MessageManager.INSTANCE.getString2(R.string.str_single_lottery);
                break;
            case 2:
                typeText = MessageManager.INSTANCE.getString2(R.string.str_multiple_lottery);
                break;
            default:
                typeText = "";
                break;
        }
        holder.setText(R.id.tv_type, typeText);
        holder.setText(R.id.tv_time, item.getTime());
        // With 5 items, only the item at index 4 hides its divider.
        holder.setVisible(R.id.view, getItemPosition(item) != getData().size() - 1);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // position includes header rows, so the header count is subtracted to get the data
            // index; with one header and 10 items, position 10 gives index 9 and hides the
            // divider.
            holder.setVisible(R.id.view, position - getHeaderLayoutCount() != getData().size() - 1);
        }
    }

    /**
     * 子类列表item
     */
    public final class RecordChildAdapter extends BaseAdapter<PrizeBO, BaseViewHolder> {

        public RecordChildAdapter() {
            super(R.layout.child_item_lottery_record_layout);
        }

        @Override
        protected void convert(BaseViewHolder holder, PrizeBO item) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(item, "item");
            // The quantity reads "x" plus the number, so num 3 shows as x3.
            holder.setText(R.id.tv_count, Intrinsics.stringPlus("x", item.getNum()));
            ImageLoader.INSTANCE.loadImageWithDefault(getContext(), item.getImageUrl(), (ImageView) holder.getView(R.id.iv_gift));
        }
    }
}
