/*
 * Broadcast receiver that dispatches on the intent action. The install action asks AppUpdater to
 * install the new version, and the float-window lock action cancels the float window. MainActivity
 * registers it, not exported, for just these two actions.
 */
package com.sellelin.destiny.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellelin.destiny.service.TableCollageService;
import com.sellelin.destiny.utils.FloatWindowUtils;

import app.helper.AppUpdater;

import kotlin.Metadata;

@Metadata
public final class InstallReceiver extends BroadcastReceiver {


    InstallReceiver(){}

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored, and so is any action that matches neither constant.
        if (intent == null) {
            return;
        } else {
            String action = intent.getAction();
            if (kotlin.jvm.internal.Intrinsics.areEqual(action, "ACTION_INSTALL_NEW_VERSION")) {
                AppUpdater.INSTANCE.installNewVersion();
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(action, TableCollageService.ACTION_LOCK_FLOAT_WINDOW)) {
                FloatWindowUtils.cancel();
            }
        }
    }
}
