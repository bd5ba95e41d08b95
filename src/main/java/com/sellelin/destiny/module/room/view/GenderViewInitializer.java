/*
 * Lazy initializer that builds the age badge TextView for UserGenderAgeAuthView: bold, centered
 * 8dp text with 9dp left padding, so the text starts after the first part of the background that
 * updateGender sets. It runs once, on first access to the badge.
 */
package com.sellelin.destiny.module.room.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

@Metadata
final class GenderViewInitializer extends Lambda<TextView> implements Function0<TextView> {
    final UserGenderAgeAuthView outer;

    @NotNull
    public final TextView invoke() {
        TextView view = new TextView(this.outer.getContext());
        // -1 is opaque white as an ARGB int.
        view.setTextColor(-1);
        view.getPaint().setFakeBoldText(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        view.setGravity(Gravity.CENTER);
        view.setPadding(SizeUtils.dp2px(9.0F), 0, 0, 0);
        return view;
    }

    GenderViewInitializer(UserGenderAgeAuthView $outer) {
        super(0);
        this.outer = $outer;
    }
}
