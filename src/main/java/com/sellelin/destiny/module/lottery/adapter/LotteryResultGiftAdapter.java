/*
 * Binds each won gift in a lottery result to a row. The row shows the gift's image, its name, its
 * rose count followed by the coin string, and a quantity label that appears only for more than
 * one.
 */
package com.sellelin.destiny.module.lottery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.lottery.bean.LotteryGiftBO;
import com.sellelin.destiny.utils.image.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

/**
 * 抽奖结果礼物适配器
 */
public final class LotteryResultGiftAdapter extends BaseAdapter<LotteryGiftBO, BaseViewHolder> {

    public LotteryResultGiftAdapter() {
        super(R.layout.item_lottery_result_gift);
    }

    @Override
    protected void convert(BaseViewHolder holder, LotteryGiftBO item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");

        // Images load with the application context, not the adapter's context.
        ImageLoader.INSTANCE.loadImageDrawable(MainApplication.companion.getInstance(), item.getImageUrl(), (ImageView) holder.getView(R.id.iv_gift_image));
        ((TextView) holder.getView(R.id.tv_gift_name)).setText(item.getName());
        ((TextView) holder.getView(R.id.tv_gift_rose)).setText(item.getRoseCount() + MainApplication.companion.getInstance().getString(R.string.str_coin));

        // A quantity of 1 or less hides the label; above 1 the text is set, so num 3 shows x3.
        holder.setGone(R.id.tv_gift_num, item.getNum() <= 1);
        if (item.getNum() > 1) {
            ((TextView) holder.getView(R.id.tv_gift_num)).setText(Intrinsics.stringPlus("x", item.getNum()));
        }
    }
}
