/*
 * Singleton zero-argument function whose invoke returns getHeight boxed as an Integer, so Kotlin
 * code can use it as a () -> Int supplier.
 */
package com.sellelin.destiny.module.girlfriend.view;

import com.blankj.utilcode.util.ScreenUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ScreenHeightProvider2 extends Lambda<Integer> implements Function0<Integer> {
    /**
     * The class has no fields, so this one instance serves every caller.
     */
    public static final ScreenHeightProvider2 INSTANCE = new ScreenHeightProvider2();

    /**
     * The value comes from ScreenUtils.getScreenWidth() and is fetched again on every invoke.
     */
    public final int getHeight() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    public Integer invoke() {
        return getHeight();
    }

    ScreenHeightProvider2() {
        super(0);
    }
}
