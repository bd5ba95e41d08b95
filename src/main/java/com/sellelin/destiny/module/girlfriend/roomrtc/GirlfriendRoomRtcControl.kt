/*
 * Drives the room's RTC session. enterRoom installs the listener once, stores the room info with
 * role 20 for the owner and 21 otherwise, and enters through RtcManager. The listener sends remote
 * audio, video, volume and connection state to the room view. That view is looked up fresh from
 * GirlfriendRoomViewManager each time, so events are dropped when there is no view. onExitRoom
 * starts a 30 s timer that reports a network error, and onEnterRoom or a later onExitRoom cancels
 * it. leaveRoom clears both guards so that a later enterRoom goes through again.
 */
package com.sellelin.destiny.module.girlfriend.roomrtc

import app.helper.UserRepository
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager
import com.sellelin.destiny.module.girlfriend.bean.DeskListBO
import com.sellelin.destiny.module.girlfriend.view.GirlfriendRoomContentView
import com.sellelin.destiny.module.room.bean.RtcRoomInfoBO
import com.sellelin.destiny.rtc.RtcListener
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.rtc.bean.AudioVolumeBO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Joins the girlfriend room's RTC channel and forwards RTC events to the room view.
 */
class GirlfriendRoomRtcControl{

    /**
     * Non-null means a room is entered; enterRoom returns early until leaveRoom, onConnected or
     * setRoomInfo(null) clears it.
     */
    private var roomInfo:RtcRoomInfoBO? = null
    /**
     * Makes registerListener run joinRoom and setRtcCallback only once until leaveRoom resets it.
     */
    private var started:Boolean = false
    private var connectionLostJob:  Job? = null

    /**
     * Created lazily and used only for the connection-lost timer.
     */
    private val scope:CoroutineScope by lazy { MainScope() }

    fun setRtcJoined( joined:Boolean){
    }

    fun enterRoom(roomInfo: RtcRoomInfoBO?, isOwner:Boolean){
        if (roomInfo == null) {
            return
        }
        if (this.roomInfo != null) {
            return;
        }
        // The callback is installed before RtcManager.enterRoom is called.
        registerListener()
        this.roomInfo = roomInfo
        // This sets the role on the caller's own object, since the stored value is the same
        // reference.
        this.roomInfo?.role = if( isOwner) 20 else 21
        // Cannot be null here, because a null argument returned above.
        RtcManager.INSTANCE.enterRoom( this.roomInfo!!)
        if(isOwner) {
            getRoomView()?.updateRoomState(true)
        }
    }

    fun getRoomView():GirlfriendRoomContentView? {
        return GirlfriendRoomViewManager.getRoomView()
    }

    fun registerListener(){
        if(started){
            return
        }
        started = true
        RtcManager.INSTANCE.joinRoom( 1, 3, null)
        RtcManager.INSTANCE.setRtcCallback(rtcListener)
    }

    private val rtcListener = object: RtcListener {

        override fun onEnterRoom() {
            /** cancel the pending network error check */
            connectionLostJob?.cancel()
        }

        override fun onError(code: Int) {
            getRoomView()?.onNetworkError()
        }

        override fun onRemoteAudio(s: String?, z: Boolean) {
            if( s== null){
                return
            }
            getRoomView()?.updateUserAudioAvailable( s, z)
        }

        override fun onRemoteVideo(s: String?, z: Boolean) {
            if( s== null){
                return
            }
            getRoomView()?.updateUserVideoAvailable( s, z)
        }

        override fun onNetworkChanged(netType: Int) {
            super.onNetworkChanged(netType)
            val roomData = GirlfriendRoomViewManager.getRoomData()
            val myDeskInfo: DeskListBO? = roomData?.getDeskInfoByUserID(UserRepository.getUserId())
            // A user without a desk does nothing. Desks 4, 5 and 6 keep their stream, and any
            // other desk stops the room's streamID.
            if (myDeskInfo == null) {
                return;
            }
            if (myDeskInfo.deskNo == 4 || myDeskInfo.deskNo == 5 || myDeskInfo.deskNo == 6) {
                return;
            }
            getRoomView()?.mRoomData?.friendRoomInfo?.streamID?.let {
                RtcManager.INSTANCE.stopStream( it)
            }
        }

        override fun onSpeakerVolume(speakers: ArrayList<AudioVolumeBO>, totalVolume: Int) {
                for (info in speakers) {
                    info.mUserId?.let { uid ->
                        getRoomView()?.updateUserCardState(uid, info.mVolume ?: 0)
                    }
                }
        }

        override fun onConnected() {
            setRtcJoined( false)
            // Clearing roomInfo lets the next enterRoom call go through again.
            setRoomInfo(null)
            getRoomView()?.refreshRoomState( false)
        }

        override fun onRecordStop() {
            super.onRecordStop()
            getRoomView()?.joinRtc = false
        }

        override fun onReconnecting() {
            setRtcJoined( true)
            getRoomView()?.refreshRoomState( true)
        }

        override fun onExitRoom() {
            /** report a network error if the connection is not back within 30s */
            connectionLostJob?.cancel()
            // The previous timer is cancelled first, so at most one is pending. For example, an
            // exit at 0 s and an enter at 10 s cancels the timer, and no error is shown.
            connectionLostJob = scope.launch {
                delay(30000)
                getRoomView()?.onNetworkError()
            }
        }

    }


    fun leaveRoom(){
        // Both guards are cleared so the next enterRoom registers and enters again.
        roomInfo = null
        started = false
        RtcManager.INSTANCE.reset()
    }

    fun setRoomInfo(roomInfo: RtcRoomInfoBO?){
        this.roomInfo = roomInfo
    }
}
