// Stand-in for the Tencent LiteAV / TRTC SDK (com.tencent.trtc, com.tencent.liteav, com.tencent.rtmp):
// the served AAR needs native .so that do not load on the JVM, and it drives devices and renderers,
// so this is a plain stand-in: calls record their state, room and playback events are reported to
// the listeners on the main looper, and no audio or video is captured, sent or drawn.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Keeps the playing state. startPlay of a non-empty URL reports "prepared" (2013) and "begin"
 * (2004) to the listener on the main looper; nothing is decoded, so no progress or frame follows.
 */
public class TXVodPlayer {
    private static final int EVT_VOD_PLAY_PREPARED = 2013;
    private static final int EVT_PLAY_BEGIN = 2004;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private ITXVodPlayListener listener;
    private TXCloudVideoView playerView;
    private TXVodPlayConfig config;
    private Object trtc;
    private String url;
    private int renderMode;
    private boolean autoPlay = true;
    private boolean mute;
    private boolean loop;
    private float startTime;
    private float position;
    private boolean playing;
    private int playToken;

    public TXVodPlayer(Context context) {
        this.context = context;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void attachTRTC(Object trtcCloud) {
        trtc = trtcCloud;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setStartTime(float seconds) {
        startTime = seconds;
    }

    /** 0 when the URL is accepted, -1 for an empty one. */
    public int startPlay(String playUrl) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        position = startTime;
        playing = autoPlay;
        final int token = ++playToken;
        report(token, EVT_VOD_PLAY_PREPARED);
        if (autoPlay) {
            report(token, EVT_PLAY_BEGIN);
        }
        return 0;
    }

    private void report(int token, int event) {
        mainHandler.post(() -> {
            ITXVodPlayListener l = listener;
            if (token == playToken && l != null) {
                l.onPlayEvent(this, event, new Bundle());
            }
        });
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        playToken++;
        url = null;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (url != null) {
            playing = true;
        }
    }

    public void seek(float seconds) {
        position = seconds;
    }
}
