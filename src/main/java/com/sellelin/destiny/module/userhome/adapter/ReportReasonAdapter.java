/*
 * Binds the list of report reasons, where each reason's checked flag decides the background and
 * text color of its label.
 */
package com.sellelin.destiny.module.userhome.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.userhome.bean.ReportReasonBean;

public final class ReportReasonAdapter extends BaseQuickAdapter<ReportReasonBean, BaseViewHolder> {

    public ReportReasonAdapter() {
        super(R.layout.item_report_reason);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReportReasonBean bean) {
        baseViewHolder.<TextView>getView(R.id.tv_title).setText(bean.getReason());
        // The unchecked background is set first, and the branch below always replaces it with the
        // background that matches the checked flag.
        baseViewHolder.<TextView>getView(R.id.tv_title).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_report_reason_uncheck));
        if (bean.isChecked()) {
            baseViewHolder.<TextView>getView(R.id.tv_title).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_report_reason_checked));
            // Both the background and the text color are set in each branch because a recycled
            // holder may carry the colors of a row bound before.
            baseViewHolder.<TextView>getView(R.id.tv_title).setTextColor(Color.parseColor("#7050F3"));
        } else {
            baseViewHolder.<TextView>getView(R.id.tv_title).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_report_reason_uncheck));
            baseViewHolder.<TextView>getView(R.id.tv_title).setTextColor(Color.parseColor("#ff9896a0"));
        }
    }
}
