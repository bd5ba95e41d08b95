// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer, JitPack only, not served by Maven
// Central). SVGA is a renderer, so this is a plain stand-in: files are read but not decoded, nothing
// is drawn, and playback reports its callbacks on the main looper so waiting code proceeds.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads an SVGA asset or stream and completes with an entity holding its bytes; an unreadable or
 * empty source completes with onError. Callbacks arrive on the main looper, as with the real
 * (asynchronous) parser.
 */
public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Told the files of an animation as it is played; the stand-in plays none, so never called. */
    public interface PlayCallback {
        void onPlay(List<java.io.File> files);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context != null ? context.getApplicationContext() != null ? context.getApplicationContext() : context : null;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decodeFromAssets(name, callback, null);
    }

    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        byte[] data = null;
        if (context != null && name != null && !name.isEmpty()) {
            try (InputStream in = context.getAssets().open(name)) {
                data = readAll(in);
            } catch (IOException e) {
                data = null;
            }
        }
        complete("assets:" + name, data, callback);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
            boolean closeInputStream) {
        decodeFromInputStream(inputStream, cacheKey, callback, closeInputStream, null, null);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
            boolean closeInputStream, PlayCallback playCallback, String alias) {
        byte[] data = null;
        try {
            data = readAll(inputStream);
        } catch (IOException | RuntimeException e) {
            data = null;
        } finally {
            if (closeInputStream && inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        complete(cacheKey, data, callback);
    }

    private void complete(String key, byte[] data, ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        if (data == null || data.length == 0) {
            mainHandler.post(callback::onError);
        } else {
            SVGAVideoEntity entity = new SVGAVideoEntity(key, data);
            mainHandler.post(() -> callback.onComplete(entity));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
