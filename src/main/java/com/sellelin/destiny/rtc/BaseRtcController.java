/*
 * Abstract base for RTC engine controllers: subclasses implement the engine work, such as preview,
 * audio, music, beauty and messaging, while this class keeps the room-switch state.
 * updateTargetParams queues a room to join, and enterRoom makes it current and clears the queue.
 * leaveRoom drops the current room, then enters the queued one if there is one, or calls exitRoom
 * when the controller was marked interrupted. markInterrupted sets the flag and also discards any
 * queued room, so the next leaveRoom exits instead of switching.
 */
package com.sellelin.destiny.rtc;

import android.view.View;

import com.sellelin.destiny.module.room.bean.RtcRoomInfoBO;
import com.sellelin.destiny.rtc.callback.RtcSnapshotCallback;
import com.tencent.liteav.audio.TXAudioEffectManager;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public abstract class BaseRtcController {
    private final String logTag;
    private RtcRoomInfoBO targetParams;
    private String roomId;
    private boolean interrupted;
    private RtcRoomInfoBO currentParams;

    protected final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    protected final String getRoomId() {
        return roomId;
    }

    /**
     * Neither argument is stored; logTag is fixed and roomId starts as an empty string, never
     * null.
     */
    public BaseRtcController(RtcManager rtcManager, String name) {
        this.logTag = "RtcInterface";
        this.roomId = "";
    }

    /**
     * Mask bit 2 replaces name with an empty string; rtcManager is passed through as given.
     */
    public BaseRtcController(RtcManager rtcManager, String name, int mask, DefaultConstructorMarker marker) {
        this(rtcManager, (mask & 2) != 0 ? "" : name);
    }

    public abstract String getRoomKey();

    /**
     * 设置rtc声音输出方式
     */
    public abstract void setSpeakerOn(boolean speakerOn);

    /**
     * A non-null superCall throws. Otherwise mask bit 2 forces enabled to true, so callers that
     * omit it always get an enabled preview.
     */
    public static void startLocalPreview$default(BaseRtcController controller, boolean frontCamera, boolean enabled, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startLocalPreview");
        } else {
            controller.startLocalPreview(frontCamera, (mask & 2) != 0 ? true : enabled);
        }
    }

    public abstract void startLocalPreview(boolean frontCamera, boolean enabled);

    public abstract void stopRtc();

    public abstract void startRtc();

    public abstract void initBeauty();

    public abstract void pauseRtc();

    public abstract void setLocalVideoEnabled(boolean enabled);

    public abstract void setAudioEnabled(boolean enabled);

    public abstract boolean isRunning();

    /**
     * 设置本地音频的音质。
     */
    public abstract void pausePlayMusic(int quality);

    /**
     * 切换前置/后置摄像头。
     */
    public abstract void switchCamera();

    /**
     * 保存目标房间参数
     *
     * @return 调用前是否已有当前房间参数
     */
    public final boolean updateTargetParams(RtcRoomInfoBO rtcJoinBean) {
        // Read before the assignment, so the result tells whether a room was current at call time.
        // A new target always replaces any earlier one, and null clears it.
        boolean hasCurrent = this.currentParams != null;
        this.targetParams = rtcJoinBean;
        return hasCurrent;
    }

    public abstract void setRole(int role);

    public abstract void setRemoteVideoMuted(String userId, boolean muted);

    public boolean hasCurrentParams() {
        return this.currentParams != null;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onVolumeUpdate(int volume, int total) {
    }

    public abstract void setReverbPitch(String path);

    /**
     * leaveRoom relies on this clearing targetParams. An override that skips super would leave the
     * target queued, and a later leaveRoom would enter it again.
     */
    public void enterRoom(RtcRoomInfoBO rtcJoinBean) {
        this.currentParams = rtcJoinBean;
        this.targetParams = null;
    }

    /**
     * 离开房间
     */
    public abstract void exitRoom();

    public abstract void sendSEIMsg(byte[] data, int length);

    public abstract void release();

    public abstract void destroy();

    public abstract void setBeautyLevel(int level);

    public void markInterrupted() {
        // Clearing the target here makes the next leaveRoom reach the exitRoom branch instead of
        // switching rooms.
        this.interrupted = true;
        this.targetParams = null;
    }

    /**
     * Unlike markInterrupted, this leaves targetParams untouched, so a queued room still wins over
     * the flag in leaveRoom.
     */
    public final void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public final void clearCurrentParams() {
        this.currentParams = null;
    }

    /**
     * 离开当前房间后，有目标房间则进入，否则在已中断时退出
     */
    public final void leaveRoom() {
        this.currentParams = null;
        getRoomKey();
        // Example: after updateTargetParams(b) while a is current, leaveRoom enters b and returns
        // whatever the interrupted flag holds. With no target and interrupted false, it only
        // clears the current params.
        if (this.targetParams != null) {
            RtcRoomInfoBO target = this.targetParams;
            enterRoom(target);
            return;
        }
        if (this.interrupted) {
            getRoomKey();
            exitRoom();
        }

    }

    public abstract void addListener(RtcListener listener);

    public abstract View getRemoteView(String userId);

    public abstract void switchRect(String userId, String streamId);

    public abstract void takeScreenShareSnapshot(RtcSnapshotCallback callback);

    public abstract void setVideoEncoderMirror(boolean mute);

    public abstract void stopRemoteView(String path);

    public abstract void stopPlayMusic(int volume);

    public abstract void stopBgm();

    public abstract void playMusic(String path, boolean loop);

    public abstract void startBgm(TXAudioEffectManager.AudioMusicParam musicParam);


    public abstract void setReverbType(TXAudioEffectManager.TXVoiceReverbType reverbType);

    public abstract void setVoicePitch(int pitch);

    public abstract void setVoiceChangerType(int type);

    public abstract void switchFrontCamera(boolean enabled);

    public abstract void setRemoteMute(String userId, boolean mute);

    public abstract void setMusicVolume(int musicId, int volume);

    public abstract void startPlayMusic(int musicId, TXAudioEffectManager.TXMusicPlayObserver observer);

    public abstract void sendCustomCmdMsg(int cmdId, byte[] data, boolean reliable, boolean ordered);

    public abstract void enableCamera();

    public abstract void resumePlayMusic(int level);

    public abstract Object getRtcEngine();
}
