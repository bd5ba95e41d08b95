/*
 * Kotlin no-argument function object that opens this app's details page in the system settings
 * through PermissionUtils. The single shared INSTANCE is the confirm action of the bar's
 * permission dialog.
 */
package com.sellelin.destiny.module.girlfriend.view;

import com.blankj.utilcode.util.PermissionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AppSettingsAction extends Lambda<Unit> implements Function0<Unit> {
    public static final AppSettingsAction INSTANCE = new AppSettingsAction();

    AppSettingsAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        PermissionUtils.launchAppDetailsSettings();
        return Unit.INSTANCE;
    }
}
