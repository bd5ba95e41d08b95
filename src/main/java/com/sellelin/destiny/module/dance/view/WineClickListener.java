/*
 * Shared click action for the header's buy-wine button: it ignores the clicked view and opens
 * MyCabinetActivity, passing 3 to its start method.
 */
package com.sellelin.destiny.module.dance.view;

import android.view.View;

import com.sellelin.destiny.module.mine.activity.MyCabinetActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class WineClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public static final WineClickListener INSTANCE = new WineClickListener();

    WineClickListener() {
        super(1);
    }

    @Override
    public Unit invoke(View view) {
        MyCabinetActivity.companion.start(3);
        return Unit.INSTANCE;
    }
}
