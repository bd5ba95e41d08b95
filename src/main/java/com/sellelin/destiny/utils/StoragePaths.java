package com.sellelin.destiny.utils;

import android.app.Application;
import android.os.Environment;

import com.ixveno.baselibrary.common.TBaseApplication;

import java.io.File;

/**
 * Where the app keeps files. Everything but dcimDir lies in the app's own external files folder
 * (the internal files folder when there is no external storage), so it goes with the app:
 * <ul>
 *   <li>tmpDir: temporary files (video covers, shared pictures, the video cache);</li>
 *   <li>giftDir: downloaded gift animations; GIFT_RESOURCE_DOWNLOAD_DIR is the same folder;</li>
 *   <li>decorationDir: downloaded avatar and entry decorations; DECORATION_DIR and
 *       DECORATION_DOWNLOAD_DIR are the same folder, since files downloaded under one name are
 *       played from the other;</li>
 *   <li>WEALTH_LEVEL_RESOURCE_DOWNLOAD_DIR: wealth-level badges;</li>
 *   <li>KTV_LYRICS_DOWNLOAD_DIR: KTV lyrics.</li>
 * </ul>
 * dcimDir is the public camera folder (DCIM/Destiny), where saved pictures show up in the gallery.
 * The paths are fixed when the class is first used; ensureDirs creates the folders.
 */
public final class StoragePaths {

    private static final String ROOT = rootDir();

    public static final String tmpDir = ROOT + File.separator + "tmp";
    public static final String giftDir = ROOT + File.separator + "gift";
    public static final String GIFT_RESOURCE_DOWNLOAD_DIR = giftDir;
    public static final String decorationDir = ROOT + File.separator + "decoration";
    public static final String DECORATION_DIR = decorationDir;
    public static final String DECORATION_DOWNLOAD_DIR = decorationDir;
    public static final String WEALTH_LEVEL_RESOURCE_DOWNLOAD_DIR = ROOT + File.separator + "wealth_level";
    public static final String KTV_LYRICS_DOWNLOAD_DIR = ROOT + File.separator + "ktv_lyrics";
    public static final String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getAbsolutePath() + File.separator + "Destiny";

    private StoragePaths() {
    }

    private static String rootDir() {
        Application app = TBaseApplication.getApplication();
        File external = app.getExternalFilesDir(null);
        return (external != null ? external : app.getFilesDir()).getAbsolutePath();
    }

    /** Creates every folder above that does not exist yet. */
    public static void ensureDirs() {
        String[] dirs = {tmpDir, giftDir, decorationDir, WEALTH_LEVEL_RESOURCE_DOWNLOAD_DIR, KTV_LYRICS_DOWNLOAD_DIR, dcimDir};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
