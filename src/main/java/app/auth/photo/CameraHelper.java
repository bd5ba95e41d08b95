/*
 * Opens the system camera so it writes a photo to a location chosen in advance, and keeps that
 * location's file path for the caller to read later. Callers start with requestPermissions, which
 * stores the activity in a shared static field. If camera and storage permission are already held
 * it goes straight to prepareCapture; otherwise CameraPermissionCallback sends a grant back to
 * prepareCapture and a denial to showPermissionDialog. prepareCapture picks an output Uri by
 * platform level, sets imagePath, then passes the Uri to launchCameraIntent. Because
 * currentActivity and imagePath are static, each new request overwrites the values left by the
 * previous one.
 */
package app.auth.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.PermissionUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.TimeUtils;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.tools.CameraFileUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.ixveno.baselibrary.common.TBaseApplication;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import java.io.File;
import java.util.Date;

@SuppressLint("StaticFieldLeak")
public final class CameraHelper {
    /**
     * Set only by requestPermissions and read by every later step, so all work runs against
     * whichever activity asked most recently.
     */
    private static Activity currentActivity;
    /**
     * Stays empty until prepareCapture finds an output location. getImagePath returns the last
     * value set, even when the camera was not launched afterwards because no camera app resolved.
     */
    private static String imagePath = "";
    public static final CameraHelper INSTANCE = new CameraHelper();

    private CameraHelper() {
    }

    /**
     * These static bridges let CameraPermissionCallback, a separate class, reach the private
     * prepareCapture and showPermissionDialog.
     */
    public static final void onPermissionGranted(CameraHelper helper) {
        helper.prepareCapture();
    }

    public static final void onPermissionDenied(CameraHelper helper) {
        helper.showPermissionDialog();
    }

    public final String getImagePath() {
        return imagePath;
    }

    public final void requestPermissions(Activity act) {
        currentActivity = act;
        // Both permissions must be held together; holding only one still goes through the request
        // flow.
        if (PermissionUtils.isGranted(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )) {
            prepareCapture();
        } else //权限请求
        {
            // The result arrives asynchronously in CameraPermissionCallback, which calls back into
            // INSTANCE rather than into this method.
            PermissionUtils
                    .permission(
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .callback(new CameraPermissionCallback())
                    .request();
        }
    }

    private void prepareCapture() {
        Uri imageUri;
        // On Android Q and later the Uri comes from CameraFileUtils. If none can be made, the
        // method returns without changing imagePath or opening the camera.
        if (SdkVersionUtils.isQ()) {
            imageUri = CameraFileUtils.createImageUri(
                    currentActivity != null ? currentActivity.getApplicationContext() : null, "", "image/jpeg");
            if (imageUri == null) {
                return;
            }
            // The path is resolved back from the Uri so that callers get a file path rather than a
            // content Uri.
            imagePath = PictureFileUtils.getPath(currentActivity, imageUri);
        } else {
            // Older platforms first try to insert a MediaStore row. A null result falls through to
            // a new file created by PictureFileUtils.
            imageUri = insertImageUri();
            if (imageUri == null) {
                // The millisecond timestamp keeps file names distinct between captures, giving
                // names of the form wallTemp_<millis>.jpeg.
                String cameraFileName = "wallTemp_" + System.currentTimeMillis() + ".jpeg";
                File cameraFile = PictureFileUtils.createCameraFile(
                        currentActivity != null ? currentActivity.getApplicationContext() : null,
                        PictureConfig.TYPE_IMAGE,
                        cameraFileName,
                        "",
                        ""
                );
                // Here the path comes straight from the File, which is then turned into a Uri by
                // PictureFileUtils.parUri for the camera to write to.
                imagePath = cameraFile.getAbsolutePath();
                imageUri = PictureFileUtils.parUri(currentActivity, cameraFile);
            } else {
                imagePath = PictureFileUtils.getPath(currentActivity, imageUri);
            }
        }

        // Every branch that reaches this point has set imagePath from the same target as imageUri,
        // so the stored path and the camera output match.
        launchCameraIntent(imageUri);
    }

    /**
     * Inserts an image row into external MediaStore, titled with the current time as formatted by
     * TimeUtils. The returned Uri becomes the camera output, and null means the insert produced no
     * row.
     */
    private Uri insertImageUri() {
        ContentResolver mContentResolver =
                TBaseApplication.Companion.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, TimeUtils.getDateFormat("").format(new Date()));
        return mContentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
        );
    }

    private void launchCameraIntent(Uri imageUri) {
        //查找系统中的相机
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles ACTION_IMAGE_CAPTURE;
        // componentName also stays null with no activity. In either case nothing launches and the
        // user gets no message.
        ComponentName componentName = null;
        if (currentActivity != null) {
            PackageManager packageManager = currentActivity.getPackageManager();
            if (packageManager != null) {
                componentName = captureIntent.resolveActivity(packageManager);
            }
        }
        if (componentName == null) {
            return;
        }
        // EXTRA_OUTPUT makes the camera write the full image to imageUri instead of returning a
        // thumbnail in the result Intent.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        if (currentActivity != null) {
            // 4097 is the request code the host activity must match in onActivityResult before it
            // reads getImagePath.
            currentActivity.startActivityForResult(captureIntent, 4097);
        }
        if (currentActivity != null) {
            // The transition is applied after the start call so the camera screen slides in using
            // the picture library's up-in animation.
            currentActivity.overridePendingTransition(R.anim.picture_anim_up_in, 0);
        }

    }

    private void showPermissionDialog() {
        // Without a stored activity, a denial shows nothing.
        if (currentActivity != null) {
            // The popup builds its message from the storage and photo permission strings and
            // offers a cancel button and a go-to-settings button, whose action is
            // LaunchSettingsAction.
            ConfirmPopup cf =
                    new ConfirmPopup(
                            currentActivity,
                            false, currentActivity == null ? null : currentActivity.getString(
                                    R.string.str_permission_is_stop,
                                    MainApplication.Companion.getInstance().getString(R.string.str_storage)
                            ), null,
                            null,
                            null, currentActivity == null ? null : currentActivity.getString(
                                    R.string.str_into_phone_set_permission,
                                    MainApplication.Companion.getInstance().getString(R.string.str_photo)
                            ), null,
                            null,
                            null,
                            null, MainApplication.Companion.getInstance().getString(R.string.str_cancel), null,
                            null,
                            null,
                            false,

                            null, MainApplication.Companion.getInstance().getString(R.string.picture_go_setting), null,
                            null,
                            null,
                            false, LaunchSettingsAction.INSTANCE,
                            null,
                            null,
                            29226938,
                            null
                    );
            cf.showAtCenter();
        }
    }
}
