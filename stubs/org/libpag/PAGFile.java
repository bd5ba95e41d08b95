// Stand-in for libpag (org.libpag): the served AAR needs its native .so, which does not load on the
// JVM, so this is a plain stand-in for the renderer: files are found and kept, nothing is drawn,
// and playback reports start, repeat and end to the listeners on the main looper.
package org.libpag;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** A PAG file that exists: an asset or a readable file on disk. Its content is not decoded. */
public class PAGFile {
    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    /** The asset as a PAGFile, or null when the asset does not exist. */
    public static PAGFile Load(AssetManager manager, String path) {
        if (manager == null || path == null) {
            return null;
        }
        try (InputStream in = manager.open(path)) {
            return new PAGFile("assets://" + path);
        } catch (IOException e) {
            return null;
        }
    }

    /** The file at path as a PAGFile, or null when it is missing or unreadable. */
    public static PAGFile Load(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() ? new PAGFile(path) : null;
    }
}
