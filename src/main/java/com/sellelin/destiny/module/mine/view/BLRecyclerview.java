/*
 * A RecyclerView that, right after normal construction, passes its XML attributes to
 * BackgroundFactory so the background attributes declared on its layout tag are applied to it.
 */
package com.sellelin.destiny.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.noober.background.BackgroundFactory;

public class BLRecyclerview extends RecyclerView {
    public BLRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground(context, attrs);
    }

    private void applyBackground(Context context, AttributeSet attrs) {
        BackgroundFactory.setViewBackground(context, attrs, this);
    }
}
