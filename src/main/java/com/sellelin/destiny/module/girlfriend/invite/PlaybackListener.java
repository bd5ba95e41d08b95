package com.sellelin.destiny.module.girlfriend.invite;

/**
 * Listener of the KTV player's events, which KtvMusicManager hands on to every registered
 * observer: a song started (errCode 0 on success), its progress, and its end (a non-zero errCode
 * when it failed). Each event is optional for a listener.
 */
public interface PlaybackListener {
    default void onStart(int id, int errCode) {
    }

    default void onPlayProgress(int id, long currentTimeMS, long totalTimeMS) {
    }

    default void onComplete(int id, int errCode) {
    }
}
