/*
 * Binds report-reason items to a selectable list row, showing the reason text and switching
 * background drawable and text color on the item's checked flag. Both branches set the background
 * and the text color, so a recycled row never keeps the look of the item it showed before.
 */
package com.sellelin.destiny.module.chat.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.userhome.bean.ReportReasonBean;

import kotlin.Metadata;

@Metadata
public final class EvaluationReasonAdapter extends BaseAdapter<ReportReasonBean, BaseViewHolder> {
    public EvaluationReasonAdapter() {
        super(R.layout.item_evaluation_reason);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReportReasonBean reportReasonBean) {
        ((TextView) baseViewHolder.getView(R.id.tv_title)).setText(reportReasonBean.getReason());
        ((TextView) baseViewHolder.getView(R.id.tv_title)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_item_evaluation_unselected));
        // The early return keeps the unselected styling below from overwriting the selected look;
        // checked rows get the selected drawable and a distinct text color.
        if (reportReasonBean.isChecked()) {
            ((TextView) baseViewHolder.getView(R.id.tv_title)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_item_evaluation_selected));
            ((TextView) baseViewHolder.getView(R.id.tv_title)).setTextColor(Color.parseColor("#FF5DC6FF"));
            return;
        }
        ((TextView) baseViewHolder.getView(R.id.tv_title)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_item_evaluation_unselected));
        ((TextView) baseViewHolder.getView(R.id.tv_title)).setTextColor(Color.parseColor("#FF9896A0"));
    }
}
