/*
 * Single-argument click handler, shared through INSTANCE, for the bar's iv_jiu image. It ignores
 * the clicked view and starts MyCabinetActivity through its companion with argument 2.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.view.View;

import com.sellelin.destiny.module.mine.activity.MyCabinetActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class OpenCabinetAction extends Lambda<Unit> implements Function1<View, Unit> {
    public static final OpenCabinetAction INSTANCE = new OpenCabinetAction();

    OpenCabinetAction() {
        super(1);
    }

    @Override
    public Unit invoke(View it) {
        MyCabinetActivity.companion.start(2);
        return Unit.INSTANCE;
    }
}
