/*
 * Binds each explanation string to one text row in a list and gives the final row extra top
 * padding.
 */
package com.sellelin.destiny.module.groupChat.view;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;

import app.config.Dimens;

public final class GroupRankExplainAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    GroupRankExplainAdapter() {
        super(R.layout.item_group_rank_explain);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        TextView view = (TextView) holder.getView(R.id.tv_explain);
        view.setText(item);
        // Only the last item gets extra top spacing.
        if (holder.getAdapterPosition() == getData().size() - 1) {
            view.setPadding(0, Dimens.Companion.getItemSpacing(), 0, 0);
        } else {
            // Padding is reset here because a recycled holder may still carry the last row's
            // padding into another position.
            view.setPadding(0, 0, 0, 0);
        }
    }
}
