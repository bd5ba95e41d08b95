/*
 * Zero-argument callback for a StackCardBottomActionLayout that forwards to the layout listener's
 * onLike. It does nothing when no listener is set.
 */
package com.sellelin.destiny.module.tabmain.widget;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class StackCardSecondaryActionHandler extends Lambda implements Function0 {
    final StackCardBottomActionLayout outer;

    public final void notifySecondaryAction() {
        // The listener is looked up on each call, so a listener set or replaced later is the one
        // that is notified.
        StackCardBottomActionLayout.StackCardBottomActionListener listener = StackCardBottomActionLayout.getListener(this.outer);
        if (listener != null) {
            listener.onLike();
        }
    }

    @Override
    public Object invoke() {
        notifySecondaryAction();
        return Unit.INSTANCE;
    }

    StackCardSecondaryActionHandler(StackCardBottomActionLayout stackCardBottomActionLayout) {
        super(0);
        this.outer = stackCardBottomActionLayout;
    }
}
