/*
 * A one-argument function object whose onClick does nothing. It gives a view a click listener that
 * ignores taps, and it returns Unit to its caller.
 */
package com.sellelin.destiny.module.authentication.activity;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EmptyClickListener extends Lambda implements Function1 {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }

    EmptyClickListener() {
        super(1);
    }

    public final void onClick(View view) {
    }
}
