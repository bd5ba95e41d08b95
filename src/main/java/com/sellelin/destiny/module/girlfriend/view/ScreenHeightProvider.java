/*
 * Stateless zero-argument Kotlin function object that returns the current screen height from
 * ScreenUtils; the shared INSTANCE works wherever a Function0 is expected, with invoke boxing the
 * int.
 */
package com.sellelin.destiny.module.girlfriend.view;

import com.blankj.utilcode.util.ScreenUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ScreenHeightProvider extends Lambda implements Function0 {
    public static final ScreenHeightProvider INSTANCE = new ScreenHeightProvider();

    ScreenHeightProvider() {
        super(0);
    }

    public final int provide() {
        return ScreenUtils.getScreenHeight();
    }

    @Override
    public Object invoke() {
        return provide();
    }
}
