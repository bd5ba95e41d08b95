/*
 * Playback callbacks that mirror the shared KTV music manager's state onto a player view. Events
 * for tracks other than the manager's active one are ignored; start events go to the view's
 * contact, and progress events update the progress bar and the elapsed and total time labels.
 * Completion events are not acted on.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellelin.destiny.module.girlfriend.invite.KtvMusicManager;
import com.sellelin.destiny.module.girlfriend.invite.PlaybackListener;

import app.resources.ViewIds;

public final class MusicPlayerEventListener implements PlaybackListener {

    final MusicPlayerView playerView;

    MusicPlayerEventListener(MusicPlayerView musicPlayerView) {
        this.playerView = musicPlayerView;
    }

    @Override
    public void onStart(int mc, int state) {
        // A missing contact makes the start event a no-op.
        if (mc != KtvMusicManager.instance.getActiveTrack()) return;
        MusicPlayerContact contact = playerView.getMIMusicPlayerContact();
        if (contact != null) {
            contact.onPlayStateChanged();
        }
    }

    @Override
    public void onPlayProgress(int mc, long ms, long duration) {
        // In mode 1 the progress is reset on every tick, before the active-track check, so this
        // applies to any track.
        if (KtvMusicManager.instance.getMode() == 1) {
            playerView.resetProgress();
            return;
        }

        if (mc != KtvMusicManager.instance.getActiveTrack()) return;

        // 更新进度条
        ProgressBar bar = playerView.findViewById(ViewIds.progress_music);
        if (bar != null) {
            // Percent played, e.g. 30000 ms of 120000 gives 25; the float division keeps the
            // fraction that whole-number division would drop.
            bar.setProgress((int) ((ms / (float) duration) * 100));
        }

        // 时间更新
        TextView tvDureation = playerView.findViewById(ViewIds.tv_duration);
        if (tvDureation != null) {
            // Both labels go through the view's formatTime, so elapsed and total share one format.
            tvDureation.setText(playerView.formatTime(ms));
        }
        TextView tvTotal = playerView.findViewById(ViewIds.tv_total);
        if (tvTotal != null) {
            tvTotal.setText(playerView.formatTime(duration));
        }
    }

    @Override
    public void onComplete(int mc, int errorCode) {

    }

}
