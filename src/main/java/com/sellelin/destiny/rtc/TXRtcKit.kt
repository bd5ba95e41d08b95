/*
 * Wraps the shared TRTCCloud engine from the Tencent TRTC SDK behind BaseRtcController, so callers
 * drive audio, video, music and room state through the overridden methods. pauseRtc creates the
 * engine and attaches cloudListener. Many methods return early or use safe calls while trtcCloud
 * is null. exitRoom either hands off to markInterrupted or drops the engine and destroys the
 * shared instance. cloudListener turns SDK callbacks into calls on each registered RtcListener and
 * posts custom command and SEI payloads through BusUtils. Per-user video containers and renderers
 * live in two maps keyed by user id, and the local user's key is the id stored by setRoomId in
 * enterRoom.
 */
package com.sellelin.destiny.rtc

import android.os.Bundle
import android.view.TextureView
import app.helper.TraceHelper
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.base.ScopeHelper
import com.sellelin.destiny.module.room.bean.RtcRoomInfoBO
import com.sellelin.destiny.rtc.bean.AudioVolumeBO
import com.sellelin.destiny.rtc.bean.RtcNetQualityBean
import com.sellelin.destiny.rtc.callback.RtcSnapshotCallback
import com.sellelin.destiny.rtc.render.RtcRenderListener
import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.liteav.device.TXDeviceManager
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.tencent.trtc.TRTCStatistics
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class TXRtcKit(rtcManager: RtcManager) : BaseRtcController(rtcManager, "") {

    /**
     * getRoomKey returns this constant, so each getRoomKey call in this class yields the same
     * string.
     */
    private val tag = "TRtcKit"
    /**
     * Stays null until pauseRtc runs and is set back to null by exitRoom. isRunning reports
     * exactly whether it is non-null.
     */
    private var trtcCloud: TRTCCloud? = null
    /**
     * Filled only by addListener, with nothing removed in this class. Each callback iterates it in
     * registration order, so a listener added twice is notified twice.
     */
    private val listeners = ArrayList<RtcListener>()
    /**
     * Insertion-ordered map from user id to its video container. getOrCreateVideoView fills it,
     * switchRect re-keys it, and exitRoom clears it.
     */
    private val videoViews = LinkedHashMap<String, TXCloudVideoView>()
    /**
     * Maps a user id to the renderer currently drawing that user's frames. Starting a preview or
     * remote view for the same id replaces the earlier entry.
     */
    private val renderViews = LinkedHashMap<String, RtcRenderListener>()

    /**
     * Sends {"api":"enableAudioANS","params":{"enable":1,"level":100}} through
     * callExperimentalAPI. A JSONException can only come from building the object and is printed,
     * not rethrown. onEnterRoom calls this after every room entry.
     */
    private fun enableAudioAns() {
        try {
            val params = JSONObject()
            params.put("enable", 1)
            params.put("level", 100)
            val json = JSONObject()
            json.put("api", "enableAudioANS")
            json.put("params", params)
            trtcCloud?.callExperimentalAPI(json.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Registered on the engine by pauseRtc. Each override forwards its event to every RtcListener,
     * often under a differently named listener method.
     */
    private val cloudListener = object : TRTCCloudListener() {


        // Chooses per listener by the sign of result. For example, 350 gives onReconnecting, while
        // 0 or -1 gives onConnected.
        override fun onEnterRoom(result: Long) {
            getRoomKey()
            enableAudioAns()
            for (action in listeners) {
                if (result > 0) {
                    action.onReconnecting()
                } else {
                    action.onConnected()
                }
            }
        }

        // Listeners get onRecordStop before the base leaveRoom runs.
        override fun onExitRoom(reason: Int) {
            getRoomKey()
            for (action in listeners) {
                action.onRecordStop()
            }
            leaveRoom()
        }

        // On errCode 0, each listener gets onFirstFrame(1, 0) while RtcManager reports started,
        // otherwise onFirstFrame(0, 1). Any nonzero errCode gives onKickedOut.
        override fun onSwitchRole(errCode: Int, errMsg: String?) {
            getRoomKey()
            for (action in listeners) {
                if (errCode == 0) {
                    action.onFirstFrame(
                        if (RtcManager.INSTANCE.isStarted()) 1 else 0, if (RtcManager.INSTANCE.isStarted()) 0 else 1
                    )
                } else {
                    action.onKickedOut()
                }
            }
        }

        override fun onCameraDidReady() {
            getRoomKey()
        }

        override fun onMicDidReady() {
            getRoomKey()
        }

        override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {
            getRoomKey()
        }

        // The stream type itself is handed over as the onNetworkChanged argument.
        override fun onSendFirstLocalVideoFrame(streamType: Int) {
            getRoomKey()
            for (action in listeners) {
                action.onNetworkChanged(streamType)
            }
        }

        // Only the user id and frame size are passed on; streamType is dropped.
        override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
            getRoomKey()
            for (action in listeners) {
                action.onFileStatus(userId, width, height)
            }
        }

        // A lost connection reaches listeners as onExitRoom, and recovery below reaches them as
        // onEnterRoom.
        override fun onConnectionLost() {
            getRoomKey()
            for (action in listeners) {
                action.onExitRoom()
            }
        }

        override fun onConnectionRecovery() {
            getRoomKey()
            for (action in listeners) {
                action.onEnterRoom()
            }
        }

        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            getRoomKey()
        }

        override fun onStopPublishing(errCode: Int, errMsg: String?) {
            super.onStopPublishing(errCode, errMsg)
            getRoomKey()
        }

        override fun onStartPublishing(errCode: Int, errMsg: String?) {
            super.onStartPublishing(errCode, errMsg)
            getRoomKey()

        }

        // Audio availability reaches listeners through onRemoteVideo, and video availability below
        // through onRemoteAudio, with the same user id and flag.
        override fun onUserAudioAvailable(userId: String?, available: Boolean) {
            getRoomKey()
            for (action in listeners) {
                action.onRemoteVideo(userId, available)
            }
        }

        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            getRoomKey()
            for (action in listeners) {
                action.onRemoteAudio(userId, available)
            }
        }


        override fun onFirstAudioFrame(userId: String?) {
            getRoomKey()
        }


        override fun onRemoteUserEnterRoom(userId: String?) {
            getRoomKey()
        }

        // A reconnect attempt reaches listeners as onRecordStart.
        override fun onTryToReconnect() {
            getRoomKey()
            for (action in listeners) {
                action.onRecordStart()
            }
        }

        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
            getRoomKey()
        }

        // The statistics object is passed through unchanged, including null.
        override fun onStatistics(statistics: TRTCStatistics?) {
            for (action in listeners) {
                action.onStatistics(statistics)
            }
        }

        // Entries with an empty user id or one equal to getRoomId count as local, and the last
        // such entry sets myVolume. Every other entry is copied into list. Example: local id u1
        // and entries ("",40) and ("u2",70) give myVolume 40 and list [u2:70]. Listeners then get
        // that list in onLocalVolume and onSpeakerVolume, and 40 in onError. A null or empty
        // volumes argument leaves myVolume at 0 and list empty.
        override fun onUserVoiceVolume(volumes: java.util.ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
            var myVolume = 0
            val list = ArrayList<AudioVolumeBO>()
            val allList = ArrayList<AudioVolumeBO>()
            if (!volumes.isNullOrEmpty()) {
                volumes.forEach {
                    if (it.userId.isNullOrEmpty() || it.userId == getRoomId()) {
                        myVolume = it.volume
                    } else {
                        val data = AudioVolumeBO("", 0)
                        data.mUserId = it.userId
                        data.mVolume = it.volume
                        list.add(data)
                        allList.add(data)
                    }
                }
            }
            val data = AudioVolumeBO("", 0)
            data.mUserId = getRoomId()
            data.mVolume = myVolume
            allList.add(data)

            for (item in listeners) {
                item?.onLocalVolume(list, totalVolume)
                item?.onSpeakerVolume(list, totalVolume)
                item?.onError(myVolume)
            }
        }

        // The local quality comes first with an empty user id, followed by each remote entry.
        // Example: current Good and remote u2 Bad give [("",2),("u2",4)]. When both arguments are
        // null, listeners receive an empty list.
        override fun onNetworkQuality(currentQuality: TRTCCloudDef.TRTCQuality?, qualities: java.util.ArrayList<TRTCCloudDef.TRTCQuality>?) {

            val list = java.util.ArrayList<RtcNetQualityBean>()
            currentQuality?.let {
                list.add(RtcNetQualityBean("", qualityLevel(it)))
            }
            qualities?.let {
                it.forEach { item ->
                    list.add(RtcNetQualityBean(item.userId, qualityLevel(item)))
                }
            }
            for (item in listeners) {
                item.onNetworkQuality(list)
            }
        }

        // A non-empty payload is decoded as UTF-8 and posted under EVENT_RTC_RECEIVED_CUSTOM_MSG.
        // The sender id, cmdId and seq are not passed on, and null or empty payloads are dropped.
        override fun onRecvCustomCmdMsg(userId: String?, cmdId: Int, seq: Int, msg: ByteArray?) {
            super.onRecvCustomCmdMsg(userId, cmdId, seq, msg)
            getRoomKey()
            msg?.let {
                if (it.isNotEmpty()) {
                    var str = String(it)
                    BusUtils.post("EVENT_RTC_RECEIVED_CUSTOM_MSG", str)
                }
            }
        }

        // Follows the same rules as custom messages: non-empty SEI data is decoded as UTF-8 and
        // posted under EVENT_RTC_RECEIVED_SEI_MSG, without the sender id.
        override fun onRecvSEIMsg(userId: String?, data: ByteArray?) {
            super.onRecvSEIMsg(userId, data)
            getRoomKey()
            data?.let {
                if (it.isNotEmpty()) {
                    var message = String(it)
                    BusUtils.post("EVENT_RTC_RECEIVED_SEI_MSG", message)
                }
            }
        }
    }

    /**
     * Builds a container on the application context, seeds it with a TextureView and caches it
     * under uid. Later calls return the same instance until switchRect moves it or exitRoom clears
     * the map.
     */
    private fun getOrCreateVideoView(uid: String): TXCloudVideoView {
        var videoView = videoViews[uid]
        if (videoView == null) {
            videoView = TXCloudVideoView(MainApplication.instance)
            videoView.addVideoView(TextureView(MainApplication.instance))
            videoViews[uid] = videoView
        }
        return videoView
    }

    /**
     * Unlike getOrCreateVideoView, this never creates a container and returns null for an unknown
     * uid.
     */
    fun getVideoViewOrNull(uid: String): TXCloudVideoView? {
        return videoViews[uid]
    }

    /**
     * Maps SDK quality constants to 1 (Excellent) through 6 (Down). Any other value, such as an
     * unknown state, gives 0.
     */
    private fun qualityLevel(quality: TRTCCloudDef.TRTCQuality): Int {
        return when (quality.quality) {
            TRTCCloudDef.TRTC_QUALITY_Excellent -> 1
            TRTCCloudDef.TRTC_QUALITY_Good -> 2
            TRTCCloudDef.TRTC_QUALITY_Poor -> 3
            TRTCCloudDef.TRTC_QUALITY_Bad -> 4
            TRTCCloudDef.TRTC_QUALITY_Vbad -> 5
            TRTCCloudDef.TRTC_QUALITY_Down -> 6
            else -> 0
        }
    }

    /**
     * Must run before the other engine methods, which otherwise do nothing. The shared instance is
     * fetched only once, but the listener and the disabled G-sensor mode are reapplied on every
     * call.
     */
    override fun pauseRtc() {
        ScopeHelper.applyBlock(this) {
            TRTCCloud.setConsoleEnabled(true)
            TRTCCloud.setLogCompressEnabled(false)
        }
        if (trtcCloud == null) {
            trtcCloud = TRTCCloud.sharedInstance(MainApplication.instance)
        }
        trtcCloud?.setListener(cloudListener)
        trtcCloud?.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE)
    }

    /**
     * Toggles ear monitoring on the audio effect manager. It is a no-op before pauseRtc.
     */
    override fun setSpeakerOn(speakerOn: Boolean) {
        getAudioEffectManager()?.enableVoiceEarMonitor(speakerOn)
    }

    /**
     * Passes level straight to enableAudioVolumeEvaluation, which the SDK treats as the volume
     * reporting interval behind onUserVoiceVolume.
     */
    override fun setBeautyLevel(level: Int) {
        trtcCloud?.enableAudioVolumeEvaluation(level)

    }

    /**
     * Room type 3 yields resolution 5 and bitrate 500. Any other type yields resolution 112 and
     * bitrate 1500. Frame rate 15 and resolution mode 1 are the same for both.
     */
    private fun createEncParam(roomType: Int): TRTCCloudDef.TRTCVideoEncParam {
        val encParam = TRTCCloudDef.TRTCVideoEncParam()
        encParam.videoResolution = if (roomType == 3) {
            5
        } else {
            112
        }
        encParam.videoFps = 15
        encParam.videoBitrate = if (roomType == 3) {
            500
        } else {
            1500
        }
        encParam.videoResolutionMode = 1
        return encParam
    }

    override fun setReverbType(effectType: TXAudioEffectManager.TXVoiceReverbType) {
        getAudioEffectManager()?.setVoiceReverbType(effectType)
    }

    /**
     * Capture volume takes value as is, while ear monitor volume is scaled by 100/150 with integer
     * division. For example, 150 gives 100, 75 gives 50 and 1 gives 0.
     */
    override fun setVoicePitch(value: Int) {
        getRoomKey()
        getAudioEffectManager()?.setVoiceCaptureVolume(value)
        getAudioEffectManager()?.setVoiceEarMonitorVolume(value * 100 / 150)
    }

    /**
     * type is used as the room type for createEncParam, so 3 selects the lower encoder settings.
     */
    override fun setVoiceChangerType(type: Int) {
        trtcCloud?.setVideoEncoderParam(createEncParam(type))
    }

    override fun setVideoEncoderMirror(mirror: Boolean) {
        trtcCloud?.setVideoEncoderMirror(mirror)
    }

    fun getAudioEffectManager(): TXAudioEffectManager? {
        return trtcCloud?.audioEffectManager
    }

    /**
     * Only registers the playback observer for id. Playback itself begins in startBgm.
     */
    override fun startPlayMusic(id: Int, observer: TXAudioEffectManager.TXMusicPlayObserver) {
        trtcCloud?.audioEffectManager?.setMusicObserver(id, observer)
    }

    override fun pausePlayMusic(id: Int) {
        trtcCloud?.audioEffectManager?.pausePlayMusic(id)
    }

    override fun resumePlayMusic(id: Int) {
        trtcCloud?.audioEffectManager?.resumePlayMusic(id)
    }

    override fun stopPlayMusic(id: Int) {
        trtcCloud?.audioEffectManager?.stopPlayMusic(id)
    }

    /**
     * The engine's playout volume is set before the base implementation runs.
     */
    override fun onVolumeUpdate(id: Int, volume: Int) {
        trtcCloud?.audioEffectManager?.setMusicPlayoutVolume(id, volume)
        super.onVolumeUpdate(id, volume)
    }

    /**
     * Acts on the renderer only, not on the SDK stream. It does nothing if no renderer exists for
     * userID.
     */
    override fun setRemoteMute(userID: String, isMute: Boolean) {
        renderViews[userID]?.setMuted(isMute)
    }

    override fun isRunning(): Boolean {
        return trtcCloud != null
    }

    /**
     * role is applied as the volume for all music tracks.
     */
    override fun setRole(role: Int) {
        trtcCloud?.audioEffectManager?.setAllMusicVolume(role)
    }

    /**
     * Starts publishing under streamId with stream type 0. stopBgm stops it.
     */
    override fun setReverbPitch(streamId: String) {
        trtcCloud?.startPublishing(streamId, 0)
    }

    override fun setMusicVolume(id: Int, volume: Int) {
        trtcCloud?.audioEffectManager?.setMusicPublishVolume(id, volume)
    }

    override fun sendCustomCmdMsg(cmdId: Int, data: ByteArray, reliable: Boolean, ordered: Boolean) {
        trtcCloud?.sendCustomCmdMsg(cmdId, data, reliable, ordered)
    }

    override fun sendSEIMsg(data: ByteArray, repeatCount: Int) {
        trtcCloud?.sendSEIMsg(data, repeatCount)
    }

    /**
     * The base call runs first, then the user id is stored as the room id so later local lookups
     * through getRoomId key on it. A null sdkAppID becomes 0. Room entry is skipped if pauseRtc
     * has not created the engine.
     */
    override fun enterRoom(rtcJoinBean: RtcRoomInfoBO) {
        super.enterRoom(rtcJoinBean)
        setRoomId("${rtcJoinBean.strUserID}")

        val params = TRTCCloudDef.TRTCParams()
        params.role = rtcJoinBean.role
        params.sdkAppId = rtcJoinBean.sdkAppID?.toInt() ?: 0
        params.userId = rtcJoinBean.strUserID
        params.userSig = rtcJoinBean.userSig
        params.strRoomId = rtcJoinBean.strRtcRoomID

        enterRoom(params)
    }

    override fun getRtcEngine(): Any? {
        return trtcCloud
    }

    override fun getRoomKey(): String {
        return tag;
    }

    /**
     * Stops the small and sub remote streams, then the user's renderer if one exists.
     */
    override fun stopRemoteView(userId: String) {
        getRoomKey()
        trtcCloud?.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL)
        trtcCloud?.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB)
        renderViews[userId]?.stop()
    }

    /**
     * Moves the container and renderer from oldUserID to newUserID and updates the renderer's user
     * id. If oldUserID has no entry, an existing newUserID entry is left as it is.
     */
    override fun switchRect(oldUserID: String, newUserID: String) {
        videoViews[oldUserID]?.let {
            videoViews[newUserID] = it
        }
        videoViews.remove(oldUserID)
        renderViews[oldUserID]?.let {
            it.setUserId(newUserID)
            renderViews[newUserID] = it
        }
        renderViews.remove(oldUserID)

    }

    /**
     * Ends the publishing started by setReverbPitch.
     */
    override fun stopBgm() {
        trtcCloud?.stopPublishing()
    }

    /**
     * Stops the local preview, then calls setAudioEnabled(true), which mutes local video.
     */
    override fun stopRtc() {
        TraceHelper.record("closeVideo")
        stopLocalPreview()
        setAudioEnabled(true)
    }

    /**
     * enabled is passed to muteLocalAudio, so true mutes the local microphone stream.
     */
    override fun setLocalVideoEnabled(enabled: Boolean) {
        if (trtcCloud == null) {
            return
        }
        getRoomKey()
        trtcCloud?.muteLocalAudio(enabled)
    }

    /**
     * Switches volume to the media type, then drops to the audience role.
     */
    override fun switchCamera() {
        trtcCloud?.deviceManager?.setSystemVolumeType(TXDeviceManager.TXSystemVolumeType.TXSystemVolumeTypeMedia)
        switchRole(TRTCCloudDef.TRTCRoleAudience)
    }

    /**
     * Mirroring follows the camera choice: the front camera is mirrored and the back camera is
     * not.
     */
    override fun switchFrontCamera(frontCamera: Boolean) {
        setVideoEncoderMirror(frontCamera)
        trtcCloud?.deviceManager?.switchCamera(frontCamera)
    }

    /**
     * Launched on GlobalScope and snapshots the local big stream. A null bitmap produces no
     * callback, so the caller is not told of a failed snapshot.
     */
    override fun takeScreenShareSnapshot(rtcSnapshotCallback: RtcSnapshotCallback) {
        GlobalScope.launch {
            trtcCloud?.snapshotVideo(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) { bitmap ->
                if (bitmap != null) {
                    rtcSnapshotCallback.onSnapshot(bitmap)
                }
            }
        }
    }

    /**
     * The base step runs first, then publishing stops before exitRoom. The SDK's later onExitRoom
     * callback notifies listeners and calls leaveRoom.
     */
    override fun markInterrupted() {
        if (trtcCloud == null) {
            return
        }
        getRoomKey()
        super.markInterrupted()
        stopBgm()
        TraceHelper.record("exitRoom")
        trtcCloud?.exitRoom()
    }

    fun switchRole(role: Int) {
        getRoomKey()
        trtcCloud?.switchRole(role)
    }

    /**
     * Starts the local preview as owner with the front camera, which creates the local container
     * when needed.
     */
    override fun destroy() {
        TraceHelper.record("openVideo")
        startLocalPreview(true, true)
    }

    /**
     * Starts the microphone at the default audio quality.
     */
    override fun release() {
        if (trtcCloud == null) {
            return
        }
        getRoomKey()
        TraceHelper.record("openAudio")
        trtcCloud?.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT)
    }

    override fun startBgm(musicParam: TXAudioEffectManager.AudioMusicParam) {
        trtcCloud?.audioEffectManager?.startPlayMusic(musicParam)
    }

    /**
     * Stops the microphone started by release.
     */
    override fun startRtc() {
        if (trtcCloud == null) {
            return
        }
        getRoomKey()
        TraceHelper.record("closeAudio")
        trtcCloud?.stopLocalAudio()
    }

    /**
     * Room type 3 selects the media volume type, and any other type selects VOIP. Then release
     * starts the microphone, setLocalVideoEnabled(true) calls muteLocalAudio(true), and the role
     * switches to anchor, in that order.
     */
    override fun enableCamera() {
        if (RtcManager.INSTANCE.getRoomType() == 3) {
            trtcCloud?.deviceManager?.setSystemVolumeType(TXDeviceManager.TXSystemVolumeType.TXSystemVolumeTypeMedia)
        } else {
            trtcCloud?.deviceManager?.setSystemVolumeType(TXDeviceManager.TXSystemVolumeType.TXSystemVolumeTypeVOIP)
        }
        release()
        setLocalVideoEnabled(true)
        switchRole(TRTCCloudDef.TRTCRoleAnchor)
    }

    /**
     * Applies fixed settings only when the engine exposes a beauty manager. The chin level is the
     * only negative value.
     */
    override fun initBeauty() {
        trtcCloud?.beautyManager?.let { beautyManager ->
            beautyManager.setBeautyStyle(2)
            beautyManager.setBeautyLevel(9.0f)
            beautyManager.setWhitenessLevel(9.0f)
            beautyManager.enableSharpnessEnhancement(true)
            beautyManager.setRuddyLevel(9.0f)
            beautyManager.setEyeScaleLevel(8.0f)
            beautyManager.setFaceSlimLevel(9.0f)
            beautyManager.setFaceVLevel(9.0f)
            beautyManager.setChinLevel(-9.0f)
            beautyManager.setFaceShortLevel(9.0f)
            beautyManager.setFaceNarrowLevel(9.0f)
            beautyManager.setNoseSlimLevel(9.0f)
            beautyManager.setEyeLightenLevel(9.0f)
            beautyManager.setToothWhitenLevel(9.0f)
            beautyManager.setWrinkleRemoveLevel(9.0f)
            beautyManager.setPounchRemoveLevel(9.0f)
            beautyManager.setSmileLinesRemoveLevel(9.0f)
            beautyManager.setForeheadLevel(9.0f)
            beautyManager.setFaceBeautyLevel(9.0f)
        }
    }

    /**
     * Unlike getVideoViewOrNull, this always returns a container, creating and caching one for an
     * unknown uid.
     */
    override fun getRemoteView(uid: String): TXCloudVideoView? {
        return getOrCreateVideoView(uid)
    }

    override fun addListener(listener: RtcListener) {
        listeners.add(listener)
    }

    /**
     * Enters in the live app scene. It does nothing if pauseRtc has not created the engine.
     */
    fun enterRoom(params: TRTCCloudDef.TRTCParams) {
        if (trtcCloud == null) {
            return
        }
        TraceHelper.record("enterRoom")
        trtcCloud?.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
    }

    /**
     * While the base still holds current params, the room is left through markInterrupted and the
     * engine is kept. Otherwise the params are cleared, the field is nulled, the shared instance
     * is destroyed and the containers are dropped. After that, pauseRtc must run again before
     * further use.
     */
    override fun exitRoom() {
        if (trtcCloud == null) {
            return
        }
        getRoomKey()
        if (hasCurrentParams()) {
            markInterrupted()
            return
        } else {
            clearCurrentParams()
        }
        trtcCloud = null
        TRTCCloud.destroySharedInstance()
        videoViews.clear()
    }

    /**
     * Despite the video name, this mutes or unmutes the user's remote audio.
     */
    override fun setRemoteVideoMuted(userId: String, isMute: Boolean) {
        trtcCloud?.muteRemoteAudio(userId, isMute)
    }

    /**
     * Stops the SDK preview and the local renderer keyed by getRoomId.
     */
    fun stopLocalPreview() {
        if (trtcCloud == null) {
            return
        }
        getRoomKey()
        trtcCloud?.stopLocalPreview()
        renderViews[getRoomId()]?.stop()
    }

    /**
     * With ownerFlag false, a container for getRoomId must already exist. Otherwise rvv!! throws
     * after the camera has started.
     */
    override fun startLocalPreview(ownerFlag: Boolean, isFrontCamera: Boolean) {
        if (trtcCloud == null) {
            return
        }
        getRoomKey()
        val rvv = if (ownerFlag) {
            getOrCreateVideoView(getRoomId())
        } else {
            getVideoViewOrNull(getRoomId())
        }
        //视频铺满模式
        val renderParams = TRTCCloudDef.TRTCRenderParams()
        renderParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL
        trtcCloud?.setLocalRenderParams(renderParams)

        trtcCloud?.deviceManager?.enableCameraAutoFocus(true)

        // Calls muteLocalVideo(false), so local video is unmuted before the camera starts.
        setAudioEnabled(false)
        // A null view is passed because frames reach the screen through the custom render listener
        // below.
        trtcCloud?.startLocalPreview(isFrontCamera, null)
        val mVideoRenderListener = RtcRenderListener(getRoomId(), 0)
        // The null call detaches any earlier local renderer before the new one is attached.
        trtcCloud!!.setLocalVideoRenderListener(2, 3, null)
        trtcCloud!!.setLocalVideoRenderListener(2, 3, mVideoRenderListener)

        // Each call adds another TextureView to the container. The renderer binds to whatever
        // getVideoView returns and replaces any earlier renderer stored for the local id.
        val renderView = TextureView(MainApplication.instance)
        rvv!!.addVideoView(renderView)
        mVideoRenderListener.setTextureView(rvv.getVideoView())
        renderViews[getRoomId()] = mVideoRenderListener
    }

    override fun setAudioEnabled(enabled: Boolean) {
        if (trtcCloud == null) {
            return
        }
        getRoomKey()
        TraceHelper.record("muteLocalVideo,mute=${enabled}")
        trtcCloud?.muteLocalVideo(enabled)
    }

    /**
     * Screen share uses the sub stream and everything else uses the small stream. The container is
     * created even without an engine, but trtcCloud!! then throws, so pauseRtc must have run
     * first.
     */
    override fun playMusic(userId: String, isScreenShare: Boolean) {
        getRoomKey()
        val streamType = if (isScreenShare) TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB else TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL
        val videoView = getOrCreateVideoView(userId)
        if (trtcCloud != null) {
            val renderParams = TRTCCloudDef.TRTCRenderParams()
            renderParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL
            trtcCloud?.setRemoteRenderParams(userId, streamType, renderParams)
        }

        // A null view is passed because frames are drawn by the custom render listener registered
        // next.
        trtcCloud?.startRemoteView(userId, streamType, null)
        val mVideoRenderListener = RtcRenderListener(userId, 0)
        trtcCloud!!.setRemoteVideoRenderListener(userId, 2, 3, mVideoRenderListener)
        val renderView = TextureView(MainApplication.instance)
        videoView.addVideoView(renderView)
        mVideoRenderListener.setTextureView(videoView.getVideoView())
        renderViews[userId] = mVideoRenderListener
    }
}
