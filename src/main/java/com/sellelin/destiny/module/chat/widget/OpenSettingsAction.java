/*
 * Confirm action for the permission settings dialog: a shared Kotlin zero-argument function with
 * no fields, whose invoke opens this app's system details settings through PermissionUtils.
 */
package com.sellelin.destiny.module.chat.widget;

import com.blankj.utilcode.util.PermissionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OpenSettingsAction extends Lambda<Unit> implements Function0<Unit> {
   public static final OpenSettingsAction INSTANCE = new OpenSettingsAction();

   OpenSettingsAction() {
      super(0);
   }

   public final void openAppSettings() {
      PermissionUtils.launchAppDetailsSettings();
   }

   @Override
   public Unit invoke() {
      this.openAppSettings();
      return Unit.INSTANCE;
   }
}
