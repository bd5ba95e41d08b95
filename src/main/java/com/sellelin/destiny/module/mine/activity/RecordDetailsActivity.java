/*
 * List screen for charge records, built on the generic record activity. This class supplies the
 * row binding, the empty hint, the titles, the service class to query and a way to pull the record
 * list out of a page result. Each row shows the post time, a description and a signed amount. The
 * footer link opens the dating history screen.
 */
package com.sellelin.destiny.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseRecordActivity;
import com.sellelin.destiny.base.ColorUtils;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.base.PageResult;
import com.sellelin.destiny.module.mine.bean.ChargeRecordBO;
import com.sellelin.destiny.module.mine.bean.ChargeRecordBean;
import com.sellelin.destiny.module.mine.net.ChargeRecordService;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.List;

import kotlin.Unit;

public final class RecordDetailsActivity extends BaseRecordActivity<ChargeRecordBO> {
    public static final Companion Companion = new Companion();

    @Override
    protected void convertItem(BaseViewHolder holder, ChargeRecordBO item) {
        // The post time is a long timestamp, formatted with the date format the base class
        // provides.
        holder.setText(R.id.tv_date, this.getDateFormat().format(Long.valueOf(item.getPostTime())));
        holder.setText(R.id.tv_desc, item.getDetail());
        // Type 1 shows the amount with a leading "+" and type 2 with a leading "-", each in its
        // own colour. For any other type the count view keeps the text and colour it had before,
        // which on a recycled row can come from another record.
        switch (item.getType()) {
            case 1:
                holder.setTextColor(R.id.tv_count, ColorUtils.withAlpha(7360755, 1.0F));
                holder.setText(R.id.tv_count, "+" + item.getAmountText());
                break;
            case 2:
                holder.setTextColor(R.id.tv_count, ColorUtils.withAlpha(16724821, 1.0F));
                holder.setText(R.id.tv_count, "-" + item.getAmountText());
                break;
        }

    }

    @Override
    protected String getEmptyHint() {
        String hint = MainApplication.Companion.getApplication().getString(R.string.str_no_charge_record);
        return hint;
    }

    @Override
    public Class<ChargeRecordService> getRecordClass() {
        return ChargeRecordService.class;
    }

    @Override
    protected void hideMoreView(TextView tv) {
        // Turns the base class's "more" view into a dating-history link that opens
        // LineRecordActivity from this screen.
        tv.setText(MainApplication.Companion.getApplication().getString(R.string.str_dating_history));
        tv.setTextColor(ColorUtils.withAlpha(7360755, 1.0F));
        ClickUtils.INSTANCE.setClickListener(tv, it -> {
            LineRecordActivity.companion.start(this);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected List<ChargeRecordBO> extractRecords(PageResult result) {
        ChargeRecordBean bean;
        // A page result of any other type, or null, gives a null list instead of a cast error.
        if (result instanceof ChargeRecordBean) {
            bean = (ChargeRecordBean) result;
        } else {
            bean = null;
        }

        return bean != null ? bean.getRechargeList() : null;
    }

    @Override
    protected void setDefaultTitle(TextView tv) {
        tv.setText(MainApplication.Companion.getApplication().getString(R.string.str_details));
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts the screen from any context with a plain intent and no extras.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, RecordDetailsActivity.class));
        }
    }
}
