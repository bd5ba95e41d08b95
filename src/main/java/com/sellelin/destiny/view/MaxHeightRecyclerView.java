/*
 * RecyclerView whose height is capped by a maximum read from the MaxHeightRecyclerView styleable
 * attributes.
 */
package com.sellelin.destiny.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.StyleableAttrs;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight = 0;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.MaxHeightRecyclerView);
        // Index 0 is read as a layout dimension; MATCH_PARENT (-1) or WRAP_CONTENT (-2) leave
        // maxHeight non-positive, which turns the cap off.
        maxHeight = typedArray.getLayoutDimension(0, maxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced, not merged: a maxHeight of 300 gives AT_MOST 300
        // even when the parent allowed exactly 500.
        int maxHeightSpec = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, maxHeightSpec);
    }
}
