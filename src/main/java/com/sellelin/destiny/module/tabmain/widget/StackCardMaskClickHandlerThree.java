/*
 * On a click of the StackCardMaskGuideView mask, GuideMaskControl.dismiss runs and then the owning
 * view's guide is hidden. The clicked view itself is not used.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class StackCardMaskClickHandlerThree extends Lambda implements Function1 {
    final StackCardMaskGuideView outer;

    public final void onMaskClick(View view) {
        StackCardMaskGuideView.GuideMaskControl.dismiss();
        this.outer.hideGuide();
    }

    StackCardMaskClickHandlerThree(StackCardMaskGuideView stackCardMaskGuideView) {
        super(1);
        this.outer = stackCardMaskGuideView;
    }

    @Override
    public Object invoke(Object obj) {
        // invoke casts its single argument to View and always returns Unit.
        onMaskClick((View) obj);
        return Unit.INSTANCE;
    }
}
