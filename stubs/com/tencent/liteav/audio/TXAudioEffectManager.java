// Stand-in for the Tencent LiteAV / TRTC SDK (com.tencent.trtc, com.tencent.liteav, com.tencent.rtmp):
// the served AAR needs native .so that do not load on the JVM, and it drives devices and renderers,
// so this is a plain stand-in: calls record their state, room and playback events are reported to
// the listeners on the main looper, and no audio or video is captured, sent or drawn.
package com.tencent.liteav.audio;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Records voice and music settings. No audio device is driven: startPlayMusic reports onStart(id, 0)
 * and, since nothing is played, onComplete(id, 0) to the music's observer on the main looper.
 */
public class TXAudioEffectManager {

    public enum TXVoiceReverbType {
        TXLiveVoiceReverbType_0,
        TXLiveVoiceReverbType_1,
        TXLiveVoiceReverbType_2,
        TXLiveVoiceReverbType_3,
        TXLiveVoiceReverbType_4,
        TXLiveVoiceReverbType_5,
        TXLiveVoiceReverbType_6,
        TXLiveVoiceReverbType_7
    }

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public int loopCount;
        public boolean publish;
        public boolean isShortFile;
        public long startTimeMS;
        public long endTimeMS;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private final Map<Integer, AudioMusicParam> playing = new HashMap<>();
    private final Set<Integer> paused = new HashSet<>();
    private final Map<Integer, Integer> playoutVolumes = new HashMap<>();
    private final Map<Integer, Integer> publishVolumes = new HashMap<>();
    private boolean earMonitorEnabled;
    private int earMonitorVolume = 100;
    private int captureVolume = 100;
    private TXVoiceReverbType reverbType = TXVoiceReverbType.TXLiveVoiceReverbType_0;

    public void enableVoiceEarMonitor(boolean enable) {
        earMonitorEnabled = enable;
    }

    public void setVoiceEarMonitorVolume(int volume) {
        earMonitorVolume = volume;
    }

    public void setVoiceCaptureVolume(int volume) {
        captureVolume = volume;
    }

    public void setVoiceReverbType(TXVoiceReverbType type) {
        reverbType = type;
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        if (observer == null) {
            observers.remove(id);
        } else {
            observers.put(id, observer);
        }
    }

    public boolean startPlayMusic(AudioMusicParam param) {
        if (param == null) {
            return false;
        }
        final int id = param.id;
        playing.put(id, param);
        paused.remove(id);
        mainHandler.post(() -> {
            TXMusicPlayObserver observer = observers.get(id);
            if (observer != null) {
                observer.onStart(id, 0);
            }
            if (playing.remove(id) != null && observer != null) {
                observer.onComplete(id, 0);
            }
        });
        return true;
    }

    public void pausePlayMusic(int id) {
        if (playing.containsKey(id)) {
            paused.add(id);
        }
    }

    public void resumePlayMusic(int id) {
        paused.remove(id);
    }

    public void stopPlayMusic(int id) {
        playing.remove(id);
        paused.remove(id);
    }

    public void setAllMusicVolume(int volume) {
        for (Integer id : playing.keySet()) {
            playoutVolumes.put(id, volume);
            publishVolumes.put(id, volume);
        }
    }

    public void setMusicPlayoutVolume(int id, int volume) {
        playoutVolumes.put(id, volume);
    }

    public void setMusicPublishVolume(int id, int volume) {
        publishVolumes.put(id, volume);
    }
}
