/*
 * Stacks action views in a vertical column centred horizontally. setActions clears the column,
 * then adds the SparseArray's values in index order. addItem gives each view wrap-content size and
 * gives every view except the first a top margin of mVerticalPadding.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.config.Dimens;

public final class ActionColumnLayout extends LinearLayout {
    /**
     * Read only when a child is added, so a new value takes effect on the next setActions call,
     * not on views already in the column.
     */
    private int mVerticalPadding = Dimens.INSTANCE.getActionSpacing();

    public ActionColumnLayout(@org.jetbrains.annotations.Nullable
    Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private final void addItem(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // every item after the first is spaced from the one above it
        if (getChildCount() > 0) {
            params.topMargin = mVerticalPadding;
        }
        addView(view, params);
    }

    public final int getMVerticalPadding() {
        return mVerticalPadding;
    }

    public final void setActions(@org.jetbrains.annotations.NotNull
    SparseArray<View> map) {
        // Clearing first sets getChildCount to zero, so the first new item gets no top margin and
        // repeated calls replace the column instead of appending to it.
        removeAllViews();
        int size = map.size();
        for (int i = 0; i < size; i++) {
            map.keyAt(i);
            addItem(map.valueAt(i));
        }
    }

    public final void setMVerticalPadding(int mVerticalPadding) {
        this.mVerticalPadding = mVerticalPadding;
    }
}
