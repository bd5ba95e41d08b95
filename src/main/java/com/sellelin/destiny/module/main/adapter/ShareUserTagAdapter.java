/*
 * Shows plain strings as tags, one per item_share_user_tag row, writing each string into that
 * row's tv_tag text view.
 */
package com.sellelin.destiny.module.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;

public final class ShareUserTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ShareUserTagAdapter() {
        super(R.layout.item_share_user_tag);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_tag, item);
    }
}
