/*
 * Stateless no-argument function, shared through INSTANCE, that the permission dialog in
 * LiveFunctionPopup runs from its go-to-settings button; invoking it opens this app's system
 * settings details page and returns Unit.
 */
package com.sellelin.destiny.module.chat.widget;

import com.blankj.utilcode.util.PermissionUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class OpenSettingsAction extends Lambda implements Function0 {
    public static final OpenSettingsAction INSTANCE = new OpenSettingsAction();

    OpenSettingsAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        openAppSettings();
        return Unit.INSTANCE;
    }

    public final void openAppSettings() {
        PermissionUtils.launchAppDetailsSettings();
    }
}
