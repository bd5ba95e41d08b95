/*
 * Image view that keeps the drawable's aspect ratio: it takes the width from the spec and derives
 * the height, and measures normally when there is no drawable.
 */
package com.sellelin.destiny.module.login.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public final class FitImageView extends AppCompatImageView {
    public FitImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // androidx.appcompat.widget.AppCompatImageView, android.widget.ImageView, android.view.View
    protected void onMeasure(int i, int i2) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int size = View.MeasureSpec.getSize(i);
            // The height spec is ignored; e.g. width 1080 with a 200x100 drawable gives
            // ceil(540.0) = 540.
            setMeasuredDimension(size, (int) Math.ceil(((float) size * drawable.getIntrinsicHeight()) / drawable.getIntrinsicWidth()));
            return;
        }
        super.onMeasure(i, i2);
    }
}
