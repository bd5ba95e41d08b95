/*
 * Paged list of coin records, with load-more support from LoadMoreModule. Each row shows the
 * detail text, the post time, and a signed amount; the status view is always hidden. The list type
 * given to the constructor only picks the amount colour: type 2 uses dark grey and every other
 * type uses purple.
 */
package com.sellelin.destiny.module.mine.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.mine.bean.ChargeRecordBO;
import com.sellelin.destiny.utils.TimeUtils;

import java.text.DateFormat;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ChargePayConsumeAdapter extends BaseAdapter<ChargeRecordBO, BaseViewHolder> implements LoadMoreModule {
    private int type;

    public ChargePayConsumeAdapter(int recordType) {
        super(R.layout.item_charge_record_list);
        this.type = recordType;
    }

    /**
     * The record's own type sets the sign: 1 gives "+" and anything else gives "-". Example: 50
     * with type 1 gives "+50" followed by the str_sub text. num is assumed positive, since a
     * negative value would print a doubled sign.
     */
    private final String formatAmount(int num, int t) {
        return t == 1 ? ("+" + num + MainApplication.Companion.getInstance().getString(R.string.str_sub)) : ("-" + num + MainApplication.Companion.getInstance().getString(R.string.str_sub));
    }

    private final String formatTime(long time) {
        DateFormat sdr = TimeUtils.getFormat(MainApplication.Companion.getInstance().getString(R.string.time_MMddHHmm_1));
        // postTime is in seconds and is multiplied by 1000 as a long before formatting with the
        // MMddHHmm pattern resource.
        String formatMillis = com.blankj.utilcode.util.TimeUtils.millis2String(time * 1000, sdr);
        Intrinsics.checkNotNullExpressionValue(formatMillis, "millis2String(timeFormat, sdr)");
        return formatMillis;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChargeRecordBO item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");

        // 标题
        ((TextView)holder.getView(R.id.tv_record_title)).setText(item.getDetail());

        // 时间
        ((TextView)holder.getView(R.id.tv_record_time)).setText(formatTime(item.getPostTime()));

        // 数量
        TextView tvAmount = (TextView)holder.getView(R.id.tv_record_num);
        tvAmount.setText(formatAmount(item.getAmount(), item.getType()));

        // 隐藏状态
        ((TextView)holder.getView(R.id.tv_record_status)).setVisibility(View.GONE);

        // 颜色按列表类型区分
        if (this.type == 2) {
            tvAmount.setTextColor(Color.parseColor("#FF333333"));
        } else {
            tvAmount.setTextColor(Color.parseColor("#7050F3"));
        }
    }
}
