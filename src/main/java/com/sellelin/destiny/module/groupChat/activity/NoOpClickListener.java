/*
 * Provides a shared, stateless click handler whose invoke ignores the view and returns Unit, for
 * views that should take clicks that do nothing.
 */
package com.sellelin.destiny.module.groupChat.activity;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class NoOpClickListener extends Lambda implements Function1 {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }

    NoOpClickListener() {
        super(1);
    }

    public final void onClick(View view) {
    }
}
