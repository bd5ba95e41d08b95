/*
 * Zero-argument callback shared as the singleton INSTANCE. On invoke it starts the login entry
 * screen with false, then finishes every other activity, so login is left alone on the back stack.
 */
package com.sellelin.destiny.utils;

import com.blankj.utilcode.util.ActivityUtils;
import com.sellelin.destiny.module.login.activity.LoginEntryActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Confirm action of the logout dialog. */
final class LogoutDialogCallback extends Lambda<Unit> implements Function0<Unit> {
    public static final LogoutDialogCallback INSTANCE = new LogoutDialogCallback();

    LogoutDialogCallback() {
        super(0);
    }

    public final void navigateToLogin() {
        LoginEntryActivity.Companion.start(false);
        ActivityUtils.finishOtherActivities(LoginEntryActivity.class);
    }

    @Override
    public Unit invoke() {
        navigateToLogin();
        return Unit.INSTANCE;
    }
}
