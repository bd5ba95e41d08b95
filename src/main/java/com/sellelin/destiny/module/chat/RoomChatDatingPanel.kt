/*
 * Runs a singleton floating panel that lists pending video-dating and cover-face requests, taken
 * from VideoMeetingAndCoverListUtils.getValidUsers(), and lets the user accept or refuse each one.
 * Each row of the CoverFaceApplyAdapter calls back into one of four handlers. Each handler posts a
 * request through NetRequestHelper on an IO scope and then, depending on the reply, drops the
 * entry through updateRoomState. postRefresh moves refreshes onto the main thread, where
 * refreshList resizes the window, swaps the adapter data and starts or stops vibration and sound.
 * An empty list dismisses the panel, and the shared ringing flag keeps repeated refreshes from
 * restarting the alert.
 */
package com.sellelin.destiny.module.chat

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.TraceHelper
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.VibrateUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.FloatWindowBase
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.adapter.CoverFaceApplyAdapter
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.push.bean.RoomChatUserInfoBO
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.FloatWindowUtils
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.SoundPlayer
import com.ixveno.baselibrary.common.TBaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * The object keeps a RecyclerView and an adapter in fields for the life of the process, so the
 * static-field lint warning is suppressed.
 */
@SuppressLint("StaticFieldLeak")
object RoomChatDatingPanel : FloatWindowBase(1) {
    private var recyclerView: RecyclerView? = null
    private var coverFaceAdapter: CoverFaceApplyAdapter? = null
    /**
     * True once updateRinging has started vibration and sound. updateRinging clears it when no
     * active video user remains, and stopRinging clears it unconditionally.
     */
    private var ringing = false

    private val ringingTimer = CountdownTimer(1000)

    override fun onShown() {
        // When the panel appears and an active video user exists, the server is told that the
        // dating prompt was shown for that user.
        VideoMeetingAndCoverListUtils.findActiveVideoUser()?.let {
            notifyDatingShow(item = it)
        }
    }

    @SuppressLint("MissingPermission")
    private fun updateRinging(alert: Boolean) {
        if (VideoMeetingAndCoverListUtils.findActiveVideoUser() != null) {
            if (alert && !ringing) {
                ringing = true
                // The Android vibration pattern waits 0 ms, vibrates 500 ms and pauses 400 ms.
                // Repeat index 0 loops the pattern until VibrateUtils.cancel() is called.
                VibrateUtils.vibrate(longArrayOf(0, 500, 400), 0)
                SoundPlayer.play(R.raw.live_recive_chat_video_music, -1)
            }
        } else {
            // The else branch stops vibration and sound but does not dismiss the panel, unlike
            // stopRinging.
            ringing = false
            VibrateUtils.cancel()
            SoundPlayer.stop()
        }
    }

    /**
     * The argument is forwarded as the alert flag to updateRinging. It can start ringing but never
     * stops it while users remain.
     */
    private fun refreshList(expandIfEmpty: Boolean) {
        val list = VideoMeetingAndCoverListUtils.getValidUsers()
        // The window is resized only while it is on screen, so a hidden panel keeps its old height
        // until the next refresh after it is shown.
        if (isShown()) {
            updateHeight()
        }
        if (list.isNullOrEmpty()) {
            coverFaceAdapter?.setList(null)
            VideoMeetingAndCoverListUtils.clearRemoveJobs()
            // stopRinging also calls dismiss(), so a list that becomes empty closes the panel as
            // well as silencing it.
            stopRinging()
        } else {
            updateRinging(expandIfEmpty)
            coverFaceAdapter?.setList(list)
        }
    }

    private fun updateHeight() {
        val list = VideoMeetingAndCoverListUtils.getValidUsers()
        // An empty list still reserves one row. Each row is 120dp, so 3 users ask for 360dp,
        // capped at ScreenUtils.getScreenHeight().
        val total = if (list.isNullOrEmpty()) 1 else list.size
        val ctx = MainApplication.instance
        val contentHeight = AutoSizeUtils.dp2px(ctx, 120f) * total
        val max = ScreenUtils.getScreenHeight()
        updateHeight(
            if (contentHeight > max)
                max
            else
                contentHeight
        )
    }

    /**
     * Dismisses the panel on every call, even when nothing is ringing, then resets the flag and
     * stops vibration and sound.
     */
    @SuppressLint("MissingPermission")
    fun stopRinging() {
        dismiss()
        ringing = false
        VibrateUtils.cancel()
        SoundPlayer.stop()
    }

    private fun updateRoomState(imConversationId: String, roomId: String) {
        // Cancels the pending removal job kept under roomId, then removes the entry for the
        // conversation and room. Callers pass an empty string when an id is null.
        VideoMeetingAndCoverListUtils.cancelRemoveJob(roomId)
        VideoMeetingAndCoverListUtils.removeUser(imConversationId, roomId)
    }

    private fun answerCall(roomInfo: RoomInfoBO, item: RoomChatUserInfoBO) {
        if (AppUtils.isAppForeground()) {
            // When userID is null, nothing opens and the retry chain ends here without removing
            // the entry.
            item.userID?.let {
                openRoomChat(roomInfo, it)
            }
        } else {
            FloatWindowUtils.hide()
            // Retries every 50 ms, hiding floating windows each round, until AppUtils.isAppForeground() passes.
            // answerCallDelayed calls back here, so the chain only ends once the check succeeds.
            MainThread.postDelayed({
                answerCallDelayed(roomInfo, item)
            }, 50)
        }
    }

    /**
     * Second half of the retry loop. A successful foreground check opens the chat; otherwise
     * control returns to answerCall, which hides floating windows again and schedules the next
     * attempt.
     */
    private fun answerCallDelayed(roomInfo: RoomInfoBO, item: RoomChatUserInfoBO) {
        if (AppUtils.isAppForeground()) {
            item.userID?.let {
                openRoomChat(roomInfo, it)
            }
        } else {
            answerCall(roomInfo, item)
        }
    }

    private fun openRoomChat(roomInfo: RoomInfoBO, imConversationId: String) {
        // Any existing floating window is destroyed before the chat activity starts.
        if (FloatingWindowManager.floatingWindow != null) {
            FloatingWindowManager.destroy()
        }
        RoomChatActivity.launch(4, imConversationId, roomInfo)
        // The answered request is removed only when the server's RoomInfoBO carries a roomID.
        // imConversationId here is the item's userID passed by answerCall.
        roomInfo.roomID?.let {
            updateRoomState(imConversationId, it)
        }
    }

    fun notifyDatingShow(item: RoomChatUserInfoBO) {
        val params = HashMap<String, Any>()
        params["roomID"] = item.roomID ?: ""
        // 直播间前端（Android/IOS）在触发视频约会弹窗的时候通知给服务器
        NetRequestHelper.requestData(scope = CoroutineScope(Dispatchers.IO), express = {
            val api = ApiClient.createService(ChatApi::class.java)
            api.notifyVideoDatingShow(ApiClient.buildRequestBody(params))
        }, success = {

        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
            }
        })
    }

    /**
     * Refuses a video date by roomID. Both outcomes record a refuse_video_dating_result span, end
     * receive_video_dating and remove the entry, so the row disappears even if the server rejects
     * the refusal.
     */
    fun ringOff(item: RoomChatUserInfoBO) {
        val params = HashMap<String, Any>()
        params["roomID"] = item.roomID ?: ""
        NetRequestHelper.requestData(
            scope = CoroutineScope(Dispatchers.IO),
            express = {
                val api = ApiClient.createService(ChatApi::class.java)
                api.refuseVideoDating(ApiClient.buildRequestBody(params))
            }, success = {
                TraceHelper.startSpan(
                    "refuse_video_dating_result",
                    false,
                    "拒绝视频约会：result = true, userID = ${UserRepository.user}, roomID = ${item.roomID}"
                )
                TraceHelper.endSpan("receive_video_dating")
                updateRoomState(item.userID ?: "", item.roomID ?: "")
            }, error = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    // Unlike notifyDatingShow, the default error toast is still shown before the
                    // trace and removal.
                    super.showErrorToast(code, msg, data)
                    TraceHelper.startSpan(
                        "refuse_video_dating_result",
                        false,
                        "拒绝视频约会：result = false, userID = ${UserRepository.user}, roomID = ${item.roomID}, errorCode = ${code}, errorMessage = $msg"
                    )
                    TraceHelper.endSpan("receive_video_dating")
                    updateRoomState(item.userID ?: "", item.roomID ?: "")
                }
            })
    }

    /**
     * Refuses a cover-face request by mysteryID. The entry is removed on success and on every
     * error, after the default error toast.
     */
    fun ringOffCoverFace(item: RoomChatUserInfoBO) {
        val params = HashMap<String, Any>()
        params["mysteryID"] = item.mysteryID
        NetRequestHelper.requestData(
            scope = CoroutineScope(Dispatchers.IO),
            express = {
                val api = ApiClient.createService(ChatApi::class.java)
                api.refuseMystery(ApiClient.buildRequestBody(params))
            }, success = {
                updateRoomState(item.userID ?: "", item.roomID ?: "")
            }, error = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    super.showErrorToast(code, msg, data)
                    updateRoomState(item.userID ?: "", item.roomID ?: "")
                }
            })
    }

    /**
     * Accepts a cover-face request by mysteryID.
     */
    fun agreeCoverFace(item: RoomChatUserInfoBO) {
        val params = HashMap<String, Any>()
        params["mysteryID"] = item.mysteryID

        NetRequestHelper.requestData(
            scope = CoroutineScope(Dispatchers.IO),
            express = {
                val api = ApiClient.createService(ChatApi::class.java)
                api.agreeMystery(ApiClient.buildRequestBody(params))
            }, success = {
                item.userID?.let { userId ->
                    item.roomID?.let { roomId ->
                        updateRoomState(userId, roomId)
                    }
                    ToastUtils.showShort(
                        MainApplication.instance.getString(
                            R.string.str_cover_face_is_cancel_for_user,
                            item.nickname
                        )
                    )
                    // Posts EVENT_AGREE_REMOVE_LIVE_BLUR with userId as the payload, for
                    // subscribers of that tag on BusUtils.
                    BusUtils.post("EVENT_AGREE_REMOVE_LIVE_BLUR", userId)
                }
            }, error = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    // Code 152 shows the server message, or the
                    // str_rose_is_not_enough_to_cancel_cover_face string when msg is null, and
                    // removes the entry.
                    if (code == 152) {
                        ToastUtils.showShort(
                            msg ?: TBaseApplication.application.getString(
                                R.string.str_rose_is_not_enough_to_cancel_cover_face
                            )
                        )
                        updateRoomState(item.userID ?: "", item.roomID ?: "")
                    } else {
                        // Any other error code gets the default handling and leaves the entry in
                        // the list.
                        super.showErrorToast(code, msg, data)
                    }
                }

            })
    }

    fun answerClick(item: RoomChatUserInfoBO) {
        // Without a network connection only a toast is shown, and no request is sent.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_tips_not_net))
            return
        }
        val currRoomView = GirlfriendRoomViewManager.getRoomView()
        // An existing room view is destroyed only when isSelfOnline() reports false. An online one
        // is kept, and the conflict check below runs either way.
        if (currRoomView != null && !currRoomView.isSelfOnline()) {
            GirlfriendRoomViewManager.destroyRoomView()
        }
        // When showConflictToast returns true, the answer is abandoned before any request and the
        // entry stays in the list.
        if (RtcManager.INSTANCE.showConflictToast(1, true, 2, false)) {
            return
        }

        val params = HashMap<String, Any>()
        params["roomID"] = item.roomID ?: ""
        NetRequestHelper.requestData(
            scope = CoroutineScope(Dispatchers.IO),
            express = {
                val api = ApiClient.createService(ChatApi::class.java)
                api.passVideoDating(ApiClient.buildRequestBody(params))
            }, success = {
                "answerClick: chatRoomID:${it?.chatRoomID},roomId:${it?.roomID}"
                TraceHelper.startSpan(
                    "pass_video_dating_result",
                    false,
                    "同意视频约会：result = true, userID = ${UserRepository.user}, roomID = ${item.roomID}"
                )
                if (it != null) {
                    answerCall(it, item)
                }
            }, error = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    TraceHelper.startSpan(
                        "pass_video_dating_result",
                        false,
                        "同意视频约会：result = false, userID = ${UserRepository.user}, roomID = ${item.roomID}, errorCode = ${code}, errorMessage = $msg"
                    )
                    TraceHelper.endSpan("receive_video_dating")
                    // Code 143 shows the server message, or str_rose_is_not_enough when msg is
                    // null; other codes use the default toast.
                    if (code == 143) {
                        ToastUtils.showShort(msg ?: TBaseApplication.application.getString(R.string.str_rose_is_not_enough))
                    } else {
                        super.showErrorToast(code, msg, data)
                    }
                    // Whatever the error code, the entry is removed after the failure is traced.
                    updateRoomState(item.userID ?: "", item.roomID ?: "")
                }

            })
    }

    fun onAnswerClicked(item: RoomChatUserInfoBO) {
        answerClick(item)
    }

    /**
     * Refreshes can be requested from any thread; the adapter and window are touched only on the
     * main thread. The default alert of true lets a refresh start ringing.
     */
    fun postRefresh(alert: Boolean = true) {
        MainThread.runOnMainThread {
            refreshList(alert)
        }
    }

    override fun show() {
        super.show()
    }

    fun toggleVisibility() {
        // When the panel is already shown, it is refreshed with alert on; otherwise the base
        // class's tryShow is called.
        if (isShown()) {
            postRefresh()
        } else {
            tryShow()
        }
    }

    private fun initAdapter() {
        // The adapter is created once and then reused, while its four listeners are reassigned on
        // every call.
        if (coverFaceAdapter == null) {
            coverFaceAdapter = CoverFaceApplyAdapter()
        }
        coverFaceAdapter?.let {
            // Cancel callbacks go to the cover-face agree and refuse requests; apply callbacks go
            // to video-dating refuse and answer.
            it.cancelAgreeListener = { item: RoomChatUserInfoBO -> agreeCoverFace(item) }
            it.cancelRefuseListener = { item: RoomChatUserInfoBO -> ringOffCoverFace(item) }
            it.applyRefuseListener = { item: RoomChatUserInfoBO -> ringOff(item) }
            it.applyAgreeListener = { item: RoomChatUserInfoBO -> onAnswerClicked(item) }
        }
    }

    /**
     * Builds a padded FrameLayout holding a vertical RecyclerView and fills it the same way
     * refreshList does, always with alert on and without resizing the window.
     */
    override fun createView(): View {
        val ctx = MainApplication.instance
        val frameLayout = FrameLayout(ctx)
        frameLayout.setPadding(AutoSizeUtils.dp2px(ctx, 10f), 0, AutoSizeUtils.dp2px(ctx, 10f), 0)
        recyclerView = RecyclerView(ctx)

        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            initAdapter()
            it.adapter = coverFaceAdapter
            val list = VideoMeetingAndCoverListUtils.getValidUsers()
            if (list.isNullOrEmpty()) {
                coverFaceAdapter?.setList(null)
                VideoMeetingAndCoverListUtils.clearRemoveJobs()
                // With no valid users, stopRinging calls dismiss() while the view is still being
                // created.
                stopRinging()
            } else {
                updateRinging(true)
                coverFaceAdapter?.setList(list)
            }
            frameLayout.addView(it)
        }

        return frameLayout
    }
}
