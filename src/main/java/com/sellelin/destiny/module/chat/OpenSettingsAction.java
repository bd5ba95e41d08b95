/*
 * Wraps a jump to this app's system details settings page in a zero-argument Kotlin function held
 * in one shared INSTANCE, so VideoChatGuideActivity's permission dialog can take it as a callback.
 */
package com.sellelin.destiny.module.chat;

import com.blankj.utilcode.util.PermissionUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class OpenSettingsAction extends Lambda implements Function0 {
    public static final OpenSettingsAction INSTANCE = new OpenSettingsAction();

    public final void openAppSettings() {
        PermissionUtils.launchAppDetailsSettings();
    }

    @Override
    public Object invoke() {
        openAppSettings();
        return Unit.INSTANCE;
    }

    OpenSettingsAction() {
        super(0);
    }
}
