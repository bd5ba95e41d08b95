package com.sellelin.destiny.module.authentication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellelin.destiny.module.main.ShellTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import testsupport.AppTestSupport;

/** Opening the authentication screens as the app does; the phone's camera and gallery. */
final class AuthTestSupport {
    /** ClickUtils ignores a second tap on one screen within 500 ms; a user is slower. */
    private static final Duration TAP_PAUSE = Duration.ofMillis(900);

    final ShellTestSupport shell = new ShellTestSupport();

    void tearDown() {
        shell.tearDown();
    }

    void tap(View view) {
        ShellTestSupport.tapAfter(TAP_PAUSE, view);
    }

    /** Whether the screen (or its fragments) just opened the picture selector's gallery. */
    boolean galleryOpened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next != null && next.getComponent() != null
                && next.getComponent().getClassName().startsWith("com.luck.picture");
    }

    /** A small photo file, as the camera or the gallery leaves one. */
    static File photo(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The picture selector's own screen hands the photo picked there to the app's callback. */
    @SuppressWarnings("unchecked")
    static void pickFromGallery(File photo) {
        LocalMedia picked = new LocalMedia();
        picked.setCompressed(true);
        picked.setCompressPath(photo.getPath());
        picked.setMimeType("image/png");
        PictureSelectionConfig.listener.onResult(new ArrayList<>(Collections.singletonList(picked)));
        ShellTestSupport.nextFrame();
    }

    /**
     * The phone's camera app and media store: a camera answers ACTION_IMAGE_CAPTURE, and the media
     * store keeps each inserted picture as a file (its _data path).
     */
    static void installCameraAndMediaStore() {
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
    }

    /** The camera takes the picture into the place the app gave it (EXTRA_OUTPUT) and returns OK. */
    static void takePicture(Activity app, Intent capture, File picture) throws IOException {
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null) {
            throw new AssertionError("The app gave the camera no place for the picture");
        }
        // The media store keeps the picture as the file its _data column names.
        String path;
        try (Cursor row = app.getContentResolver().query(output, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (row == null || !row.moveToFirst()) {
                throw new AssertionError("The media store has no entry " + output);
            }
            path = row.getString(0);
        }
        java.nio.file.Files.copy(picture.toPath(), new File(path).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /** The media store of the phone: pictures as files in the app's cache (test stand-in for the device). */
    public static final class MediaStoreStandIn extends ContentProvider {
        private final Map<Long, File> files = new HashMap<>();
        private long nextId = 1;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = nextId++;
            String name = values != null && values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) != null
                    ? values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) : "IMG_" + id;
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
            dir.mkdirs();
            files.put(id, new File(dir, id + "_" + name + ".jpg"));
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            File file = files.get(ContentUris.parseId(uri));
            if (file != null) {
                cursor.addRow(new Object[]{file.getPath()});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = files.get(ContentUris.parseId(uri));
            if (file == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return files.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens a screen with the intent the app gave. */
    <T extends Activity> T open(Class<T> type, Intent intent) {
        return shell.open(type, intent);
    }

    /** Waits until `from` (or the application, for null) starts a screen of this type, and opens it. */
    <T extends Activity> T follow(Activity from, Class<T> type) {
        return shell.follow(from, type);
    }

    Intent waitForStarted(Activity from, Class<? extends Activity> type) {
        return shell.waitForStarted(from, type);
    }
}
