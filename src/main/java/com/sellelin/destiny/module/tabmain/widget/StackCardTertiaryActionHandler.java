/*
 * Zero-argument callback for a StackCardBottomActionLayout that forwards to the layout listener's
 * onSuperLike. It does nothing when no listener is set.
 */
package com.sellelin.destiny.module.tabmain.widget;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class StackCardTertiaryActionHandler extends Lambda implements Function0 {
    final StackCardBottomActionLayout outer;

    public final void notifyTertiaryAction() {
        // The listener is read at call time, so one registered after this handler was built still
        // gets the event.
        StackCardBottomActionLayout.StackCardBottomActionListener listener = StackCardBottomActionLayout.getListener(this.outer);
        if (listener != null) {
            listener.onSuperLike();
        }
    }

    @Override
    public Object invoke() {
        notifyTertiaryAction();
        return Unit.INSTANCE;
    }

    StackCardTertiaryActionHandler(StackCardBottomActionLayout stackCardBottomActionLayout) {
        super(0);
        this.outer = stackCardBottomActionLayout;
    }
}
