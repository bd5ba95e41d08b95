/*
 * Click handler that runs an optional no-argument action when a view is tapped; a null action
 * makes the tap do nothing.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class LotteryClickListener extends Lambda implements Function1 {
    /**
     * May be null; it is checked on each click rather than at construction.
     */
    final Function0<Unit> showLotteryEvent;

    public final void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "it");
        Function0<Unit> showLotteryEvent = this.showLotteryEvent;
        if (showLotteryEvent != null) {
            showLotteryEvent.invoke();
        }
    }

    LotteryClickListener(Function0<Unit> showLotteryEvent) {
        super(1);
        this.showLotteryEvent = showLotteryEvent;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a View; any other type fails the cast.
        onClick((View) obj);
        return Unit.INSTANCE;
    }
}
