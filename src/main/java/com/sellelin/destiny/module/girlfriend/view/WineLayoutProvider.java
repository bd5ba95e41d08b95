/*
 * Zero-argument function that finds the drink-wine FrameLayout inside the given RoomCardView and
 * wraps it in a new DrinkWineAnimator on each invoke.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.widget.FrameLayout;

import app.resources.ViewIds;
import com.sellelin.destiny.module.girlfriend.invite.DrinkWineAnimator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WineLayoutProvider extends Lambda<DrinkWineAnimator> implements Function0<DrinkWineAnimator> {
    final RoomCardView roomCardView;

    @Override
    public final DrinkWineAnimator invoke() {
        FrameLayout layout = (FrameLayout) roomCardView.findViewById(ViewIds.fl_drink_wine);
        // Returns null when the layout is absent, so callers must handle a missing animator.
        return layout == null ? null : new DrinkWineAnimator(layout);
    }

    WineLayoutProvider(RoomCardView roomCardView) {
        super(0);
        this.roomCardView = roomCardView;
    }
}
