/*
 * Supplies the load-more footer for a list adapter. The root view is inflated from
 * layout_main_quick_load_more, and each load state (loading, complete, end, fail) maps to one
 * child view of that layout, looked up by id in the holder built on it.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.util.AdapterUtilsKt;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;

import kotlin.Metadata;

@Metadata
public final class MainLoadMoreView extends BaseLoadMoreView {
    @Override
    public View getLoadComplete(BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.load_more_load_complete_view);
    }

    @Override
    public View getLoadEndView(BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.load_more_load_end_view);
    }

    @Override
    public View getLoadFailView(BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.load_more_load_fail_view);
    }

    @Override
    public View getLoadingView(BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.load_more_loading_view);
    }

    @Override
    public View getRootView(ViewGroup viewGroup) {
        // The four state getters fetch their views from the holder made on this layout, so each of
        // those ids is expected to be present in it.
        return AdapterUtilsKt.getItemView(viewGroup, R.layout.layout_main_quick_load_more);
    }
}
