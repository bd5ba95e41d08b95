package com.sellelin.destiny.module.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.mine.bean.RechargeAnswer;

/**
 * Answers of the failed-recharge questionnaire (RechargeFailPopup): one row per answer, its text
 * beside a checkbox (cb_item) that the popup toggles when the row is tapped.
 */
public final class PurchasesFailSecondAdapter extends BaseQuickAdapter<RechargeAnswer, BaseViewHolder> {

    public PurchasesFailSecondAdapter() {
        super(R.layout.item_purchases_fail_second);
    }

    @Override
    protected void convert(BaseViewHolder holder, RechargeAnswer item) {
        holder.setText(R.id.tv_answer, item.getAnswer());
    }
}
