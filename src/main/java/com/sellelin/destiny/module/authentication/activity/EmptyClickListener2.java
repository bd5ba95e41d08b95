/*
 * Same as EmptyClickListener: a one-argument function that ignores the clicked view and returns
 * Unit. SubmitAuthRealInfoActivity installs it on the captured photo.
 */
package com.sellelin.destiny.module.authentication.activity;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EmptyClickListener2 extends Lambda implements Function1 {
    public static final EmptyClickListener2 INSTANCE = new EmptyClickListener2();

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }

    EmptyClickListener2() {
        super(1);
    }

    public final void onClick(View view) {
    }
}
