// Stand-in for the NetEase NIM UIKit's BaseAudioControl; written from this app's calls.
// A device stand-in: plays with android.media.MediaPlayer; when the player cannot be prepared
// (no audio device, e.g. on the JVM), the clip "plays" silently for its recorded duration.
package com.netease.nim.uikit.common.media.audioplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/** Plays one item at a time and reports start, progress and end to a listener. */
public abstract class BaseAudioControl<T> {

    /** Playback events, on the main looper. */
    public interface AudioControlListener {
        void onAudioControllerReady(Playable playable);

        void onEndPlay(Playable playable);

        void updatePlayingProgress(Playable playable, long curPosition);
    }

    private static final long PROGRESS_INTERVAL_MS = 500;

    protected final Context context;
    protected AudioControlListener audioControlListener;
    private T playingItem;
    private Playable playable;
    private MediaPlayer player;
    private long startedAt;
    private boolean earPhoneMode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingStart;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (playable == null) {
                return;
            }
            long pos = player != null ? player.getCurrentPosition() : System.currentTimeMillis() - startedAt;
            if (audioControlListener != null) {
                audioControlListener.updatePlayingProgress(playable, pos);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };
    private final Runnable silentEnd = new Runnable() {
        @Override
        public void run() {
            finished();
        }
    };

    protected BaseAudioControl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The playable form of {@code item}, or null if it cannot be played. */
    protected abstract Playable toPlayable(T item);

    /** Called after {@code item} played to its end (not when stopped). */
    protected void onPlayEnded(T item) {
    }

    /** Plays {@code item} after {@code delayMs}; false when it has no local audio. */
    public boolean startPlayAudioDelay(long delayMs, final T item, AudioControlListener listener) {
        stopAudio();
        final Playable p = item == null ? null : toPlayable(item);
        if (p == null || p.getPath() == null) {
            return false;
        }
        playingItem = item;
        playable = p;
        audioControlListener = listener;
        pendingStart = new Runnable() {
            @Override
            public void run() {
                pendingStart = null;
                play(p);
            }
        };
        handler.postDelayed(pendingStart, Math.max(0, delayMs));
        return true;
    }

    private void play(Playable p) {
        startedAt = System.currentTimeMillis();
        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setAudioStreamType(earPhoneMode ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
            mp.setDataSource(p.getPath());
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    finished();
                }
            });
            mp.prepare();
            mp.start();
            player = mp;
        } catch (Exception e) {
            releasePlayer();
            handler.postDelayed(silentEnd, Math.max(0, p.getDuration()));
        }
        if (audioControlListener != null) {
            audioControlListener.onAudioControllerReady(p);
        }
        handler.postDelayed(progress, PROGRESS_INTERVAL_MS);
    }

    private void finished() {
        T item = playingItem;
        Playable p = playable;
        clear();
        if (audioControlListener != null && p != null) {
            audioControlListener.onEndPlay(p);
        }
        if (item != null) {
            onPlayEnded(item);
        }
    }

    public void stopAudio() {
        Playable p = playable;
        boolean wasPlaying = playingItem != null;
        clear();
        if (wasPlaying && audioControlListener != null && p != null) {
            audioControlListener.onEndPlay(p);
        }
    }

    private void clear() {
        if (pendingStart != null) {
            handler.removeCallbacks(pendingStart);
            pendingStart = null;
        }
        handler.removeCallbacks(progress);
        handler.removeCallbacks(silentEnd);
        releasePlayer();
        playingItem = null;
        playable = null;
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
            } catch (RuntimeException ignored) {
            }
            player.release();
            player = null;
        }
    }

    public boolean isPlayingAudio() {
        return playingItem != null;
    }

    /** The item playing (or about to), or null. */
    public T getPlayingAudio() {
        return playingItem;
    }

    public AudioControlListener getAudioControlListener() {
        return audioControlListener;
    }

    public void changeAudioControlListener(AudioControlListener listener) {
        audioControlListener = listener;
    }

    public boolean isEarPhoneModeEnable() {
        return earPhoneMode;
    }

    /** Routes playback to the earpiece (true) or the loudspeaker (false). */
    public void setEarPhoneModeEnable(boolean enable) {
        earPhoneMode = enable;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(!enable);
            am.setMode(enable ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        }
    }
}
