/*
 * Shared no-op click callback that the follow alert installs once the follow is done, so a
 * recycled button loses its earlier follow action.
 */
package com.sellelin.destiny.nim.viewholder;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EmptyClickHandler extends Lambda implements Function1 {
    public static final EmptyClickHandler INSTANCE = new EmptyClickHandler();

    EmptyClickHandler() {
        super(1);
    }

    public final void onClick(View it) {
    }

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }
}
