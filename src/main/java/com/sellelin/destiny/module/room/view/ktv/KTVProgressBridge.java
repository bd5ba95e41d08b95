/*
 * Forwards playback progress callbacks to a RoomKTVView by posting work through MainThread. For
 * each progress tick, the view sends an SEI with the current music ID, position and duration, and
 * then updates its own progress display.
 */
package com.sellelin.destiny.module.room.view.ktv;

import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO;
import com.sellelin.destiny.module.girlfriend.invite.PlaybackListener;
import com.sellelin.destiny.utils.MainThread;

import kotlin.Metadata;

@Metadata
public final class KTVProgressBridge implements PlaybackListener {
    final RoomKTVView roomView;

    KTVProgressBridge(RoomKTVView roomKTVView) {
        this.roomView = roomKTVView;
    }

    /**
     * Uses an empty music ID when the view has no music info or the info has a null ID, so
     * sendMusicSei never receives null.
     */
    private static final void updateProgress(RoomKTVView roomKTVView, long position, long duration) {
        ChooseSongBO mMusicInfo = roomKTVView.getMMusicInfo();
        String musicID;
        if (mMusicInfo == null || (musicID = mMusicInfo.getMusicID()) == null) {
            musicID = "";
        }
        roomKTVView.sendMusicSei(musicID, position, duration);
        roomKTVView.updateProgress(position);
    }

    @Override
    public void onComplete(int type, int code) {
    }

    @Override
    public void onPlayProgress(int type, final long position, final long duration) {
        final RoomKTVView view = this.roomView;
        // The position and duration are captured as finals, so the posted task reports the values
        // from this exact callback.
        MainThread.post(new Runnable() {
            @Override
            public final void run() {
                KTVProgressBridge.updateProgress(view, position, duration);
            }
        });
    }

    @Override
    public void onStart(int type, int state) {
    }
}
