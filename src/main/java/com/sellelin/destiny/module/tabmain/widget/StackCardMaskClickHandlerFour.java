/*
 * Click handler for a StackCardMaskGuideView that ignores its View argument. It dismisses through
 * GuideMaskControl and then hides the guide on the owning view.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class StackCardMaskClickHandlerFour extends Lambda implements Function1 {
    final StackCardMaskGuideView outer;

    public final void onMaskClick(View view) {
        StackCardMaskGuideView.GuideMaskControl.dismiss();
        this.outer.hideGuide();
    }

    StackCardMaskClickHandlerFour(StackCardMaskGuideView stackCardMaskGuideView) {
        super(1);
        this.outer = stackCardMaskGuideView;
    }

    @Override
    public Object invoke(Object obj) {
        // The cast to View expects the click source. The Unit result fills the Kotlin function
        // return.
        onMaskClick((View) obj);
        return Unit.INSTANCE;
    }
}
