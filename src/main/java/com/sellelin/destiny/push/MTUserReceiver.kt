/*
 * Turns callbacks from the EngageLab push SDK into app actions: incoming and cancelled video
 * dating calls, cover-face requests, earnings notices and auth-success red packets.
 * onCustomMessage parses each pass-through payload into a CustomMessageBO and branches on its type
 * string. The call branches mark room ids as handled or blocked in VideoMeetingAndCoverListUtils
 * so repeats are dropped, then switch to the main thread to open or close screens. Receipt times
 * go back to the server two seconds later through fire-and-forget requests whose error toasts are
 * suppressed. A notification click routes its pushJson extra through PushRouter, or else launches
 * StartupActivity.
 */
package com.sellelin.destiny.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.engagelab.privates.common.component.MTCommonReceiver
import com.engagelab.privates.core.api.MTCorePrivatesApi
import com.engagelab.privates.push.api.AliasMessage
import com.engagelab.privates.push.api.CustomMessage
import com.engagelab.privates.push.api.NotificationMessage
import com.engagelab.privates.push.api.PlatformTokenMessage
import com.engagelab.privates.push.api.TagMessage
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.AutomaticCallbackApplyActivity
import com.sellelin.destiny.module.chat.AutoCallbackFloat
import com.sellelin.destiny.module.chat.CancelCoverFaceApplyActivity
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.chat.FloatingWindowManager
import com.sellelin.destiny.module.chat.RoomChatDatingPanel
import com.sellelin.destiny.module.chat.RoomDatingApplyActivity
import com.sellelin.destiny.module.chat.VideoChatFloatWindow
import com.sellelin.destiny.module.chat.VideoMeetingAndCoverListUtils
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.main.widget.AuthRedPacketPopup
import com.sellelin.destiny.module.main.widget.NormalRedPacketPop
import com.sellelin.destiny.module.message.bean.ActivityBean
import com.sellelin.destiny.module.startup.StartupActivity
import com.sellelin.destiny.push.bean.CustomMessageBO
import com.sellelin.destiny.push.bean.EarningInfoBO
import com.sellelin.destiny.push.bean.RoomChatUserInfoBO
import com.sellelin.destiny.push.callback.PushCallbackManager
import com.sellelin.destiny.utils.FormatUtils
import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.utils.MainThread
import com.netease.nim.uikit.support.permission.MPermission
import app.helper.PushRouter
import app.helper.TraceHelper
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.base.lib.res.notify.NotificationHelper
import app.net2.NetRequestHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.text.DecimalFormat

class MTUserReceiver : MTCommonReceiver() {
    companion object {
        /**
         * Maps a push-side notification id to the Android notification id to cancel;
         * cancelNotification removes an entry as it uses it, so each id cancels at most once.
         */
        private val notificationIds = mutableMapOf<Int, Int>()

        /**
         * Defers the list removal to the main thread, so callers on the push callback thread never
         * touch it directly.
         */
        fun endVideoChatAsync(userInfo: RoomChatUserInfoBO) {
            MainThread.runOnMainThread { endVideoChat(userInfo) }
        }

        private fun endVideoChat(userInfo: RoomChatUserInfoBO) {
            // Type 4 marks an auto-callback, which is keyed by rtcRoomID; every other type is
            // keyed by roomID, and a null id becomes an empty string. For example, type 4 with
            // rtcRoomID "r1" and roomID "r2" removes the user from "r1".
            val isAutoCallback = userInfo.type == 4
            val roomId = if (isAutoCallback) userInfo.rtcRoomID ?: "" else userInfo.roomID ?: ""
            // Any pending removal job for the room is cancelled first, then the user is removed
            // under that same room id.
            VideoMeetingAndCoverListUtils.cancelRemoveJob(roomId)
            VideoMeetingAndCoverListUtils.removeUser(userInfo.userID ?: "", roomId)
        }

        /**
         * A normal call first ends the current floating-window call. The user always joins the
         * list, but the apply screen opens only when none of the checks below returns early.
         */
        fun handleIncomingCall(userInfo: RoomChatUserInfoBO, roomId: String) {
            val isAutoCallback = userInfo.type == 4
            if (!isAutoCallback) {
                FloatingWindowManager.floatingWindow?.endCall(true)
            }
            VideoMeetingAndCoverListUtils.addRoomChatUser(userInfo)
            // The user stays in the list without a second screen opening if an apply screen is
            // already on top, a cached chat session matches 4, or the video float window is
            // showing.
            if (ActivityUtils.getTopActivity() is RoomDatingApplyActivity) return
            if (ChatViewCache.hasSessionWith(4)) return
            if (VideoChatFloatWindow.INSTANCE.isShowing()) return
            if (isAutoCallback) {
                if (ActivityUtils.getTopActivity() is AutomaticCallbackApplyActivity) return
                if (AutoCallbackFloat.isViewShown) return
            }
            MainThread.runOnMainThread {
                openDatingApply(userInfo)
            }
        }

        /**
         * Auto-callbacks open their apply activity only in the foreground, so in the background
         * they show nothing. Normal calls start RoomDatingApplyActivity in the foreground; in the
         * background they toggle the floating panel, but only if the permission check passes.
         */
        private fun openDatingApply(userInfo: RoomChatUserInfoBO) {
            if (userInfo.isAutoCallbackType) {
                if (AppUtils.isAppForeground()) {
                    AutomaticCallbackApplyActivity.Companion.start()
                }
            } else {
                if (!AppUtils.isAppForeground()) {
                    if (MPermission.hasPermissionOnActivityResult(MainApplication.application)) {
                        RoomChatDatingPanel.toggleVisibility()
                    }
                } else {
                    RoomDatingApplyActivity.start()
                }
            }
        }

        fun cancelNotification(notificationId: Int) {
            // An unknown or already-cancelled id returns before the system service is looked up.
            val androidId = notificationIds.remove(notificationId) ?: return

            val notificationManager =
                MainApplication.application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(androidId)
        }

        /**
         * Reports when a callback invite was received. Each call builds a new IO scope on a
         * SupervisorJob that no lifecycle cancels. The success handler is empty and the error
         * toast is overridden to do nothing.
         */
        fun setCallbackReceiveTime(rtcRoomID: String, targetUserID: String, type: Int) {
            val params = hashMapOf<String, Any>(
                "rtcRoomID" to rtcRoomID,
                "targetUserID" to targetUserID,
                "type" to type
            )
            NetRequestHelper.requestData(
                CoroutineScope(SupervisorJob() + Dispatchers.IO),
                { ApiClient.createService(ChatApi::class.java).setCallbackReceiveTime(ApiClient.buildRequestBody(params)) },
                {},
                object : ApiErrorHandler() {
                    override fun showErrorToast(code: Int, msg: String?, data: Any?) {}
                },
            )
        }

        /**
         * A null roomID sends nothing. isInApp is 1 when the app is in the foreground at send time
         * and 2 otherwise.
         */
        fun setPushReceiveTime(roomID: String?, type: Int) {
            roomID ?: return
            val params = hashMapOf<String, Any>(
                "roomID" to roomID,
                "type" to type,
                "isInApp" to if (AppUtils.isAppForeground()) 1 else 2
            )
            NetRequestHelper.requestData(
                CoroutineScope(SupervisorJob() + Dispatchers.IO),
                { ApiClient.createService(ChatApi::class.java).setPushReceiveTime(ApiClient.buildRequestBody(params)) },
                { LogUtils.d("MTUserReceiver", "setPushReceiveTime:$roomID") },
                object : ApiErrorHandler() {
                    override fun showErrorToast(code: Int, msg: String?, data: Any?) {}
                },
            )
        }
    }

    /**
     * Passes the permission state on to the battery-optimisation callback, but only when one is
     * registered.
     */
    override fun onNotificationStatus(context: Context, isAccess: Boolean) {
        LogUtils.i("MTUserReceiver", "onNotificationStatus:$isAccess")
        if (PushCallbackManager.getInstance().getBatteryOptCallback() != null) {
            PushCallbackManager.getInstance().getBatteryOptCallback().onNotificationStatusChanged(isAccess)
        }
    }

    override fun onConnectStatus(context: Context, isConnect: Boolean) {
        LogUtils.i("MTUserReceiver", "onConnectState:$isConnect")
        if (PushCallbackManager.getInstance().getBatteryOptCallback() != null) {
            PushCallbackManager.getInstance().getBatteryOptCallback().onConnectStatusChanged(isConnect)
        }
        // The alias is bound again on every successful connect, not just the first.
        if (isConnect) {
            LogUtils.i("MTUserReceiver", "registrationId:${MTCorePrivatesApi.getRegistrationId(context)}")
            JpushAliasHelper.bindAlias()
        }
    }

    override fun onCustomMessage(context: Context, customMessage: CustomMessage) {
        LogUtils.d("MTUserReceiver", "onCustomMessage:$customMessage")
        // An empty payload, or a logged-out user, drops the message before it is parsed.
        if (TextUtils.isEmpty(customMessage.content)) return
        if (!UserRepository.isLoggedIn()) return
        // Any exception from parsing or from a branch is caught and printed, so a malformed
        // payload just does nothing.
        try {
            val bo = GsonUtils.fromJson(
                customMessage.content,
                CustomMessageBO::class.java
            )
            // "videoChatCallBack" is an auto-callback keyed by rtcRoomID; "videoChat" is a normal
            // invite keyed by roomID.
            if (bo.type == "videoChatCallBack" || bo.type == "videoChat") {
                val isCancelCallback = bo.type == "videoChatCallBack"
                val startRoomId = if (isCancelCallback) bo.rtcRoomID else bo.roomID
                if (!TextUtils.isEmpty(startRoomId)) {
                    // The receipt report is scheduled 2000 ms later, before the duplicate check,
                    // so a repeated invite is still reported.
                    MainThread.postDelayed({ postCallNotification(isCancelCallback, startRoomId, bo) }, 2000)
                }
                // Only normal invites are checked for duplicates. If the same videoChat roomID
                // arrives twice, the second copy stops here; callback invites always go on.
                if (!isCancelCallback && VideoMeetingAndCoverListUtils.isRoomHandled(startRoomId)) return
                TraceHelper.startSpan(
                    "receive_video_dating",
                    true,
                    "收到视频约会申请 方式 = 透传, data = ${JsonUtils.toJson5(bo)}"
                )
                // The room is marked handled before the userInfo check, so a payload without
                // userInfo still uses up its room id.
                VideoMeetingAndCoverListUtils.addHandledRoomId(startRoomId)
                // chatType 1 stays 1 and any other value, including 0, becomes 3; auto-callbacks
                // override it with 4 below.
                var chatType = if (bo.chatType == 1) 1 else 3
                val userInfo = bo.userInfo
                if (userInfo == null) return
                val userInfoBO = RoomChatUserInfoBO()
                userInfoBO.type = if (isCancelCallback) 4 else chatType
                userInfoBO.nickname = userInfo.nickname
                userInfoBO.avatar = userInfo.avatar
                userInfoBO.userID = userInfo.userID
                userInfoBO.strUserID = userInfo.strUserID
                userInfoBO.rose = bo.rose
                userInfoBO.datingTime = bo.datingTime
                userInfoBO.roomID = bo.roomID
                userInfoBO.rtcRoomID = bo.rtcRoomID
                userInfoBO.flvUrl = bo.flvUrl
                // The server's sendTime is used when it is positive, otherwise the local clock.
                userInfoBO.receiveTime = if (bo.sendTime > 0) bo.sendTime else System.currentTimeMillis()
                handleIncomingCall(userInfoBO, startRoomId)
                return
            }

            // The branches do not return after matching, but their type strings differ, so at most
            // one runs per message.
            if (bo.type == "cancelVideoChat") {
                if (!TextUtils.isEmpty(bo.roomID)) {
                    MainThread.postDelayed({ cancelRoomNotification(bo) }, 2000)
                }
                // The receipt report above is scheduled even for an already-blocked room; only the
                // teardown is skipped.
                if (VideoMeetingAndCoverListUtils.isRoomBlocked(bo.roomID)) return
                TraceHelper.startSpan(
                    "video_dating_is_canceled",
                    false,
                    "收到取消视频约会 方式 = 透传, data = ${JsonUtils.toJson5(bo)}"
                )
                TraceHelper.endSpan("receive_video_dating")
                VideoMeetingAndCoverListUtils.blockRoom(bo.roomID)
                // Type 1 makes endVideoChat remove the user under roomID.
                val userInfo = bo.userInfo?.apply {
                    type = 1
                }
                userInfo?.roomID = bo.roomID
                endVideoChatAsync(userInfo ?: return)
            }

            // There is no blocked check here, so every copy of a callback cancellation blocks the
            // room and ends the call again.
            if (bo.type == "cancelCallBack") {
                if (!TextUtils.isEmpty(bo.rtcRoomID)) {
                    MainThread.postDelayed({ postRtcCallNotification(bo) }, 2000)
                }
                TraceHelper.startSpan(
                    "video_dating_is_canceled",
                    false,
                    "收到取消视频约会 方式 = 透传, data = ${JsonUtils.toJson5(bo)}"
                )
                TraceHelper.endSpan("receive_video_dating")
                VideoMeetingAndCoverListUtils.blockRoom(bo.rtcRoomID)
                // Type 4 makes endVideoChat look up the room by rtcRoomID, which is set just
                // after.
                val userInfo = bo.userInfo?.apply {
                    type = 4
                }
                userInfo?.roomID = bo.roomID
                userInfo?.rtcRoomID = bo.rtcRoomID
                endVideoChatAsync(userInfo ?: return)
            }

            if (bo.type == "overVideoChat") {
                // An end-of-chat message without earningInfo shows no notification.
                val earningInfo = bo.earningInfo ?: return
                showRoseRewardNotification(earningInfo)
            }

            if (bo.type == "roomNotice") {
                // room notices need no handling here
            }

            // Forwards the chat message on the bus only when the payload carries one.
            if (bo.type == "videoChatMsg") {
                val videoChatMsg = bo.videoChatMsg ?: return
                BusUtils.post("EVENT_VIDEO_DATING_MESSAGE", videoChatMsg)
            }

            // A viewer asks me, a live host, to show myself unblurred: his request joins the
            // cover-face list (type 2), and its answer screen opens.
            if (bo.type == CustomMessageBO.COVER_FACE) {
                // A missing userInfo ends handling; receiveTime follows the same sendTime rule as
                // incoming calls.
                val userInfo = bo.userInfo ?: return
                userInfo.type = 2
                userInfo.mysteryID = bo.mysteryID
                userInfo.roomID = bo.roomID
                userInfo.rose = bo.rose
                userInfo.datingTime = bo.datingTime
                userInfo.receiveTime = if (bo.sendTime > 0) bo.sendTime else System.currentTimeMillis()
                VideoMeetingAndCoverListUtils.addRoomChatUser(userInfo)
                MainThread.runOnMainThread { CancelCoverFaceApplyActivity.Companion.start() }
            }

            // He withdrew it: it leaves the list.
            if (bo.type == CustomMessageBO.CANCEL_COVER_FACE) {
                // Type 2 makes endVideoChat remove the request under roomID.
                val userInfo = bo.userInfo?.apply { type = 2 }
                userInfo?.roomID = bo.roomID
                endVideoChatAsync(userInfo ?: return)
            }

            // The live host's answer to my request to see her unblurred reaches the chat that asked.
            if (bo.type == CustomMessageBO.REMOVE_BLUR_AGREE) {
                // Subscribers get the mysteryID so they can match the answer to their own request.
                BusUtils.post("EVENT_REMOVE_LIVE_BLUR_AGREE", bo.mysteryID)
            }

            if (bo.type == CustomMessageBO.REMOVE_BLUR_REFUSE) {
                BusUtils.post("EVENT_REMOVE_LIVE_BLUR_REFUSE", bo.mysteryID)
            }

            if (bo.type == "authSuccessNotice") {
                // Runs after a 500 ms delay and passes this receiver, which shows the popup.
                MainThread.postDelayed({ handleAuthSuccess(bo, this) }, 500)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both paths report with type 1: callbacks send the caller's userID, or an empty string if it
     * is missing.
     */
    private fun postCallNotification(isCancelCallback: Boolean, roomId: String, bo: CustomMessageBO) {
        if (isCancelCallback) {
            setCallbackReceiveTime(roomId, bo.userInfo?.userID ?: "", 1)
        } else {
            setPushReceiveTime(roomId, 1)
        }
    }

    private fun cancelRoomNotification(bo: CustomMessageBO) {
        setPushReceiveTime(bo.roomID, 1)
    }

    private fun postRtcCallNotification(bo: CustomMessageBO) {
        setCallbackReceiveTime(bo.rtcRoomID, bo.userInfo?.userID ?: "", 1)
    }

    private fun showRoseRewardNotification(earningInfo: EarningInfoBO) {
        // Earnings arrive in hundredths. The value is truncated to Int and divided by 100, so
        // 12345 shows as 123.45 and 1250 as 12.5, because the pattern drops trailing zeros.
        val decimalFormat = DecimalFormat("###.##")
        FormatUtils.configure(decimalFormat)
        val userId = UserRepository.prefixUserId(earningInfo.userID)
        val title =
            MainApplication.application.getString(R.string.str_tip_rose_reward_received, decimalFormat.format(earningInfo.earnings.toInt() / 100f))
        // The notification is stamped with the current time, not the server time.
        NotificationHelper.showNotification(userId, title, System.currentTimeMillis(), NotificationHelper.buildPayload(1004))
    }

    /**
     * Does nothing when the notice carries no red packet.
     */
    private fun handleAuthSuccess(bo: CustomMessageBO, receiver: MTUserReceiver) {
        val authRedPacket = bo.authRedPacket
        if (authRedPacket != null) {
            receiver.showAuthRedPacket(authRedPacket)
        }
    }


    private fun showAuthRedPacket(redPacket: ActivityBean) {
        // Get current top activity
        val topActivity = ActivityUtils.getTopActivity()
        // With no top activity, nothing happens at all: no popup, no auth-type update and no
        // refresh event.
        if (topActivity != null) {
            MainThread.getMainHandler().post {
                // The popup appears once per red-packet type; later notices of the same type skip
                // it.
                if (!AuthRedPacketPopup.hasShown(redPacket.type)) {
                    NormalRedPacketPop(redPacket.activityID, redPacket.activityName, redPacket.type, topActivity).showAtCenter()

                    AuthRedPacketPopup.markShown(redPacket.type)
                }

                // Type 2 maps to 1, type 3 to 6, and any other type passes null.
                UserRepository.updateAuthType(
                    when (redPacket.type) {
                        2 -> {
                            1
                        }

                        3 -> {
                            6
                        }

                        else -> {
                            null
                        }
                    }
                )
                // The refresh event is posted on every notice, even when the popup was already
                // shown.
                BusUtils.post("EVENT_AUTH_SUCCESS_REFRESH")
            }
        }


    }

    /**
     * Alias results are only logged.
     */
    override fun onAliasMessage(context: Context, message: AliasMessage) {
        LogUtils.d("MTUserReceiver", "onAliasMessage:$message")
    }

    override fun onNotificationArrived(context: Context, message: NotificationMessage) {
        LogUtils.i("MTUserReceiver", "onNotificationArrived:$message")
    }

    override fun onNotificationDeleted(context: Context, message: NotificationMessage) {
        LogUtils.d("MTUserReceiver", "onNotificationDeleted:$message")
    }

    override fun onNotificationClicked(context: Context, message: NotificationMessage) {
        LogUtils.d("MTUserReceiver", "onNotificationClicked::$message")
        try {
            // pushJson is read from the click's extras and, when it is non-empty text, handed to
            // PushRouter with true.
            val pushJsonObj = message.extras?.get("pushJson")
            if (message.extras != null && pushJsonObj != null && !TextUtils.isEmpty(pushJsonObj.toString())) {
                PushRouter.dispatchPushExtras(pushJsonObj.toString(), true)
            } else {
                // Without a route, the app is started from scratch. NEW_TASK is required because a
                // receiver context is not an activity.
                val intent = Intent(context, StartupActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Platform-token and tag callbacks are only logged.
     */
    override fun onPlatformToken(context: Context, message: PlatformTokenMessage) {
        LogUtils.d("MTUserReceiver", "onPlatformToken:$message")
    }

    override fun onTagMessage(context: Context, message: TagMessage) {
        LogUtils.d("MTUserReceiver", "onTagMessage:$message")
    }
}
