/*
 * Shared singleton Function1 that takes a click's View and does nothing, returning Unit; invoke
 * casts its argument to View, so a non-View argument throws ClassCastException.
 */
package com.sellelin.destiny.module.chat.widget;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class NoOpViewClick extends Lambda implements Function1 {
    public static final NoOpViewClick INSTANCE = new NoOpViewClick();

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }

    NoOpViewClick() {
        super(1);
    }

    public final void onClick(View view) {
    }
}
