package com.sellelin.destiny.module.chat.effect;

import com.blankj.utilcode.util.z;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.e0.c.l_2;

/**
 * a() reports TRUE and b() reports FALSE. With a null callback both do nothing.
 */
@Metadata
public final class CameraPermissionCallback implements z.f_2 {
   final l_2<Boolean, Unit> callback;

   @Override
   public void a() {
      l_2<Boolean, Unit> callback = this.callback;
      if (callback != null) {
         callback.invoke(Boolean.TRUE);
      }

   }

   @Override
   public void b() {
      l_2<Boolean, Unit> callback = this.callback;
      if (callback != null) {
         callback.invoke(Boolean.FALSE);
      }

   }

   CameraPermissionCallback(l_2<? super Boolean, Unit> callback) {
      this.callback = (l_2<Boolean, Unit>)callback;
   }
}
