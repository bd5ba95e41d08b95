// Stand-in for Tencent's copyrighted-music service (com.tencent.txcopyrightedmedia): not in the
// served LiteAV SDK. The service (licensed song download) is not rebuilt: a preload always ends
// with an error saying the service is not available.
package com.tencent.txcopyrightedmedia;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * No song is ever preloaded: preloadMusic reports onPreloadStart and then onPreloadComplete with
 * ERR_NOT_AVAILABLE on the main looper, and isMusicPreloaded answers false.
 */
public class TXCopyrightedMedia {
    /** The error code a preload completes with: the music service is not available here. */
    private static final int ERR_NOT_AVAILABLE = -1;

    private static final TXCopyrightedMedia INSTANCE = new TXCopyrightedMedia();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;

    private TXCopyrightedMedia() {
    }

    public static TXCopyrightedMedia instance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public void destroy() {
        initialized = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isMusicPreloaded(String musicId, String bitrateDefinition) {
        return false;
    }

    public void cancelPreloadMusic(String musicId, String bitrateDefinition) {
    }

    public void preloadMusic(String musicId, String bitrateDefinition, String playToken,
            ITXMusicPreloadCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> {
            callback.onPreloadStart(musicId, bitrateDefinition);
            callback.onPreloadComplete(musicId, bitrateDefinition, ERR_NOT_AVAILABLE,
                    initialized ? "copyrighted music service not available" : "not initialized");
        });
    }

    /** A URI naming one track of a song; track 0 is the original, 1 the accompaniment. */
    public static String genMusicURI(String musicId, int trackType, String bitrateDefinition) {
        return new Uri.Builder().scheme("txcopyrightedmedia").authority("music")
                .appendPath(musicId == null ? "" : musicId)
                .appendQueryParameter("track", String.valueOf(trackType))
                .appendQueryParameter("definition", bitrateDefinition == null ? "" : bitrateDefinition)
                .build().toString();
    }
}
