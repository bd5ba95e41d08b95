/*
 * Stateless click handler whose invoke only null-checks the clicked view and returns Unit;
 * PayTypePopup attaches the single INSTANCE to its content area, so taps there land on it and not
 * on the dismissing root.
 */
package com.sellelin.destiny.module.mine.view;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 点击内容区域时不做处理，避免触发外层的关闭
 */
@Metadata
final class ConsumeClickAction extends Lambda implements Function1 {
    public static final ConsumeClickAction INSTANCE = new ConsumeClickAction();

    ConsumeClickAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        consume((View) obj);
        return Unit.INSTANCE;
    }

    public final void consume(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
    }
}
