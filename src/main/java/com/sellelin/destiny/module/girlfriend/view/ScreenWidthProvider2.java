package com.sellelin.destiny.module.girlfriend.view;

import com.blankj.utilcode.util.ScreenUtils;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Singleton supplier that returns ScreenUtils.getScreenHeight() boxed as an Integer. The value is read again on each
 * invoke.
 */
@Metadata
final class ScreenWidthProvider2 extends Lambda implements Function0 {
    public static final ScreenWidthProvider2 INSTANCE = new ScreenWidthProvider2();

    ScreenWidthProvider2() {
        super(0);
    }

    public final int getScreenWidth() {
        return ScreenUtils.getScreenHeight();
    }

    @Override
    public Object invoke() {
        return Integer.valueOf(getScreenWidth());
    }
}
