/*
 * Forwards a Boolean visibility flag to the callback that the owning PhotoStackCardView currently
 * exposes through getGuideMaskVisibleCallBack, and does nothing when that callback is null.
 */
package com.sellelin.destiny.module.tabmain.widget;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class GuideMaskVisibilityCallback extends Lambda implements Function1 {
    final PhotoStackCardView owner;

    GuideMaskVisibilityCallback(PhotoStackCardView photoStackCardView) {
        super(1);
        this.owner = photoStackCardView;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        invoke(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean z) {
        // The callback is read on every call rather than captured at construction, so replacing it
        // on the owner takes effect immediately.
        Function1<Boolean, Unit> function1 = this.owner.getGuideMaskVisibleCallBack();
        if (function1 != null) {
            function1.invoke(Boolean.valueOf(z));
        }
    }
}
