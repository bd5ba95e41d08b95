/*
 * A shared no-argument action that opens this app's system details settings page;
 * FeedbackEditActivity's storage-permission popup receives it so the user can turn the permission
 * on there.
 */
package com.sellelin.destiny.module.mine.activity;

import com.blankj.utilcode.util.PermissionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OpenSettingsAction extends Lambda<Unit> implements Function0<Unit> {

    public static final OpenSettingsAction INSTANCE = new OpenSettingsAction();

    OpenSettingsAction() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        openSettings();
        // Returns Unit so it fits the Function0 contract.
        return Unit.INSTANCE;
    }

    public final void openSettings() {
        PermissionUtils.launchAppDetailsSettings();
    }
}
