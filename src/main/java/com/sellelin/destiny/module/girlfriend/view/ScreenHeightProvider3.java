package com.sellelin.destiny.module.girlfriend.view;

import com.blankj.utilcode.util.ScreenUtils;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Singleton supplier that returns ScreenUtils.getScreenWidth() boxed as an Integer. The value is read again on each
 * invoke.
 */
@Metadata
final class ScreenHeightProvider3 extends Lambda implements Function0 {
    public static final ScreenHeightProvider3 INSTANCE = new ScreenHeightProvider3();

    ScreenHeightProvider3() {
        super(0);
    }

    public final int getScreenHeight() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    public Object invoke() {
        return Integer.valueOf(getScreenHeight());
    }
}
