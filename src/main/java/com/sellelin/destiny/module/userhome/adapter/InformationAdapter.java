/*
 * Shows one plain string per row in the tv_tabel text view.
 */
package com.sellelin.destiny.module.userhome.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;

public final class InformationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public InformationAdapter() {
        super(R.layout.item_user_information);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        TextView titleView = baseViewHolder.getView(R.id.tv_tabel);
        titleView.setText(s);
    }
}
