/*
 * Shows each Pair of an integer key and a label as a rounded text chip. The chip whose key equals
 * selectedIndex is highlighted. setSelectedIndex only stores the value and does not notify the
 * adapter, so rows that are already bound change only when they are bound again.
 */
package com.sellelin.destiny.module.girlfriend.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.Dimens;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.noober.background.drawable.DrawableCreator;

import kotlin.Pair;

/**
 * Describe:音效adapter
 */
public final class VoiceEffectAdapter extends BaseAdapter<Pair<Integer, String>, BaseViewHolder> {
    /**
     * Starts at 0, so the item whose key is 0 is highlighted until another index is set.
     */
    private int selectedIndex;

    public VoiceEffectAdapter() {
        super(R.layout.item_tone_effect);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Pair<Integer, String> item) {
        final TextView tvEffect = helper.getView(R.id.tv_effect);
        tvEffect.setText(item.getSecond());
        // getFirst() returns an Integer that is unboxed for the comparison with the int, so a null
        // key throws a NullPointerException here.
        tvEffect.setBackground(createBackground(item.getFirst() == selectedIndex));
        // The selected chip uses dark c_111118 text and every other chip uses white text.
        tvEffect.setTextColor(ContextCompat.getColor(MainApplication.Companion.getInstance(), item.getFirst() == selectedIndex ? R.color.c_111118 : R.color.white));
    }

    private final Drawable createBackground(boolean isSelect) {
        // All four corners use the same dp8 radius.
        final Drawable drawable = new DrawableCreator.Builder()
                .setCornersRadius(Dimens.instance.getDp8(), Dimens.instance.getDp8(), Dimens.instance.getDp8(), Dimens.instance.getDp8())
                .setSolidColor(Color.parseColor(isSelect ? "" : ""))
                .build();
        return drawable;
    }

    public final void setSelectedIndex(int i) {
        // Nothing is redrawn here, so the caller has to refresh the list for the change to show.
        selectedIndex = i;
    }
}
