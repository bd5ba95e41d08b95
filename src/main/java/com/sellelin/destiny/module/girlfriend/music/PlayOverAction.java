package com.sellelin.destiny.module.girlfriend.music;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 歌曲播放完成后的操作类
 */
final class PlayOverAction extends Lambda<Unit> implements Function0<Unit> {
    final SelectedSongView view;

    final String musicId;

    /**
     * Runs after nextSong succeeds from onComplete. It hands the id to the view's handler, which
     * drops the head of the queue.
     */
    public final void notifyPlayOver() {
        SelectedSongView.onSongPlayOver(view, musicId);
    }

    @Override
    public Unit invoke() {
        notifyPlayOver();
        return Unit.INSTANCE;
    }

    PlayOverAction(SelectedSongView view, String musicId) {
        super(0);
        this.view = view;
        this.musicId = musicId;
    }
}
