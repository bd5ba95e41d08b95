/*
 * Drives an automatic video-callback screen by joining a chat room whose tip messages steer the
 * call, joining an RTC room, and sending open, close, create and cancel callback requests.
 * Incoming messages go from handleTipMessages to handleRoomChatTip, which picks a handler by the
 * extension's "type" value. Those handlers end the view's call, destroy the floating window, open
 * the chat screen or show a popup. chatRoomId, rtcJoined and rtcRoomInfo act as guards against
 * entering a room twice. clearLoadingView resets RTC and leaves the chat room before the base
 * cleanup runs.
 */
package com.sellelin.destiny.module.chat.presenter

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.AutoCallbackView
import com.sellelin.destiny.module.chat.FloatingWindowManager
import com.sellelin.destiny.module.chat.RoomChatActivity
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.CreateCallbackBean
import com.sellelin.destiny.module.room.bean.RtcRoomInfoBO
import com.sellelin.destiny.rtc.RtcListener
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.SoundPlayer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.tencent.trtc.TRTCStatistics
import com.ixveno.baselibrary.popup.ConfirmPopup
import app.mvp.core.ext.request
import app.helper.TraceHelper
import app.helper.UserRepository
import app.chat.event.ChatRoomSession
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter

class PAutoCallbackContentView:
    ApiPresenter<AutoCallbackView>() {
    /**
     * Once true, later startRtc calls return without joining again; nothing in this class sets it
     * back to false.
     */
    private var rtcJoined: Boolean = false
    /**
     * Non-null means an RTC room was entered; joinChannel returns early while it is set, and the
     * listener clears it through setRtcRoomInfo.
     */
    private var rtcRoomInfo: RtcRoomInfoBO? = null
    /**
     * enterChatRoom skips while this is non-empty; the entry failure callback clears it so a later
     * call can retry.
     */
    private var chatRoomId: String? = null
    /**
     * Kept so clearLoadingView can exit the chat room.
     */
    private var chatRoomEnterRequest: ChatRoomSession? = null

    /**
     * Handed to RtcManager in startRtc; only the two connection callbacks act, updating the stored
     * room info and the view's permission state.
     */
    private val rtcListener=object :RtcListener{
        override fun onEnterRoom() {
        }

        override fun onExitRoom() {
        }

        override fun onStatistics(statistics: TRTCStatistics?) {

        }

        // Clearing rtcRoomInfo means a later joinChannel call is no longer blocked by the earlier
        // room.
        override fun onConnected() {
            setRtcConnected(false)
            setRtcRoomInfo(null)
            view?.onPermissionGranted(false)
        }

        override fun onReconnecting() {
            setRtcConnected(true)

            view?.onPermissionGranted(true)
        }

        override fun onRemoteVideo(userID: String?, added: Boolean) {
        }

        override fun onRemoteAudio(userID: String?, added: Boolean) {
        }
    }

    fun setRtcConnected(b: Boolean) {

    }

    /**
     * Only tip messages whose remote extension contains "type" reach handleRoomChatTip; tips
     * without it are skipped, and other message types pass both checks untouched.
     */
    private fun handleTipMessages(messages: List<ChatRoomMessage>) {
        for (message in messages) {
            if (message.msgType == MsgTypeEnum.tip && (message.remoteExtension == null || !message.remoteExtension.containsKey("type"))) {
                continue
            }
            if (message.msgType == MsgTypeEnum.tip) {
                handleRoomChatTip(message)
            }
        }
    }

    private fun handleRoomChatTip(msg: ChatRoomMessage) {
        LogUtils.d("handleRoomChatTipMessage:" + GsonUtils.toJson(msg.remoteExtension))
        // The value is converted with toString before matching, so a non-string value still
        // matches if its text is one of these codes; any other value does nothing.
        when (msg.remoteExtension["type"].toString()) {
            "1204" -> {

                handleReviewMessage(msg)
            }

            "1205" -> {
                handleCloseMessage(msg)
            }

            "1206" -> {
                handleAgreedMessage(msg)
            }

            "1207" -> {
                handleDatingEnded()
            }

            "1208" -> {

                handleDatingRejected(msg)
            }
        }
    }

    private fun handleDatingRejected(msg: ChatRoomMessage) {
        view?.endCall(false)

    }

    private fun handleDatingEnded() {
        view?.endCall(false)
    }

    /**
     * Needs a userID in the extension; without one nothing happens, not even the sound. With one,
     * the sound plays, the call view ends and the floating window is destroyed before the chat
     * screen opens for that user as a callback.
     */
    private fun handleAgreedMessage(msg: ChatRoomMessage) {
        TraceHelper.trace(
            "video_dating_is_agreed", false,
            "1001同意云信消息：" + GsonUtils.toJson(msg.remoteExtension)
        )
        var userID: String? = null
        if (msg.remoteExtension.containsKey("userID")) {
            userID = msg.remoteExtension["userID"].toString()
        }
        if (userID == null) {
            return
        }
        SoundPlayer.play(R.raw.callback_allow_music)
        view?.endCall(false)
        FloatingWindowManager.destroy()
       RoomChatActivity.launch(
            4,
            userID,
            isCallback = true

        )

    }

    /**
     * Acts only when the message's userID equals the current user's id; a missing userID turns
     * into the text "null" and is compared as such.
     */
    private fun handleCloseMessage(msg: ChatRoomMessage) {

        val userID = msg.remoteExtension["userID"].toString()
        if (UserRepository.getUserId() != userID) {
            return
        }
        FloatingWindowManager.destroy()
        val str: String =MainApplication.application.getString(R.string.str_callback_close_message)
        showDialog(str)
    }

    /**
     * Same user check as handleCloseMessage, but the floating window stays open.
     */
    private fun handleReviewMessage(msg: ChatRoomMessage) {
        val userID = msg.remoteExtension["userID"].toString()
        if (UserRepository.getUserId() != userID) {
            return
        }
        val str: String = MainApplication.application.getString(R.string.str_callback_review_message)
        showDialog(str)
    }
    fun setRtcRoomInfo(e: RtcRoomInfoBO?) {
        this.rtcRoomInfo = e
    }

    /**
     * Needs a top activity; with none the message is dropped and closeEvent never runs. closeEvent
     * is passed to the popup as a callback.
     */
    fun showDialog(msg: String, closeEvent: () -> Unit = {}) {
        val activity = ActivityUtils.getTopActivity() ?: return
        ConfirmPopup(
            activity, true, null, null, null, null,
            msg, null, null, null, null,
            null, null, null, null, true, null,
            MainApplication.application.getString(R.string.str_know), null, null, null, true,
            { closeEvent() },
            null, null
        ).showAtCenter()
    }
    /**
     * RTC is reset and the chat room exited before the base class cleanup.
     */
    override fun clearLoadingView() {
        RtcManager.INSTANCE.reset()
        chatRoomEnterRequest?.exitChatRoom()
        super.clearLoadingView()
    }

    /**
     * callback runs on success and on any error, so the caller continues either way; errors show
     * no toast because showErrorToast is overridden without calling super.
     */
    fun cancelDating(targetUserID: String, isAnswer: Boolean, callback: (() -> Unit)?) {
        val param = HashMap<String, Any>()
        param["targetUserID"] = targetUserID
        param["isAnswer"] = isAnswer
        request(reqBlock = {
            ApiClient.instance(ChatApi::class.java).cancelCallbackVideoDating(ApiClient.toRequestBody(param))
        }, successBlock = {
            callback?.invoke()
        }, errorHandler = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {

                callback?.invoke()
            }
        }, showLoading = false, autoRetry = false)
    }

    /**
     * Checks connectivity first so no request is sent offline; success hides the callback header.
     */
    fun closeAutoCallback() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.application.getString(R.string.str_tips_not_net))
            return
        }
        request(reqBlock = {
            ApiClient.instance(ChatApi::class.java).closeAutoCallback(ApiClient.createRequestBody())
        }, successBlock = {
            view?.hideCallbackHeader()
        }, showLoading = true)
    }

    /**
     * 通知后台创建回拨 userIDList回拨用户ID
     */
    fun createVideoDatingCallback(userIDList: String, onComplete: ((CreateCallbackBean?) -> Unit)?) {
        // An empty id list never reaches the server; onComplete gets null at once.
        if (userIDList.isEmpty()) {
            onComplete?.invoke(null)
            return
        }
        val param = HashMap<String, Any>()
        param["userIDList"] = userIDList
        request(reqBlock = {
            ApiClient.instance(ChatApi::class.java).createVideoDatingCallback(ApiClient.toRequestBody(param))
        }, successBlock = {
            onComplete?.invoke(it)
        }, errorHandler = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                // Every code but 230 gets its null here; 230 gets it in the when branch below, so
                // each error delivers exactly one null.
                if (code != 230) {
                    onComplete?.invoke(null)
                }
                when (code) {
                    // Code 218 also shows the base toast, closes the floating window and repeats
                    // the server message in a dialog when one is given.
                    218 -> {
                        super.showErrorToast(code, msg, data)
                        FloatingWindowManager.destroy()
                        if (msg != null) {
                            showDialog(msg)
                        }
                    }

                    230 -> {
                        onComplete?.invoke(null)
                    }

                }
            }
        }, showLoading = true)
    }

    /**
     * Example: enterChatRoom("a") stores "a" and starts a session; a later call with "b" returns
     * at once, unless entering "a" failed and the failure callback cleared chatRoomId.
     */
    fun enterChatRoom(chatRoomID: String?) {
        if (chatRoomID == null || chatRoomID.isEmpty() == true) {
            return
        }
        // Only enter when no chat room has been entered yet
        if (!chatRoomId.isNullOrEmpty()) {
            return
        }
        chatRoomId = chatRoomID
        // Messages go to handleTipMessages; the failure callback resets chatRoomId so entry can be
        // retried.
        chatRoomEnterRequest = ChatRoomSession(
            chatRoomID,
            { messages ->
                handleTipMessages(messages)
            },
            {

                "enterRoomSuccess(加聊天室成功): chatRoomID:$chatRoomID"

                setChatRoomEntered(true)
            },
            { code, error ->
                setChatRoomId(null)
                setChatRoomEntered(false)
            },
            null
        )
        chatRoomEnterRequest?.enterChatRoom()
    }

    /**
     * rtcJoined is set before joinRoom, so repeated calls join at most once.
     */
    fun startRtc(mode: Int) {
        if (rtcJoined) {
            return
        }
        rtcJoined = true
        RtcManager.INSTANCE.joinRoom(1, mode, null)
        RtcManager.INSTANCE.setRtcCallback(rtcListener)
    }

    /**
     * A null info or an already stored one makes this a no-op; otherwise startRtc joins once, the
     * info is stored and RtcManager enters the room with it.
     */
    fun joinChannel(e: RtcRoomInfoBO?, mode: Int) {
        "joinChannel(准备加RTC): rtcRoomID:${e?.rtcRoomID}"
        if (e == null) {
            return
        }
        if (rtcRoomInfo != null) {
            return
        }
        startRtc(mode)
        rtcRoomInfo = e
        RtcManager.INSTANCE.enterRoom(e)
    }


    fun setChatRoomId(roomID: String?) {
        this.chatRoomId = roomID
    }

    /**
     * 开启自动回拨
     */
    fun openAutoCallback() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.application.getString(R.string.str_tips_not_net))
            return
        }
        // Offline calls only show a toast; a null response leaves the header unchanged, otherwise
        // the view shows it.
        request(reqBlock = {
            ApiClient.instance(ChatApi::class.java).openAutoCallback(ApiClient.createRequestBody())
        }, successBlock = {
            if (it != null) {
                view?.showCallbackHeader(it)
            }
        }, showLoading = true)
    }

    fun setChatRoomEntered(b: Boolean) {

    }

}
