/*
 * Binds each customer Q&A item's content into the item_customer_qa layout, one row per item, with
 * no click or selection handling.
 */
package com.sellelin.destiny.module.mine.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.mine.bean.CustomerQABO;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class CustomerQAAdapter extends BaseAdapter<CustomerQABO, BaseViewHolder> {
    public CustomerQAAdapter() {
        super(R.layout.item_customer_qa);
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomerQABO item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // Only the content text is bound; no other field of CustomerQABO is shown in the row.
        holder.setText(R.id.tv_content, item.getContent());
    }
}
