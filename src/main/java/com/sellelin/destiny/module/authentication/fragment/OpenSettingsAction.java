/*
 * A shared, argument-free callback that opens this app's page in system settings; the
 * storage-permission prompt runs it when confirmed.
 */
package com.sellelin.destiny.module.authentication.fragment;

import com.blankj.utilcode.util.PermissionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OpenSettingsAction extends Lambda<Unit> implements Function0<Unit> {
   public static final OpenSettingsAction INSTANCE = new OpenSettingsAction();

   public final Unit invoke() {
      PermissionUtils.launchAppDetailsSettings();
      return Unit.INSTANCE;
   }

   OpenSettingsAction() {
      super(0);
   }
}
