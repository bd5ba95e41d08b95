/*
 * List adapter that shows each string item as the text of the tag view in the item_user_tag row
 * layout.
 */
package com.sellelin.destiny.module.userhome.activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.noober.background.view.BLTextView;

import kotlin.Metadata;

@Metadata
public final class UserTagAdapter extends BaseAdapter<String, BaseViewHolder> {
    public UserTagAdapter() {
        super(R.layout.item_user_tag);
    }

    /**
     * Runs for each bound row and puts the item string straight into tv_tag with no formatting.
     */
    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ((BLTextView)holder.getView(R.id.tv_tag)).setText(item);
    }
}
