/*
 * Singleton zero-argument function whose invoke returns getWidth boxed as an Integer, so Kotlin
 * code can use it as a () -> Int supplier.
 */
package com.sellelin.destiny.module.girlfriend.view;

import com.blankj.utilcode.util.ScreenUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ScreenWidthProvider extends Lambda<Integer> implements Function0<Integer> {
    /**
     * The class has no fields, so this one instance serves every caller.
     */
    public static final ScreenWidthProvider INSTANCE = new ScreenWidthProvider();

    /**
     * The value comes from ScreenUtils.getScreenHeight() and is fetched again on every invoke.
     */
    public final int getWidth() {
        return ScreenUtils.getScreenHeight();
    }

    @Override
    public Integer invoke() {
        return getWidth();
    }

    ScreenWidthProvider() {
        super(0);
    }
}
