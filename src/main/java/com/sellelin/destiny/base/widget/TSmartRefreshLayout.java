/*
 * Installs a RefreshHeaderView as the refresh header of this SmartRefreshLayout when it is
 * constructed, so every instance inflated from layout uses that header.
 */
package com.sellelin.destiny.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import kotlin.Metadata;

@Metadata
public final class TSmartRefreshLayout extends SmartRefreshLayout {
    public TSmartRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setRefreshHeader(new RefreshHeaderView(getContext()));
    }
}
