/*
 * Singleton zero-argument function returning the scaled touch slop for the application context.
 * This is the distance in pixels a touch can move before Android treats it as a scroll, and it is
 * looked up again on every invoke.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.view.ViewConfiguration;

import com.sellelin.destiny.base.MainApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TouchSlopProvider extends Lambda<Integer> implements Function0<Integer> {
    public static final TouchSlopProvider INSTANCE = new TouchSlopProvider();

    public final int getTouchSlop() {
        return ViewConfiguration.get(MainApplication.Companion.getContext()).getScaledTouchSlop();
    }

    @Override
    public Integer invoke() {
        return getTouchSlop();
    }

    TouchSlopProvider() {
        super(0);
    }
}
