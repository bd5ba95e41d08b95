/*
 * Function object that the more-popup uses as its selection action. It reads the bar's callback
 * when invoked, not when built, so a callback set later is still reached; while the callback is
 * null it does nothing.
 */
package com.sellelin.destiny.module.girlfriend.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MoreSelectedAction extends Lambda<Unit> implements Function0<Unit> {
    private final GirlFriendBottomActionView bottomActionView;

    MoreSelectedAction(GirlFriendBottomActionView bottomActionView) {
        super(0);
        this.bottomActionView = bottomActionView;
    }

    @Override
    public Unit invoke() {
        GirlFriendBottomActionView.Callback callback = bottomActionView.getMCallBack();
        if (callback != null) {
            callback.onMoreSelected();
        }
        return Unit.INSTANCE;
    }
}
