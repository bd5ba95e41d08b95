package com.sellelin.destiny.module.chat.effect;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.blankj.utilcode.util.z;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.e0.c.l_2;
import kotlin.e0.d.m_2;

/**
 * Asks for RECORD_AUDIO or CAMERA and reports the outcome as a Boolean. A null callback silently
 * drops every result.
 */
@Metadata
public final class PermissionRequester {
   public static final PermissionRequester instance = new PermissionRequester();

   private PermissionRequester() {
   }

   /**
    * Reports FALSE. activity and shouldRequest are not used beyond the m_2.e calls.
    */
   private static final void onAudioDenied(l_2 onNeedPermission, UtilsTransActivity activity, z.d.a_2 shouldRequest) {
      m_2.e(activity, "activity");
      m_2.e(shouldRequest, "shouldRequest");
      if (onNeedPermission != null) {
         onNeedPermission.invoke(Boolean.FALSE);
      }

   }

   private static final void onCameraDenied(l_2 onNeedPermission, UtilsTransActivity activity, z.d.a_2 shouldRequest) {
      m_2.e(activity, "activity");
      m_2.e(shouldRequest, "shouldRequest");
      if (onNeedPermission != null) {
         onNeedPermission.invoke(Boolean.FALSE);
      }

   }

   public final void requestAudio(l_2<? super Boolean, Unit> onNeedPermission) {
      // When z.t holds for the permission, TRUE is reported at once and no request is made.
      if (!z.t("android.permission.RECORD_AUDIO")) {
         z request = z.y("android.permission.RECORD_AUDIO");
         request.A((activity, shouldRequest) -> onAudioDenied(onNeedPermission, activity, shouldRequest));
         request.n(new AudioPermissionCallback(onNeedPermission));
         request.B();
      } else {
         if (onNeedPermission != null) {
            onNeedPermission.invoke(Boolean.TRUE);
         }

      }
   }

   public final void requestCamera(l_2<? super Boolean, Unit> onNeedPermission) {
      // Mirrors requestAudio with CAMERA and CameraPermissionCallback.
      if (!z.t("android.permission.CAMERA")) {
         z request = z.y("android.permission.CAMERA");
         request.A((activity, shouldRequest) -> onCameraDenied(onNeedPermission, activity, shouldRequest));
         request.n(new CameraPermissionCallback(onNeedPermission));
         request.B();
      } else {
         if (onNeedPermission != null) {
            onNeedPermission.invoke(Boolean.TRUE);
         }

      }
   }
}
