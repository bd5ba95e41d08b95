/*
 * Adapts a PermissionUtils grant or denial into a single Boolean callback, reporting TRUE on grant
 * and FALSE on denial.
 */
package com.sellelin.destiny.module.chat.effect;

import com.blankj.utilcode.util.PermissionUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Metadata
public final class CameraPermissionCallback implements PermissionUtils.SimpleCallback {
   final Function1<Boolean, Unit> callback;

   @Override
   public void onGranted() {
      Function1<Boolean, Unit> callback = this.callback;
      // A null callback makes both outcomes no-ops, as in the audio variant.
      if (callback != null) {
         callback.invoke(Boolean.TRUE);
      }

   }

   @Override
   public void onDenied() {
      Function1<Boolean, Unit> callback = this.callback;
      if (callback != null) {
         callback.invoke(Boolean.FALSE);
      }

   }

   CameraPermissionCallback(Function1<? super Boolean, Unit> callback) {
      this.callback = (Function1<Boolean, Unit>)callback;
   }
}
