/*
 * Shared supplier of the platform's scaled touch slop, the pixel distance a touch may move before
 * it counts as a scroll. The value is read from the application context on every call and boxed by
 * invoke.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.view.ViewConfiguration;

import com.sellelin.destiny.base.MainApplication;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class TouchSlopProvider2 extends Lambda implements Function0 {
    public static final TouchSlopProvider2 INSTANCE = new TouchSlopProvider2();

    TouchSlopProvider2() {
        super(0);
    }

    public final int getTouchSlop() {
        return ViewConfiguration.get(MainApplication.Companion.getContext()).getScaledTouchSlop();
    }

    @Override
    public Object invoke() {
        return Integer.valueOf(getTouchSlop());
    }
}
