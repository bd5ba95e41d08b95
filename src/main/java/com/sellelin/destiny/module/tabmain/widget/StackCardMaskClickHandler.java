/*
 * Click callback for a StackCardMaskGuideView mask. It calls GuideMaskControl.dismiss first and
 * then hides the view's guide, whichever view was clicked.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class StackCardMaskClickHandler extends Lambda implements Function1 {
    final StackCardMaskGuideView outer;

    public final void onMaskClick(View view) {
        StackCardMaskGuideView.GuideMaskControl.dismiss();
        this.outer.hideGuide();
    }

    StackCardMaskClickHandler(StackCardMaskGuideView stackCardMaskGuideView) {
        super(1);
        this.outer = stackCardMaskGuideView;
    }

    @Override
    public Object invoke(Object obj) {
        // The untyped call is adapted by casting the argument to View and returning Unit.
        onMaskClick((View) obj);
        return Unit.INSTANCE;
    }
}
