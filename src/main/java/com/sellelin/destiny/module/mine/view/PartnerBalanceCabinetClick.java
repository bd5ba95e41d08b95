/*
 * A stateless, one-argument Kotlin function used as a click handler. invoke casts its argument to
 * a View and opens the cabinet screen with 1, returning Unit. One shared instance serves every
 * caller.
 */
package com.sellelin.destiny.module.mine.view;

import android.view.View;

import com.sellelin.destiny.module.mine.activity.MyCabinetActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PartnerBalanceCabinetClick extends Lambda implements Function1 {
    public static final PartnerBalanceCabinetClick instance = new PartnerBalanceCabinetClick();

    @Override
    public Object invoke(Object o) {
        onClick((View) o);
        return Unit.INSTANCE;
    }

    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        MyCabinetActivity.companion.start(1);
    }

    PartnerBalanceCabinetClick() {
        // Passing 1 to Lambda declares an arity of one, matching Function1.
        super(1);
    }
}
