/*
 * Zero-argument callback for a StackFemaleCardBottomActionLayout that forwards to the layout
 * listener's onDelete. When no listener is set, invoking it does nothing and still returns Unit.
 */
package com.sellelin.destiny.module.tabmain.widget;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class StackFemaleCardPrimaryActionHandler extends Lambda implements Function0 {
    final StackFemaleCardBottomActionLayout outer;

    public final void notifyFirstAction() {
        // The listener is fetched on every call, so one attached after this handler was created
        // still receives the event.
        StackFemaleCardBottomActionLayout.StackFemaleCardActionListener listener = StackFemaleCardBottomActionLayout.getListener(this.outer);
        if (listener != null) {
            listener.onDelete();
        }
    }

    @Override
    public Object invoke() {
        notifyFirstAction();
        return Unit.INSTANCE;
    }

    StackFemaleCardPrimaryActionHandler(StackFemaleCardBottomActionLayout stackFemaleCardBottomActionLayout) {
        super(0);
        this.outer = stackFemaleCardBottomActionLayout;
    }
}
