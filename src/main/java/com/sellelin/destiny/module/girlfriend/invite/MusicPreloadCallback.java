/*
 * Receives preload events from TXCopyrightedMedia and, when a preload ends with error code 0,
 * hands the song id to KtvMusicManager.loadTracks so its two tracks can be built; failed preloads
 * and progress events are ignored.
 */
package com.sellelin.destiny.module.girlfriend.invite;

import com.tencent.txcopyrightedmedia.ITXMusicPreloadCallback;

import kotlin.Metadata;

@Metadata
public final class MusicPreloadCallback implements ITXMusicPreloadCallback {
    MusicPreloadCallback() {
    }

    @Override
    public void onPreloadProgress(String musicId, String bitrateDefinition, float progress) {
    }

    @Override
    public void onPreloadStart(String musicId, String bitrateDefinition) {
    }

    @Override
    public void onPreloadComplete(String musicId, String bitrateDefinition, int errCode, String msg) {
        // Any nonzero code ends here, so the song stays in the preparing mode until something else
        // stops it.
        if (errCode == 0) {
            KtvMusicManager ktvMusicManager = KtvMusicManager.instance;
            String id = musicId == null ? "" : musicId;
            ktvMusicManager.loadTracks(id);
        }
    }
}
