/*
 * No-argument function object that the more-popup uses as its camera entry. Invoking it calls
 * toggleCamera on the bar it was built with, so the admin and permission checks still apply.
 */
package com.sellelin.destiny.module.girlfriend.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CameraToggleAction extends Lambda<Unit> implements Function0<Unit> {
    private final GirlFriendBottomActionView bottomActionView;

    CameraToggleAction(GirlFriendBottomActionView bottomActionView) {
        super(0);
        this.bottomActionView = bottomActionView;
    }

    @Override
    public Unit invoke() {
        bottomActionView.toggleCamera();
        return Unit.INSTANCE;
    }
}
