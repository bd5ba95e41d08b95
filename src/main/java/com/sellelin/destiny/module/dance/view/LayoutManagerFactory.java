/*
 * Supplies, on first use, the layout manager of a MainDanceRecyclerView: a LinearLayoutManager
 * built with that view's context, which stacks items vertically since no orientation is given.
 */
package com.sellelin.destiny.module.dance.view;

import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LayoutManagerFactory extends Lambda<LinearLayoutManager> implements Function0<LinearLayoutManager> {
    final MainDanceRecyclerView this$0;

    LayoutManagerFactory(MainDanceRecyclerView mainDanceRecyclerView) {
        super(0);
        this.this$0 = mainDanceRecyclerView;
    }

    @Override
    public final LinearLayoutManager invoke() {
        return new LinearLayoutManager(this.this$0.getContext());
    }
}
