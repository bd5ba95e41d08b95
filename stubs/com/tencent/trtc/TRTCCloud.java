// Stand-in for the Tencent LiteAV / TRTC SDK (com.tencent.trtc, com.tencent.liteav, com.tencent.rtmp):
// the served AAR needs native .so that do not load on the JVM, and it drives devices and renderers,
// so this is a plain stand-in: calls record their state, room and playback events are reported to
// the listeners on the main looper, and no audio or video is captured, sent or drawn.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One shared instance, as in the SDK. enterRoom reports onEnterRoom (time taken, or -1 for missing
 * params), exitRoom reports onExitRoom(0), switchRole reports onSwitchRole(0, ""), publishing
 * reports its start and stop; local and remote audio/video calls only record their state.
 */
public class TRTCCloud {
    private static TRTCCloud sharedInstance;
    private static boolean consoleEnabled;
    private static boolean logCompressEnabled = true;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final Context context;
    private TRTCCloudListener listener;

    private TRTCCloudDef.TRTCParams params;
    private boolean inRoom;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private int gSensorMode;
    private int volumeEvaluationInterval;
    private TRTCCloudDef.TRTCVideoEncParam encParam;
    private boolean encoderMirror;
    private TRTCCloudDef.TRTCRenderParams localRenderParams;
    private final Map<String, TRTCCloudDef.TRTCRenderParams> remoteRenderParams = new HashMap<>();
    private String lastExperimentalApi;
    private String publishingStreamId;

    private boolean localAudioStarted;
    private int audioQuality;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean localPreviewStarted;
    private boolean frontCamera;
    private TXCloudVideoView localView;
    private TRTCCloudListener.TRTCVideoRenderListener localRenderListener;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TRTCCloudListener.TRTCVideoRenderListener> remoteRenderListeners = new HashMap<>();
    private final Set<String> mutedRemoteAudio = new HashSet<>();

    private TRTCCloud(Context context) {
        this.context = context;
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new TRTCCloud(context != null ? context.getApplicationContext() : null);
        }
        return sharedInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sharedInstance != null) {
            sharedInstance.listener = null;
            sharedInstance.mainHandler.removeCallbacksAndMessages(null);
            sharedInstance = null;
        }
    }

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public static void setLogCompressEnabled(boolean enabled) {
        logCompressEnabled = enabled;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    private void notify(java.util.function.Consumer<TRTCCloudListener> event) {
        mainHandler.post(() -> {
            TRTCCloudListener l = listener;
            if (l != null) {
                event.accept(l);
            }
        });
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        // Only userId is checked, and every failure is reported as -1. sdkAppId, userSig and
        // strRoomId are stored without any check, so a wrong credential still enters the room
        // here, unlike the SDK, where the server checks userSig and a rejected one ends in a
        // negative result.
        if (params == null || params.userId == null || params.userId.isEmpty()) {
            notify(l -> l.onEnterRoom(-1));
            return;
        }
        this.params = params;
        this.role = params.role;
        this.inRoom = true;
        // Only the local entry is reported. No server is joined, so no remote-user, audio, video,
        // network-quality or statistics callback ever follows, unlike the SDK in a room where
        // other users are present.
        notify(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
    }

    public void exitRoom() {
        if (!inRoom) {
            return;
        }
        inRoom = false;
        params = null;
        publishingStreamId = null;
        remoteViews.clear();
        remoteRenderListeners.clear();
        notify(l -> l.onExitRoom(0));
    }

    public void switchRole(int role) {
        this.role = role;
        notify(l -> l.onSwitchRole(0, ""));
    }

    public void callExperimentalAPI(String jsonStr) {
        lastExperimentalApi = jsonStr;
    }

    public void setGSensorMode(int mode) {
        gSensorMode = mode;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeEvaluationInterval = intervalMs;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encParam = param;
    }

    public void setVideoEncoderMirror(boolean mirror) {
        encoderMirror = mirror;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void startPublishing(String streamId, int streamType) {
        publishingStreamId = streamId;
        notify(l -> l.onStartPublishing(0, ""));
    }

    public void stopPublishing() {
        if (publishingStreamId == null) {
            return;
        }
        publishingStreamId = null;
        notify(l -> l.onStopPublishing(0, ""));
    }

    /** No other user is reachable, so a message is accepted only while in a room. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        return inRoom && data != null;
    }

    public boolean sendSEIMsg(byte[] data, int repeatCount) {
        return inRoom && data != null;
    }

    public void startLocalAudio(int quality) {
        localAudioStarted = true;
        audioQuality = quality;
    }

    public void stopLocalAudio() {
        localAudioStarted = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    /** Whether the local microphone is muted, and whether the camera preview runs. */
    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isLocalPreviewStarted() {
        return localPreviewStarted;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mutedRemoteAudio.add(userId);
        } else {
            mutedRemoteAudio.remove(userId);
        }
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
        localRenderParams = params;
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
        remoteRenderParams.put(userId, params);
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.localPreviewStarted = true;
        this.frontCamera = frontCamera;
        this.localView = view;
    }

    public void stopLocalPreview() {
        localPreviewStarted = false;
        localView = null;
    }

    public int setLocalVideoRenderListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener listener) {
        localRenderListener = listener;
        return 0;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId);
    }

    public int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType,
            TRTCCloudListener.TRTCVideoRenderListener listener) {
        if (listener == null) {
            remoteRenderListeners.remove(userId);
        } else {
            remoteRenderListeners.put(userId, listener);
        }
        return 0;
    }

    /** No frame is ever rendered, so the snapshot completes with null. */
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.onSnapshotComplete(null));
        }
    }
}
