package com.sellelin.destiny.module.girlfriend.view;

import com.blankj.utilcode.util.e0;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ScreenWidthProvider extends Lambda implements Function0<Integer> {
    public static final ScreenWidthProvider INSTANCE = new ScreenWidthProvider();

    /**
     * The value comes from e0.c() and is fetched again on every invoke.
     */
    public final int getWidth() {
        return e0.c();
    }

    @Override
    public Integer invoke() {
        return getWidth();
    }

    ScreenWidthProvider() {
        super(0);
    }
}
