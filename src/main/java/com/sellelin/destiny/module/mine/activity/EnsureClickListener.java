package com.sellelin.destiny.module.mine.activity;

import android.view.View;

import g.c.a.k.a_2;
import g.c.a.k.b;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Click handler for the picker's confirm button. It holds the activity and looks up the current
 * picker on every click.
 */
final class EnsureClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    final RoseSettingActivity activity;

    EnsureClickListener(RoseSettingActivity activity) {
        super(1);
        this.activity = activity;
    }

    public final void onClick(View it) {
        b pickerView = RoseSettingActivity.getPickerView(activity);
        // Does nothing when no picker has been built yet. Both calls reach the same picker object.
        if (pickerView != null) {
            pickerView.y();
        }
        a_2 basePicker = RoseSettingActivity.getPickerView(activity);
        if (basePicker != null) {
            basePicker.f();
        }
    }

    @Override
    public Unit invoke(View view) {
        onClick(view);
        return Unit.INSTANCE;
    }
}
