/*
 * Receives the result of the camera-and-storage permission request and forwards a grant or a
 * denial to the shared CameraHelper instance.
 */
package app.auth.photo;

import com.blankj.utilcode.util.PermissionUtils;

public final class CameraPermissionCallback implements PermissionUtils.SimpleCallback {
    CameraPermissionCallback() {
    }

    @Override
    public void onGranted() {
        CameraHelper.onPermissionGranted(CameraHelper.INSTANCE);
    }

    @Override
    public void onDenied() {
        CameraHelper.onPermissionDenied(CameraHelper.INSTANCE);
    }
}
