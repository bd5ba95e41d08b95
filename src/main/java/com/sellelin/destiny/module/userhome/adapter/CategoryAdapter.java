/*
 * Shows one category chip per item, with its name and selected state taken from a CategoryListBO.
 */
package com.sellelin.destiny.module.userhome.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.userhome.bean.CategoryListBO;
import com.noober.background.view.BLTextView;

/**
 * 用户-功能 homepage category related
 */
public final class CategoryAdapter extends BaseAdapter<CategoryListBO, BaseViewHolder> {

    public CategoryAdapter() {
        super(R.layout.item_category_list_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategoryListBO categoryListBO) {
        // setSelected lets any selected-state drawable or color in the layout show which category
        // is chosen, so the list must be rebound after the select flags change.
        BLTextView categoryView = baseViewHolder.getView(R.id.tv_category);
        categoryView.setText(categoryListBO.getName());
        categoryView.setSelected(categoryListBO.isSelect());
    }
}
