package com.sellelin.destiny.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import g.i.a.a.a.a_2;

import kotlin.Metadata;

/**
 * Each instance builds its own RefreshHeaderView, passed in once the superclass constructor has
 * finished.
 */
@Metadata
public final class TSmartRefreshLayout extends a_2 {
    public TSmartRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        F(new RefreshHeaderView(getContext()));
    }
}
