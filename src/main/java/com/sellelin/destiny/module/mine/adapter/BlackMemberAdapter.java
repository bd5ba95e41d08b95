/*
 * Endless, looping list of notice strings. getItemCount reports Integer.MAX_VALUE, and
 * onBindViewHolder maps each position back onto the data with a modulo, so the notices repeat in
 * turn. Binding happens in onBindViewHolder itself, and convert is left empty.
 */
package com.sellelin.destiny.module.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class BlackMemberAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The string bound most recently; it is overwritten on every bind.
     */
    private String currentItem;

    public BlackMemberAdapter() {
        super(R.layout.item_black_member_notice);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        List<String> data = getData();
        boolean isEmpty = (data != null) && !data.isEmpty() ? false : true;
        // Returns before the modulo when there is no data, avoiding a division by zero; the row
        // keeps whatever text it had.
        if (isEmpty) return;
        // 防数组越界
        String str = getData().get(position % getData().size());
        currentItem = str;
        View view = holder.getView(R.id.tv_notice);
        ((TextView) view).setText(currentItem);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_black_member_notice, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(R.layout.item_black_member_notice, parent, false)");
        BaseViewHolder baseViewHolder = new BaseViewHolder(inflate);
        return baseViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
    }

    @Override
    public int getItemCount() {
        // Reports the largest int as the row count so the list never runs out.
        return Integer.MAX_VALUE;
    }
}
