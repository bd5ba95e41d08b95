/*
 * Keeps one process-wide RTC session. All state lives in static fields reached through INSTANCE,
 * and most public methods forward to the BaseRtcController held in engine, doing nothing when
 * engine is null. joinRoom calls reset, which stops streams, exits the room and drops the
 * controller, and then builds a new one; only rtcMode 1 yields a TXRtcKit. startRtc and exitRoom
 * toggle inRoom, which isStarted and showConflictToast read. The audioOn, videoOn and screenOn
 * flags record what was last requested and are all cleared by reset.
 */
package com.sellelin.destiny.rtc;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.room.bean.RtcRoomInfoBO;
import com.sellelin.destiny.rtc.callback.RtcSnapshotCallback;
import com.tencent.liteav.audio.TXAudioEffectManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Singleton facade over the currently active RTC controller.
 */
public final class RtcManager {
    /**
     * Single shared instance; joinRoom also passes it to each new TXRtcKit.
     */
    public static final RtcManager INSTANCE = new RtcManager();
    private static boolean audioOn;
    private static BaseRtcController engine;
    private static boolean inRoom;
    /**
     * -1 means no mode; reset restores it, and joinRoom compares against it to decide whether to
     * rebuild the controller.
     */
    private static int mode = -1;
    /**
     * Written only when joinRoom rebuilds; reset leaves it unchanged.
     */
    private static int roomType;
    private static boolean screenOn;
    private static boolean videoOn;
    /**
     * Set to 1000 by each rebuild in joinRoom and read through getVolume.
     */
    private static int volume;
    /**
     * Insertion-ordered map that reset empties.
     */
    private static final Map<String, Boolean> flags = new LinkedHashMap();

    static {
        // This list is created but never stored.
        new ArrayList<>();
    }

    private RtcManager() {
    }

    public final void startAudio() {
        BaseRtcController baseRtcController = engine;
        // Returns early only when a controller exists and reports isRunning false. With no
        // controller, Objects.equals(null, FALSE) is false, so audioOn still becomes true and only
        // the forwarding call is skipped.
        if (Objects.equals(baseRtcController != null ? Boolean.valueOf(baseRtcController.isRunning()) : null, Boolean.FALSE)) {
            return;
        }
        audioOn = true;
        BaseRtcController baseRtcController2 = engine;
        if (baseRtcController2 != null) {
            baseRtcController2.release();
        }
    }

    public final void setPlaybackVolume(int level) {
        BaseRtcController baseRtcController = engine;
        // Like most methods below, a missing controller makes this a silent no-op, so calls before
        // joinRoom or after reset are dropped, not queued.
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.resumePlayMusic(level);
    }

    public final void setCaptureVolume(int level) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.pausePlayMusic(level);
    }

    public final void sendCustomData(int cmdId, byte[] data, boolean reliable, boolean ordered) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.sendCustomCmdMsg(cmdId, data, reliable, ordered);
    }

    public final void sendCustomMessage(byte[] data, int count) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.sendSEIMsg(data, count);
    }

    public final void setMode(int role) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.setRole(role);
    }

    public final void startMusic(int musicId, TXAudioEffectManager.TXMusicPlayObserver observer) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.startPlayMusic(musicId, observer);
    }

    public final void setMusicVolume(int musicId, int level) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.onVolumeUpdate(musicId, level);
    }

    public final void setMusicPitch(int musicId, int value) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.setMusicVolume(musicId, value);
    }

    public final void setRemoteAudioMuted(String userID, boolean muted) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.setRemoteMute(userID, muted);
    }

    public final void setVoiceChangerType(int type) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.setVoicePitch(type);
    }

    public final void setReverbType(TXAudioEffectManager.TXVoiceReverbType effectType) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.setReverbType(effectType);
    }

    public final void stopStream(String streamId) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.setReverbPitch(streamId);
    }

    public final void startMusicWithParam(TXAudioEffectManager.AudioMusicParam musicParam) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.startBgm(musicParam);
    }

    /**
     * Bit 2 of mask marks muted as not supplied, so it falls back to false; marker is ignored.
     * Example: mask 2 with muted true still calls muteUser(uid, false).
     */
    public static void muteUser$default(RtcManager rtcManager, String uid, boolean muted, int mask, Object marker) {
        if ((mask & 2) != 0) {
            muted = false;
        }
        rtcManager.muteUser(uid, muted);
    }

    public final void muteUser(String uid, boolean muted) {
        // TextUtils.isEmpty covers both null and empty, so neither reaches the controller.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.playMusic(uid, muted);
    }

    public final void stopAudio() {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.stopBgm();
    }

    public final void applySetting(int value) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.setVoiceChangerType(value);
    }

    public final void removeRemoteUser(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.stopRemoteView(uid);
    }

    public final void setMicMuted(boolean muted) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.setVideoEncoderMirror(muted);
    }

    public final void takeSnapshot(RtcSnapshotCallback rtcSnapshotCallback) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.takeScreenShareSnapshot(rtcSnapshotCallback);
    }

    public final void replaceUserId(String oldUserID, String newUserID) {
        // TextUtils.equals handles null, so two nulls or identical ids skip the call.
        if (TextUtils.equals(oldUserID, newUserID)) {
            return;
        }
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.switchRect(oldUserID, newUserID);
    }

    public final void setRtcCallback(RtcListener rtcCallback) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.addListener(rtcCallback);
    }

    /**
     * Each mask bit marks an argument as not supplied: 2 makes showToast true, 4 makes
     * excludedType null and 8 makes onlyWhenStarted false. Example: mask 12 keeps the given
     * showToast but clears excludedType and sets onlyWhenStarted false.
     */
    public static boolean showConflictToast$default(RtcManager rtcManager, int type, boolean showToast, Integer excludedType, boolean onlyWhenStarted, int mask, Object marker) {
        if ((mask & 2) != 0) {
            showToast = true;
        }
        if ((mask & 4) != 0) {
            excludedType = null;
        }
        if ((mask & 8) != 0) {
            onlyWhenStarted = false;
        }
        return rtcManager.showConflictToast(type, showToast, excludedType, onlyWhenStarted);
    }

    /**
     * Returns true when an active RTC session blocks the requested type, optionally showing a toast with the reason.
     */
    public final boolean showConflictToast(int type, boolean showToast, Integer excludedType, boolean onlyWhenStarted) {
        // No controller means no active session, so nothing conflicts.
        if (engine == null) {
            return false;
        }
        // Compares the current roomType, not the requested type, so a caller can mark one room
        // type as compatible.
        if (excludedType != null && roomType == excludedType.intValue()) {
            return false;
        }
        int currentType = roomType;
        String message = null;
        // When the request matches the current room type, the string is picked by type, and
        // onlyWhenStarted also requires inRoom. Otherwise it is picked by the current type.
        // Example: roomType 2 and type 3 take the else branch and load
        // str_please_use_this_after_the_living_stream.
        if (currentType == type) {
            if (onlyWhenStarted && !INSTANCE.isStarted()) {
                return false;
            }
            if (type != 1) {
                if (type != 2) {
                    if (type == 3) {
                        message = MainApplication.Companion.getInstance().getString(R.string.str_dating);
                    }
                } else {
                    message = MainApplication.Companion.getInstance().getString(R.string.str_is_now_streaming);
                }
            } else {
                message = MainApplication.Companion.getInstance().getString(R.string.str_currently_having_a_video_date);
            }
        } else if (currentType != 1) {
            if (currentType != 2) {
                if (currentType == 3) {
                    message = MainApplication.Companion.getInstance().getString(R.string.str_please_leave_the_room_and_use_this);
                }
            } else {
                message = MainApplication.Companion.getInstance().getString(R.string.str_please_use_this_after_the_living_stream);
            }
        } else {
            message = MainApplication.Companion.getInstance().getString(R.string.str_please_use_this_after_the_video_date);
        }
        // For a room type outside 1 to 3, message stays null, yet the method still returns true
        // and passes null to the toast.
        if (showToast) {
            ToastUtils.showShort(message);
        }
        return true;
    }

    public final void stopVideo() {
        BaseRtcController baseRtcController = engine;
        // Same isRunning guard as startAudio; with no controller, videoOn is still cleared.
        if (Objects.equals(baseRtcController != null ? Boolean.valueOf(baseRtcController.isRunning()) : null, Boolean.FALSE)) {
            return;
        }
        videoOn = false;
        BaseRtcController baseRtcController2 = engine;
        if (baseRtcController2 != null) {
            baseRtcController2.stopRtc();
        }
    }

    public final void stopAllAudio() {
        BaseRtcController baseRtcController = engine;
        // Same guard; with no controller, both audioOn and screenOn are still cleared.
        if (Objects.equals(baseRtcController != null ? Boolean.valueOf(baseRtcController.isRunning()) : null, Boolean.FALSE)) {
            return;
        }
        audioOn = false;
        screenOn = false;
        BaseRtcController baseRtcController2 = engine;
        if (baseRtcController2 != null) {
            baseRtcController2.stopRtc();
        }
    }

    public final View getRemoteView(String userId) {
        BaseRtcController baseRtcController = engine;
        // The controller check comes first, so a null userId returns null when there is no
        // controller and throws NullPointerException when there is one.
        if (baseRtcController == null) {
            return null;
        }
        Objects.requireNonNull(userId);
        return baseRtcController.getRemoteView(userId);
    }

    /**
     * Stops streams, then exits the room, then drops the controller. exitRoom must run before
     * engine is nulled, or the controller could not be reached. roomType and volume keep their
     * values.
     */
    public final void reset() {
        flags.clear();
        // If both audio and video were on, stopRtc is called twice.
        if (audioOn) {
            BaseRtcController baseRtcController = engine;
            if (baseRtcController != null) {
                baseRtcController.stopRtc();
            }
        }
        if (videoOn) {
            BaseRtcController baseRtcController2 = engine;
            if (baseRtcController2 != null) {
                baseRtcController2.stopRtc();
            }
        }
        screenOn = false;
        audioOn = false;
        videoOn = false;
        inRoom = false;
        BaseRtcController baseRtcController3 = engine;
        if (baseRtcController3 != null) {
            baseRtcController3.exitRoom();
        }
        engine = null;
        mode = -1;
    }

    /** Routes the call audio to the speaker (true) or the earpiece (false). */
    public final void setSpeakerOn(boolean speakerOn) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController != null) {
            baseRtcController.setSpeakerOn(speakerOn);
        }
    }

    public final void setFrontCamera(boolean frontCamera) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController != null) {
            baseRtcController.switchFrontCamera(frontCamera);
        }
    }

    public final void stopMusic(int musicId) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController != null) {
            baseRtcController.stopPlayMusic(musicId);
        }
    }

    public final void setEarMonitor(boolean enabled) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController != null) {
            baseRtcController.setSpeakerOn(enabled);
        }
    }

    public final boolean isVideoOn() {
        return videoOn;
    }

    public final int getVolume() {
        return volume;
    }

    public final BaseRtcController getEngine() {
        return engine;
    }

    public final int getRoomType() {
        return roomType;
    }

    public final boolean isAudioOn() {
        return audioOn;
    }

    public final boolean isScreenOn() {
        return screenOn;
    }

    /**
     * Bit 2 makes type default to 0, and bit 4 makes extra default to null.
     */
    public static void joinRoom$default(RtcManager rtcManager, int rtcMode, int type, String extra, int mask, Object marker) {
        if ((mask & 2) != 0) {
            type = 0;
        }
        if ((mask & 4) != 0) {
            extra = null;
        }
        rtcManager.joinRoom(rtcMode, type, extra);
    }

    public final void joinRoom(int rtcMode, int type, String extra) {
        // Rebuilds only when there is no controller or the mode changes. A repeated call with the
        // same mode and an existing controller changes nothing, not even roomType. Example:
        // joinRoom(1, 3, null) after joinRoom(1, 2, null) keeps roomType 2.
        if (engine == null || mode != rtcMode) {
            // reset nulls engine first, so any rtcMode other than 1 leaves engine null while mode
            // is still recorded, and the next joinRoom rebuilds again.
            reset();
            mode = rtcMode;
            roomType = type;
            if (rtcMode == 1) {
                engine = new TXRtcKit(INSTANCE);
            }
            BaseRtcController baseRtcController = engine;
            if (baseRtcController != null) {
                baseRtcController.setInterrupted(false);
            }
            BaseRtcController baseRtcController2 = engine;
            if (baseRtcController2 != null) {
                baseRtcController2.pauseRtc();
            }
            BaseRtcController baseRtcController3 = engine;
            if (baseRtcController3 != null) {
                baseRtcController3.initBeauty();
            }
            BaseRtcController baseRtcController4 = engine;
            if (baseRtcController4 != null) {
                baseRtcController4.setVoiceChangerType(type);
            }
            // Set even when no controller was created.
            volume = 1000;
            BaseRtcController baseRtcController5 = engine;
            if (baseRtcController5 != null) {
                baseRtcController5.setBeautyLevel(1000);
            }
            BaseRtcController baseRtcController6 = engine;
            if (baseRtcController6 != null) {
                baseRtcController6.switchFrontCamera(true);
            }
        }
    }

    public final boolean isEngineRunning() {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return false;
        }
        // Reports the controller's hasCurrentParams; false without a controller.
        return baseRtcController.hasCurrentParams();
    }

    public final boolean isStarted() {
        return inRoom;
    }

    public final boolean isLiveMode() {
        // True only after joinRoom with rtcMode 1, until reset sets mode back to -1.
        return 1 == mode;
    }

    public final void enterRoom(RtcRoomInfoBO rtcJoinBean) {
        BaseRtcController baseRtcController = engine;
        // If the controller's updateTargetParams returns true, the join counts as handled and
        // enterRoom is not called. A false result, or no controller, falls through, and the null
        // check then stops the no-controller case.
        if (Objects.equals(baseRtcController == null ? null : Boolean.valueOf(baseRtcController.updateTargetParams(rtcJoinBean)), Boolean.TRUE)) {
            return;
        }
        BaseRtcController baseRtcController2 = engine;
        if (baseRtcController2 == null) {
            return;
        }
        baseRtcController2.enterRoom(rtcJoinBean);
    }

    public final void setVideoMuted(boolean muted) {
        // videoOn stores the inverse of muted, while muted itself is passed to
        // setLocalVideoEnabled.
        videoOn = !muted;
        BaseRtcController baseRtcController = engine;
        if (baseRtcController != null) {
            baseRtcController.setLocalVideoEnabled(muted);
        }
    }

    public final void setSpeakerMuted(boolean muted) {
        // Likewise, screenOn stores the inverse of muted.
        screenOn = !muted;
        BaseRtcController baseRtcController = engine;
        if (baseRtcController != null) {
            baseRtcController.setAudioEnabled(muted);
        }
    }

    public final void setUserVideoMuted(String userId, boolean muted) {
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.setRemoteVideoMuted(userId, muted);
    }

    public final void exitRoom() {
        // Cleared before the controller check, so isStarted turns false even with no controller.
        inRoom = false;
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.switchCamera();
    }

    public final void startRtc() {
        // Set even with no controller.
        inRoom = true;
        BaseRtcController baseRtcController = engine;
        if (baseRtcController == null) {
            return;
        }
        baseRtcController.enableCamera();
    }

    public final void startVideo() {
        BaseRtcController baseRtcController = engine;
        // Same isRunning guard as startAudio.
        if (Objects.equals(baseRtcController != null ? Boolean.valueOf(baseRtcController.isRunning()) : null, Boolean.FALSE)) {
            return;
        }
        videoOn = true;
        BaseRtcController baseRtcController2 = engine;
        if (baseRtcController2 != null) {
            baseRtcController2.destroy();
        }
    }
}
