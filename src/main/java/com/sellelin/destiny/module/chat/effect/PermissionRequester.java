/*
 * Requests the record-audio or camera permission through PermissionUtils and reports the outcome
 * to a Boolean callback. If the permission is already granted, TRUE is reported without a request.
 * Otherwise a rationale handler declines to ask again, and the result reaches the caller through
 * AudioPermissionCallback or CameraPermissionCallback.
 */
package com.sellelin.destiny.module.chat.effect;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.blankj.utilcode.util.PermissionUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class PermissionRequester {
   /**
    * Single shared instance; the class holds no state.
    */
   public static final PermissionRequester instance = new PermissionRequester();

   private PermissionRequester() {
   }

   /**
    * Ends the request as denied, so the callback's onDenied reports FALSE.
    */
   private static final void onAudioDenied(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(shouldRequest, "shouldRequest");
      shouldRequest.again(false);

   }

   /**
    * Ends the request as denied, the same as onAudioDenied, so CameraPermissionCallback reports
    * FALSE.
    */
   private static final void onCameraDenied(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(shouldRequest, "shouldRequest");
      shouldRequest.again(false);

   }

   public final void requestAudio(Function1<? super Boolean, Unit> onNeedPermission) {
      // When PermissionUtils.isGranted holds for the permission, TRUE is reported at once and no request is made.
      if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
         PermissionUtils request = PermissionUtils.permission("android.permission.RECORD_AUDIO");
         // Whenever PermissionUtils asks for a rationale, the request is closed rather than shown
         // again.
         request.rationale((activity, shouldRequest) -> onAudioDenied(activity, shouldRequest));
         request.callback(new AudioPermissionCallback(onNeedPermission));
         request.request();
      } else {
         // A null callback means an already-granted permission is simply accepted with no report.
         if (onNeedPermission != null) {
            onNeedPermission.invoke(Boolean.TRUE);
         }

      }
   }

   public final void requestCamera(Function1<? super Boolean, Unit> onNeedPermission) {
      // When CAMERA is already granted, TRUE is reported immediately and no request is made.
      if (!PermissionUtils.isGranted("android.permission.CAMERA")) {
         PermissionUtils request = PermissionUtils.permission("android.permission.CAMERA");
         request.rationale((activity, shouldRequest) -> onCameraDenied(activity, shouldRequest));
         request.callback(new CameraPermissionCallback(onNeedPermission));
         request.request();
      } else {
         if (onNeedPermission != null) {
            onNeedPermission.invoke(Boolean.TRUE);
         }

      }
   }
}
