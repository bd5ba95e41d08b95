/*
 * A no-op one-argument function that takes a View and returns Unit, shared through one static
 * instance so callers can register a click handler that does nothing.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EmptyClickListener
extends Lambda<Unit>
implements Function1<View, Unit> {
    public static final EmptyClickListener INSTANCE;

    @Override
    public Unit invoke(View view) {
        return Unit.INSTANCE;
    }

    static {
        EmptyClickListener emptyClickListener;
        INSTANCE = emptyClickListener = new EmptyClickListener();
    }

    EmptyClickListener() {
        super(1);
    }
}
