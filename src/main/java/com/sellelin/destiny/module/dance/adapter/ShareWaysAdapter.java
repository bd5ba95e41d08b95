/*
 * Binds share options into rows. Each option is a pair of a drawable resource id and a label, and
 * its row shows that label and image.
 */
package com.sellelin.destiny.module.dance.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.utils.image.ImageLoader;

import kotlin.Metadata;
import kotlin.Pair;

@Metadata
public final class ShareWaysAdapter extends BaseAdapter {
    public ShareWaysAdapter() {
        super(R.layout.item_share_way);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object item) {
        // The untyped override casts each item to Pair and hands it on; an item of another type
        // fails the cast.
        convert(baseViewHolder, (Pair) item);
    }

    protected void convert(BaseViewHolder baseViewHolder, Pair<Integer, String> pair) {
        baseViewHolder.setText(R.id.tv_share, (CharSequence) pair.getSecond());
        ImageLoader.INSTANCE.loadResourceDrawable(getContext(), ((Number) pair.getFirst()).intValue(), (ImageView) baseViewHolder.getView(R.id.iv_share));
    }
}
