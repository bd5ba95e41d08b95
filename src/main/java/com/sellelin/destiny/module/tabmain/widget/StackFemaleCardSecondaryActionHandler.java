/*
 * Zero-argument callback for a StackFemaleCardBottomActionLayout that forwards to the layout
 * listener's onHello. When no listener is set, invoking it does nothing and still returns Unit.
 */
package com.sellelin.destiny.module.tabmain.widget;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class StackFemaleCardSecondaryActionHandler extends Lambda implements Function0 {
    final StackFemaleCardBottomActionLayout outer;

    public final void notifySecondAction() {
        // The listener is read at call time, so a listener set or replaced later is the one that
        // gets notified.
        StackFemaleCardBottomActionLayout.StackFemaleCardActionListener listener = StackFemaleCardBottomActionLayout.getListener(this.outer);
        if (listener != null) {
            listener.onHello();
        }
    }

    @Override
    public Object invoke() {
        notifySecondAction();
        return Unit.INSTANCE;
    }

    StackFemaleCardSecondaryActionHandler(StackFemaleCardBottomActionLayout stackFemaleCardBottomActionLayout) {
        super(0);
        this.outer = stackFemaleCardBottomActionLayout;
    }
}
