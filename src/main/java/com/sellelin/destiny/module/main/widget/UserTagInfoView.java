/*
 * RecyclerView that shows string tags in wrapping rows, using FlexboxLayoutManager and a lazily
 * created ShareUserTagAdapter. setData hands a new list to that one adapter.
 */
package com.sellelin.destiny.module.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.sellelin.destiny.module.main.adapter.ShareUserTagAdapter;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class UserTagInfoView extends RecyclerView {
    private final Lazy adapterLazy = LazyKt.lazy(ShareUserTagAdapterFactory.INSTANCE);

    public UserTagInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        // In Flexbox's constants, direction 0 is row and wrap 1 is wrap, so tags run across and
        // break onto new lines when a row fills.
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        setLayoutManager(flexboxLayoutManager);
        // Calling getMAdapter here creates the lazy adapter during construction, so later setData
        // calls reach the same instance that is attached.
        setAdapter(getMAdapter());
    }

    private final ShareUserTagAdapter getMAdapter() {
        return (ShareUserTagAdapter) this.adapterLazy.getValue();
    }

    public final void setData(ArrayList<String> arrayList) {
        getMAdapter().setList(arrayList);
    }
}
