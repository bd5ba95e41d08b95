/*
 * Zero-argument callback for a StackCardBottomActionLayout that forwards to the layout listener's
 * onDelete. It does nothing when no listener is set.
 */
package com.sellelin.destiny.module.tabmain.widget;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class StackCardPrimaryActionHandler extends Lambda implements Function0 {
    final StackCardBottomActionLayout outer;

    public final void notifyPrimaryAction() {
        // The listener is fetched on each call, so one registered after this handler was created
        // still receives the event.
        StackCardBottomActionLayout.StackCardBottomActionListener listener = StackCardBottomActionLayout.getListener(this.outer);
        if (listener != null) {
            listener.onDelete();
        }
    }

    @Override
    public Object invoke() {
        notifyPrimaryAction();
        return Unit.INSTANCE;
    }

    StackCardPrimaryActionHandler(StackCardBottomActionLayout stackCardBottomActionLayout) {
        super(0);
        this.outer = stackCardBottomActionLayout;
    }
}
