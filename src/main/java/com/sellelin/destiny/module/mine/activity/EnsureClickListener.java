/*
 * Confirm-button handler for the rose price picker. On click it makes the activity's current
 * picker hand its wheel selection to the select listener set on its builder, then closes the
 * picker. invoke forwards to onClick so the click utility can call it as a Kotlin function.
 */
package com.sellelin.destiny.module.mine.activity;

import android.view.View;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EnsureClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    final RoseSettingActivity activity;

    EnsureClickListener(RoseSettingActivity activity) {
        super(1);
        this.activity = activity;
    }

    public final void onClick(View it) {
        OptionsPickerView pickerView = RoseSettingActivity.getPickerView(activity);
        if (pickerView != null) {
            pickerView.returnData();
        }
        // The picker field is read again and null-checked separately, so a screen where no picker
        // has been built yet does nothing.
        BasePickerView basePicker = RoseSettingActivity.getPickerView(activity);
        if (basePicker != null) {
            basePicker.dismiss();
        }
    }

    @Override
    public Unit invoke(View view) {
        onClick(view);
        return Unit.INSTANCE;
    }
}
