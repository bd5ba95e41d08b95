/*
 * A no-argument callback bound to a UserHomePageActivity: invoking it runs that activity's
 * back-press handling and returns Unit, because a Kotlin Function0 must return a value.
 */
package com.sellelin.destiny.module.userhome.activity;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class BlockDialogListener extends Lambda implements Function0 {
    final UserHomePageActivity outer;

    public final void goBack() {
        outer.onBackPressed();
    }

    @Override
    public Object invoke() {
        goBack();
        return Unit.INSTANCE;
    }

    BlockDialogListener(UserHomePageActivity activity) {
        super(0);
        outer = activity;
    }
}
