/*
 * Keeps a process-wide list of incoming room chat invitations and expires them by type: type 4
 * entries count as live for 30 seconds, all others for 60. addRoomChatUser stores a new entry and
 * starts a per-room timer on the main scope; when the timer ends, removeUser drops the room's
 * entries, posts cancel events, refreshes RoomChatDatingPanel if it is shown and runs the
 * callback. The finder methods filter by type and receive time, and getValidUsers and
 * removeExpiredUsers also replace the stored list with their result. Blocked and handled room IDs
 * are recorded with add and looked up with contains.
 */
package com.sellelin.destiny.module.chat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.push.bean.RoomChatUserInfoBO
import com.sellelin.destiny.utils.MainThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.helper.TraceHelper

object VideoMeetingAndCoverListUtils {
    private val handledRoomIds: MutableList<String> by lazy { mutableListOf() }
    private val blockedRoomIds: MutableList<String> by lazy { mutableListOf() }
    private val scope: CoroutineScope by lazy { MainScope() }
    /**
     * Keyed by room ID, with at most one pending removal job per room; entries leave through the
     * job itself, removeExpiredUsers or clearRemoveJobs.
     */
    val removeJobs = mutableMapOf<String, Job>()
    /**
     * Replaced wholesale by the filtering methods rather than edited in place, except for the add
     * in addRoomChatUser.
     */
    var roomChatUserList: ArrayList<RoomChatUserInfoBO>? = null
        private set

    val videoWindowMillis = 60000L
    val callbackWindowMillis = 30000L

    fun addRoomChatUser(
        userInfo: RoomChatUserInfoBO,
        notifyCallBack: (() -> Unit)? = null
    ) {
        if (roomChatUserList == null) {
            roomChatUserList = ArrayList()
        }

        // An entry already present by equals schedules nothing new, but the callback below still
        // runs.
        if (!roomChatUserList!!.contains(userInfo)) {
            roomChatUserList!!.add(userInfo)
            startRemoveJob(userInfo, notifyCallBack)
        }

        notifyCallBack?.invoke()
    }

    // Removes the room's entries once its display window has elapsed
    fun startRemoveJob(
        userInfo: RoomChatUserInfoBO,
        notifyCallBack: (() -> Unit)?
    ) {
        // Entries without a room ID get no timer and stay until a filtering method drops them.
        val roomID = userInfo.roomID ?: return
        val userID = userInfo.userID ?: ""
        // Only the first entry of a room sets the timer. If a type 1 entry for room R arrives at 0
        // s and a type 4 entry for R at 20 s, both are removed at 60 s, because removeUser filters
        // by room.
        if (removeJobs[roomID] == null) {
            removeJobs[roomID] = scope.launch {
                delay(if (userInfo.type == 4) callbackWindowMillis else videoWindowMillis)
                if (userInfo.type == 1 || userInfo.type == 3 || userInfo.type == 4) {
                    TraceHelper.onEvent("receive_video_dating")
                }
                // Removes the map entry only if it still points to this job, so a newer job stored
                // for the same room after this one was dropped from the map stays registered.
                if (removeJobs[roomID] === coroutineContext[Job]) {
                    removeJobs.remove(roomID)
                }
                removeUser(userID, roomID, notifyCallBack)
            }
        }
        removeJobs[roomID]?.start()
    }

    fun blockRoom(roomID: String) {
        blockedRoomIds.add(roomID)
    }

    fun addHandledRoomId(roomID: String) {
        handledRoomIds.add(roomID)
    }

    fun cancelRemoveJob(roomID: String) {
        // The cancelled job stays in the map, so startRemoveJob schedules no new job for this room
        // until the entry is removed.
        removeJobs[roomID]?.cancel()
    }

    /**
     * Closing touches the panel and posts UI events, so it is moved to the main thread.
     */
    fun runCloseEvents() {
        MainThread.runOnMainThread {
            closeVideoChatAndCoverFace()
        }
    }

    private fun closeVideoChatAndCoverFace() {
        RoomChatDatingPanel.toggleVisibility()
        BusUtils.post("EVENT_CLOSE_VIDEO_CHAT")
        BusUtils.post("EVENT_CLOSE_COVER_FACE")
    }

    fun showApplyPageIfNeeded() {
        val panel = RoomChatDatingPanel
        // Ringing stops before the check, whether or not an apply page ends up opening.
        if (panel.isShown()) {
            panel.stopRinging()
        }
        // A type 1 or 3 invitation wins over a type 4 one. Either page opens only with no session
        // of type 4, no floating video window and neither apply activity on top.
        if (VideoMeetingAndCoverListUtils.findActiveVideoUser() != null
            && !ChatViewCache.hasSessionWith(4)
            && !VideoChatFloatWindow.INSTANCE.isShowing()
            && ActivityUtils.getTopActivity() !is RoomDatingApplyActivity
            && ActivityUtils.getTopActivity() !is AutomaticCallbackApplyActivity
        ) {
            RoomDatingApplyActivity.start()
        } else if (VideoMeetingAndCoverListUtils.findCallbackUser() != null
            && !ChatViewCache.hasSessionWith(4)
            && !VideoChatFloatWindow.INSTANCE.isShowing()
            && ActivityUtils.getTopActivity() !is RoomDatingApplyActivity
            && ActivityUtils.getTopActivity() !is AutomaticCallbackApplyActivity
        ) {
            AutomaticCallbackApplyActivity.Companion.start()
        }
    }

    fun clearRemoveJobs() {
        removeJobs.clear()
    }

    fun removeExpiredUsers() {
        if (roomChatUserList == null || roomChatUserList!!.size == 0) {
            return
        }
        val users = ArrayList<RoomChatUserInfoBO>()
        for (userInfo in roomChatUserList!!) {
            // Keeps entries that are not type 2 and are younger than 60 s, type 4 included. A type
            // 2 entry is always dropped, and its room timer is cancelled and unregistered.
            if (userInfo?.type != 2 && (System.currentTimeMillis() - (userInfo?.receiveTime ?: 0L) < videoWindowMillis)) {
                users.add(userInfo)
            } else {
                val roomID = userInfo?.roomID
                if (roomID != null) {
                    cancelRemoveJob(roomID)
                    if (removeJobs.containsKey(roomID)) {
                        removeJobs.remove(roomID)
                    }
                }
            }
        }
        roomChatUserList = users
        // 隐藏封面
        BusUtils.post("EVENT_CLOSE_COVER_FACE")
        val panel = RoomChatDatingPanel
        if (panel.isShown()) {
            panel?.postRefresh(alert = false)
        }
    }

    fun isRoomBlocked(roomID: String): Boolean {
        return blockedRoomIds.contains(roomID)
    }

    fun isRoomHandled(roomID: String): Boolean {
        return handledRoomIds.contains(roomID)
    }

    fun getValidUsers(): ArrayList<RoomChatUserInfoBO>? {
        if (roomChatUserList == null) return null
        if (roomChatUserList!!.size == 0) return null
        val users = ArrayList<RoomChatUserInfoBO>()
        for (userInfo in roomChatUserList!!) {
            // For example, at 40 s old a type 4 entry is dropped while a type 1 entry is kept.
            if (System.currentTimeMillis() - userInfo.receiveTime
                < (if (userInfo.type == 4) callbackWindowMillis else videoWindowMillis)
            ) {
                users.add(userInfo)
            }
        }
        roomChatUserList = users
        // Returns null rather than an empty list, after the stored list has already been replaced.
        return if (users.size != 0) users else null
    }

    fun findCallbackUser(): RoomChatUserInfoBO? {
        val users = roomChatUserList ?: return null
        if (users.size == 0) return null
        for (userInfo in users) {
            if (userInfo.type == 4 && System.currentTimeMillis() - userInfo.receiveTime < callbackWindowMillis) {
                return userInfo
            }
        }
        return null
    }

    /**
     * Unlike getValidUsers, this leaves the stored list unchanged.
     */
    fun getActiveCoverUsers(): ArrayList<RoomChatUserInfoBO>? {
        if (roomChatUserList == null) return null
        if (roomChatUserList!!.size == 0) return null
        val users = ArrayList<RoomChatUserInfoBO>()
        for (userInfo in roomChatUserList!!) {
            if ((userInfo?.type == 2) && System.currentTimeMillis() - (userInfo?.receiveTime ?: 0L) < videoWindowMillis) {
                users.add(userInfo)
            }
        }
        return if (users.size != 0) users else null
    }

    fun findActiveVideoUser(): RoomChatUserInfoBO? {
        val users = roomChatUserList ?: return null
        if (users.size == 0) return null
        for (userInfo in users) {
            if ((userInfo.type == 1 || userInfo.type == 3) && System.currentTimeMillis() - userInfo.receiveTime < videoWindowMillis) {
                return userInfo
            }
        }
        return null
    }

    fun removeUser(
        userID: String,
        roomID: String,
        notifyCallBack: (() -> Unit)? = null
    ) {
        val users = ArrayList<RoomChatUserInfoBO>()
        // Filtering is by room ID alone, so every entry of that room is dropped and the userID
        // argument plays no part.
        if (!roomChatUserList.isNullOrEmpty()) {
            for (userInfo in roomChatUserList!!) {
                val roomID0 = userInfo?.roomID
                if (roomID0 != roomID) {
                    users.add(userInfo)
                }
            }
        }
        roomChatUserList = users

        // Carries the room ID so receivers can tell which room's video chat ended.
        BusUtils.post("EVENT_CANCEL_VIDEO_CHAT", roomID)

        // 隐藏封面
        BusUtils.post("EVENT_CANCEL_COVER_FACE")

        val panel = RoomChatDatingPanel
        if (panel.isShown()) {
            panel?.postRefresh(alert = false)
        }

        notifyCallBack?.invoke()
    }
}
