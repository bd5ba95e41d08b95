/*
 * No-argument function object that the more-popup uses as its mic entry. Invoking it calls
 * toggleMic on its bar, so it takes the same admin, permission and notification path as the bar's
 * own controls.
 */
package com.sellelin.destiny.module.girlfriend.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MicToggleAction extends Lambda<Unit> implements Function0<Unit> {
    private final GirlFriendBottomActionView bottomActionView;

    MicToggleAction(GirlFriendBottomActionView bottomActionView) {
        super(0);
        this.bottomActionView = bottomActionView;
    }

    @Override
    public Unit invoke() {
        bottomActionView.toggleMic();
        return Unit.INSTANCE;
    }
}
