/*
 * Presents a one-to-one chat and its video dating: it sends text, image and audio messages after a
 * server-side check, shows local tip messages, and wraps the room, gift, follow and blur requests
 * in calls to the inherited request helper. Outgoing messages go through sendMessage, which drops
 * them while no view is attached, then sendChatMessage, which writes the check result onto the
 * message before saveAndShowMessage sends and lists it. saveAndShowMessage gets a finish callback
 * that runs the match, anti-spam and charge-reminder steps in that order. The attached view is the
 * state shared by all methods, and most results are handed back to it.
 */
package com.sellelin.destiny.module.chat.presenter

import android.view.View
import android.widget.LinearLayout
import app.resources.ViewIds
import app.chat.message.util.MessageManager
import app.chat.message.util.getFromAccount
import app.chat.message.util.isMatchMsg
import app.chat.message.util.isNewbieTask
import app.chat.message.util.putCheckBeanExtension
import app.chat.message.util.toExtensionMap
import app.helper.TraceHelper
import app.helper.UserRepository
import app.im.message.TipMessageFactory
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import base.http.request
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.bean.CheckMessageReturnBean
import com.sellelin.destiny.module.chat.subview.ChatSubView
import com.sellelin.destiny.module.chat.widget.ChatDatingMessageView
import com.sellelin.destiny.module.login.db.DestinyDataBase
import com.sellelin.destiny.module.message.bean.MsgChannelBean
import com.sellelin.destiny.utils.CountdownManager
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.utils.SpamChecker
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.NIMMessage
import com.alibaba.fastjson.JSON as JsonParser2
import java.io.File

/**
 * Each request's success and error handlers read `view` when they run, not when the request
 * starts, so results that arrive after the view detaches mostly become no-ops through the safe
 * calls.
 */
class ChatPresenter : ApiPresenter<ChatSubView>() {

    /** The chat view this presenter serves, while attached. */
    val chatView: ChatSubView?
        get() = view

    /**
     * One 20-second timer instance shared by startRoomTimer and stopRoomTimer; unregistering works
     * only because both use this same object, so it must not be recreated per call.
     */
    private val requestConfig = CountdownTimer(20 * 1000L)


    /**
     * Lazy, so the current user's isFeMale is read once, on first use, and kept for the
     * presenter's lifetime; a user change later is not seen here. A missing user yields false.
     */
    private val featureFlag by lazy {
        UserRepository.getUser()?.isFeMale == true
    }

    /**
     * Gates the newbie-task flag in sendChatMessage and turns off the charge reminder in
     * checkChargeReminderOf.
     */
    internal fun isFeatureEnabled(): Boolean =
        featureFlag

    /**
     * Runs the message check request first and only then sends. isRetry picks the path: a retry
     * goes straight to the message list helper with no re-adding to the panel, while a new message
     * goes through saveAndShowMessage and its follow-up steps.
     */
    private fun sendChatMessage(imMessage: IMMessage, isRetry: Boolean) {

        val params = HashMap<String, Any>()
        // The account with its key prefix removed; with no view attached this sends an empty
        // target.
        params["targetUserID"] = UserRepository.removeKeyPrefix(view?.mAccount ?: "")
        params["messageType"] = imMessage.msgType.value
        // Sends 1 when the user has no passed auth, otherwise 0; the auth list in the response is
        // stored below.
        params["isGetAuth"] = if (UserRepository.hasAuthPass().not()) 1 else 0

        //消息检测请求
        request(
            { requestCheckMessageCoroutine(params) }, { it ->

                it?.run {

                    // The pay flag and auth list are saved before the send so the view and
                    // repository reflect the latest check even if the send later fails.
                    view?.mIsPayUser = isPayUser
                    authInfo?.run {
                        UserRepository.setAuthList(this)
                    }
                    // Reads the locally stored channel for this chat partner; it may be null,
                    // which the match and newbie checks below tolerate.
                    val channel = queryChannel(view?.mAccount ?: "")


                    // The check bean gets true only when all three hold: the feature flag is on,
                    // the channel's extension marks a newbie task, and that task's from-account is
                    // not the current user. Any null channel or extension falls to false.
                    if (isFeatureEnabled() && (channel?.extension.isNewbieTask() && (channel?.extension.getFromAccount() != UserRepository.getUserIdOrDefault())))
                        imMessage.putCheckBeanExtension(
                            this@run,
                            true
                        )
                    else
                        imMessage.putCheckBeanExtension(this@run, false)


                    // A retried message is sent through sendMessage2 with a handler that also
                    // holds the channel and check result; returning here skips saveAndShowMessage
                    // so the message is not added to the panel a second time.
                    if (isRetry) {

                        view?.mMessagePanel?.apply {
                            getMessageListHelper().sendMessage2(imMessage, SendMessageSuccessHandler(imMessage, this@ChatPresenter, channel, this@run)
                            )
                        }
                        return@run
                    }


                    // The callback order matters: match handling first, then the anti-spam check,
                    // which can remove an image, then the charge reminder, which looks up the
                    // message before this one.
                    saveAndShowMessage(imMessage) {
                        handleMatchResult(channel)

                        handleCheckResult(imMessage, this@run)

                        checkChargeReminderOf(imMessage)
                    }


                }

            }, object : ApiErrorHandler() {
                // Decides per error code whether to toast, then, for new messages only, stores the
                // message locally as failed.
                override fun showErrorToast(reqCode: Int, message: String?, result: Any?) {

                    // Code 202 toasts only when the current user is not female; this reads the
                    // user afresh rather than the lazy feature flag.
                    if (reqCode == 202) {
                        if (UserRepository.getUser()?.isFeMale != true)
                            super.showErrorToast(reqCode, message, result)
                    }
                    else if (reqCode == 232 || reqCode == 141) {
                        // Codes 232 and 141 show the no-free-message tip and return at once, so
                        // the message is neither marked failed nor saved.
                        sendNoFreeMessageTip()
                        //不弹框
                        return
                    }
                    else {
                        super.showErrorToast(reqCode, message, result)
                    }

                    //如果是重试消息，就不要走下面逻辑了
                    if (isRetry)
                        // A retried message keeps its existing stored state; only first sends
                        // reach the failure save below.
                        return

                    //发消息到本地显示发送失败
                    imMessage.status = MsgStatusEnum.fail
                    //存到本地，但是不通知消息
                    val messageConfig: CustomMessageConfig =
                            CustomMessageConfig().apply {
                                // The failed message is saved with unread counting off, so it
                                // shows in the list without raising the unread badge.
                                enableUnreadCount = false
                            }
                    imMessage.config = messageConfig
                    NIMClient.getService(MsgService::class.java)
                        .saveMessageToLocalEx(imMessage, true, imMessage.time)
                    // Posted even though the send failed, so listeners of this event also receive
                    // failed messages.
                    BusUtils.post("EVENT_SEND_MGS_SUCCESS", imMessage)

                }
            }, dialog = false)


    }


    /**
     * Only a channel whose extension marks a match posts EVENT_REQUEST_MATCH; a null channel or
     * any other extension does nothing.
     */
    internal fun handleMatchResult(channel: MsgChannelBean?) {

        channel ?: return

        //是否是交友匹配中
        val isMatch =
            channel.extension.isMatchMsg()

        if (isMatch) {
            BusUtils.post("EVENT_REQUEST_MATCH")
            return
        }

    }

    /**
     * Runs after the send; returns early with no view. An anti-spam result that passes the test
     * below ends the method before the video-chat forward and time update.
     */
    internal fun handleCheckResult(
        imMessage: IMMessage,
        checkMessage: CheckMessageReturnBean
    ) {

        if (view == null)
            return

        // Empty or null results skip parsing and go straight to the video-chat and time steps.
        val antiSpamResult = imMessage.yidunAntiSpamRes

        if (!antiSpamResult.isNullOrEmpty()) {

            // A JSON result that is not an object makes the safe cast give null, so it is treated
            // as passing.
            @Suppress("UNCHECKED_CAST")
            val resultMap = JsonParser2.parse(antiSpamResult) as? MutableMap<String, Any?>
            //反垃圾检测未通过的图片从列表和本地记录删除
            if (resultMap != null && resultMap.containsKey("code") && resultMap.containsKey("suggestion")
                && resultMap["code"].toString() == "" && resultMap["suggestion"].toString() != "") {
                // Only image messages are removed from the panel and the local history with a
                // toast; other types that hit this test still return without forwarding or
                // updating the time.
                if (MsgTypeEnum.image === imMessage.msgType) {
                    view?.mMessagePanel?.removeMessageByUuid(imMessage.uuid)
                    NIMClient.getService(MsgService::class.java).deleteChattingHistory(imMessage)
                    ToastUtils.showShort(R.string.str_load_picture_get_out_of_line)
                }
                return
            }
        }

        // In a video chat the message is also handed to the view to be sent there.
        if (view?.isVideoChat() == true) {
            view?.sendIMMessage(imMessage)
        }

        //更新显示时间
        view?.updateShowTime()

    }

    /**
     * Looks up the channel by the given account in the local database; returns null when none is
     * stored.
     */
    private fun queryChannel(userId: String): MsgChannelBean? {
        val db: DestinyDataBase = DestinyDataBase.getInstance()
        return db.msgChannelDao().getChannel(userId)
    }

    /**
     * Adds a local tip after a sent message telling how much the chat partner earns. Nothing
     * happens with no view, with the feature flag on, or with income 0 or missing.
     */
    internal fun checkChargeReminderOf(imMessage: IMMessage) {

        val account = view?.mAccount ?: return

        if (isFeatureEnabled())
            return

        val incomeMoney = view?.mChatInfo?.incomeMoney ?: 0
        if (incomeMoney == 0)
            return

        // The tip chosen depends on the message before this one: none means a first message, so
        // the charge reminder; a match message gives the match tip; any other previous message
        // adds nothing.
        val lastMessage =
            view?.mMessagePanel?.findPreviousMessage(imMessage)
        if (lastMessage == null) {
            val content = String.format(
                MainApplication.application.getString(R.string.str_charge_reminder_tip),
                incomeMoney.toString()
            )
            // The tip is stamped 100 ms after the message, e.g. a message at 5000 gets a tip at
            // 5100, so by time it sorts just after it.
            val p = TipMessageFactory
                .createTimedTipMessage(
                    account,
                    content,
                    imMessage.time + 100
                )
            view?.mMessagePanel?.addMessage(p)
        } else if (lastMessage.toExtensionMap().isMatchMsg()) {
            val content = String.format(
                MainApplication.application.getString(R.string.str_match_tip_5),
                incomeMoney.toString()
            )
            val p = TipMessageFactory
                .createTimedTipMessage(
                    account,
                    content,
                    imMessage.time + 100
                )
            view?.mMessagePanel?.addMessage(p)
        }
    }

    /**
     * Shows the no-free-message tip both in the panel and in local storage, stamped with the
     * current time; returns with no view or account.
     */
    private fun sendNoFreeMessageTip() {
        val account = view?.mAccount

        account ?: return

        val content =
            MainApplication.application.getString(R.string.str_has_no_free_message_tip)
        val p = TipMessageFactory
            .createTipMessage(
                account,
                content
            )
        // A local-only extension marks this tip; it is stored with the message, not sent.
        val map: MutableMap<String, Any> = HashMap()
        map[""] = true
        p.localExtension = map
        NIMClient.getService(MsgService::class.java).saveMessageToLocalEx(
            p,
            true,
            System.currentTimeMillis()
        )
        view?.mMessagePanel?.addMessage(p)
    }

    /**
     * Formats seconds as minutes and seconds, each padded to two digits: 125 gives minute 2 and
     * second 5, so "02:05"; 600 gives "10:00". Minutes are not capped, so 6000 gives "100:00".
     */
    fun formatDuration(duration: Int) : String {
        val timeText = StringBuilder()
        val minute = duration / 60

        timeText.apply {
            when {
                minute == 0 -> {
                    this.append("00")
                }
                minute < 10 -> {
                    this.append("0").append(minute)
                }
                else -> {
                    this.append(minute)
                }
            }
            this.append(":")

            val second = duration % 60
            when {
                second == 0 -> {
                    this.append("00")
                }
                second < 10 -> {
                    this.append("0").append(second)
                }
                else -> {
                    this.append(second)
                }
            }
        }

        return timeText.toString()
    }

    /**
     * Registers the shared 20-second timer with a HeartbeatLambda for this room; call
     * stopRoomTimer before starting it again for another room.
     */
    fun startRoomTimer(roomID: String) {

        CountdownManager.register(requestConfig, HeartbeatLambda(roomID, this))

    }

    /**
     * Ends a video date; isTimeEnd is sent as isFull. finishCallBack runs only on the error path,
     * since on success the view's onOffDating is expected to finish the flow.
     */
    fun closeVideoDating(roomID: String, isTimeEnd: Boolean, way: String, finishCallBack : (() -> Unit)?) {

        val params = HashMap<String, Any>()

        params["roomID"] = roomID
        params["isFull"] = isTimeEnd

        request(
            OffVideoDatingCall(params), { it ->

            view?.onOffDating(isTimeEnd, it)

            // Both outcomes log the same span name, with the way, room and result, so success and
            // failure can be told apart by the text.
            TraceHelper.startSpan(
                "off_dating_result",
                false,
                "$way ,roomID = $roomID, close-video-dating result = true ,data = ${JsonUtils.toJson(it)}"
            )

        }, object : ApiErrorHandler() {

            override fun showErrorToast(reqCode: Int, message: String?, result: Any?) {

                super.showErrorToast(reqCode, message, result)

                TraceHelper.startSpan(
                    "off_dating_result",
                    false,
                    "$way ,roomID = $roomID, close-video-dating result = false ,code = $reqCode"
                )

                finishCallBack?.invoke()

            }

        }, dialog = true)

    }

    fun stopRoomTimer() {
        CountdownManager.unregister(requestConfig)
    }

    /**
     * A null result is reported to the view as error -1, the same handler used for server error
     * codes.
     */
    fun loadLiveBlur(userID: String) {

        val params = HashMap<String, Any>()
        params["targetUserID"] = userID

        request(
            { RemoveLiveBlurRequest(params).invoke() }, { it ->
                it?.run {
                    view?.onRemoveLiveBlurSuccess(it)
                } ?: run {
                    view?.handleRemoveLiveBlurError(-1)
                }
            }, object : ApiErrorHandler(){
                override fun showErrorToast(reqCode: Int, message: String?, result: Any?) {

                    // The default toast shows only when the view reports it did not handle the
                    // code; with no view attached the comparison is false and no toast shows.
                    if (view?.handleRemoveLiveBlurError(reqCode) == false)
                        super.showErrorToast(reqCode, message, result)

                }
            }, dialog = false
        )

    }

    /**
     * Does nothing for a null id; the result is ignored and errors use the default handling.
     */
    fun requestMystery(mysteryID: Int?) {

        mysteryID?.run {

            val params = HashMap<String, Any>()
            params["mysteryID"] = this

            request(
                { RemoveLiveBlurCompleteRequest(params).invoke() }, {}, object : ApiErrorHandler() {}, dialog = false
            )

        }

    }

    /** A message the list hands over for this chat: it is added to the list, which scrolls to it. */
    fun processMessage(message: IMMessage) {
        view?.mMessagePanel?.addMessage(message)
    }

    /**
     * Goes through sendMessage, so a retry is also dropped when no view is attached.
     */
    fun resendMessage(imMessage: IMMessage) {

        sendMessage(imMessage, true)

    }

    fun sendAudioMessage(account: String, file: File, time: Long) {

        // A missing file is skipped with no message and no feedback.
        if (file.exists()) {

            val audioMessage =
                MessageBuilder.createAudioMessage(account, SessionTypeEnum.P2P, file, time)

            sendMessage(audioMessage)

        }

    }

    /**
     * Any error, after the toast and trace, makes the view leave the video date.
     */
    fun sendLiveMessage(roomID: String) {

        val params = HashMap<String, Any>()
        params["roomID"] = roomID

        request(
            { sendDatingCoroutine(params) }, {
                TraceHelper.startSpan(
                    "send_message_result",
                    false,
                    "live/send-message result = true;data=${JsonUtils.toJson(it)}"
                )
            }, object : ApiErrorHandler() {
                override fun showErrorToast(reqCode: Int, message: String?, result: Any?) {

                    super.showErrorToast(reqCode, message, result)

                    TraceHelper.startSpan(
                        "send_message_result",
                        false,
                        "live/send-message result = false, errorCode = $reqCode, errorMessage = $message"
                    )

                    view?.leaveVideoDating(true)

                }
            }, dialog = false
        )

    }

    /**
     * Checks the network first so an offline tap only toasts; the success only tells the view to
     * send its ding, and errors are left to the UI's own toast.
     */
    fun requestFreeChat(targetUserID: Int, needShowTip: Int) {

        if (!NetworkUtils.isConnected()) {

            ToastUtils.showShort(MainApplication.application.getString(R.string.str_tips_not_net))
            return

        }

        val params = HashMap<String, Any>()

        params["targetUserID"] = targetUserID
        params["needShowTip"] = needShowTip

        request({ sendDingCoroutine(params) }, { it ->

                view?.sendDing()

        }, object : ApiErrorHandler() {
        }, hasShowToastByUI = true)

    }

    /**
     * The `view` parameter here is the button, shadowing the presenter's view; every use of `view`
     * below means this button.
     */
    fun sendGift(
        targetUserId: Int,
        giftID: Int,
        giftNum: Int,
        giftImageUrl: String,
        view: View?
    ) {

        // The offline check runs before the button is disabled, so an offline tap leaves it
        // enabled.
        if (!NetworkUtils.isConnected()) {

            ToastUtils.showShort(MainApplication.application.getString(R.string.str_tips_not_net))
            return

        }

        // Disabled while the request runs to block repeat taps; both the success and error
        // handlers enable it again.
        view?.isEnabled = false

        val params = HashMap<String, Any>()

        params["targetUserID"] = targetUserId
        params["giftID"] = giftID
        params["giftNum"] = giftNum

        request(SendGiftNewCall(params), {

            view?.isEnabled = true
            BusUtils.post("EVENT_GIFT_SUCCESS", giftImageUrl)

        }, object : ApiErrorHandler() {

            override fun showErrorToast(reqCode: Int, message: String?, result: Any?) {

                view?.isEnabled = true

                super.showErrorToast(reqCode, message, result)
            }

        }, hasShowToastByUI = true)

    }

    fun sendImageMessage(account: String, path: String) {

        val file = File(path)

        if (file.exists()) {

            val imageMessage =
                MessageBuilder.createImageMessage(account, SessionTypeEnum.P2P, file, file.name)

            // The image is marked for anti-spam before sending, so the mark is on the message when
            // the check and send run.
            imageMessage.let {
                SpamChecker.markAntiSpam(it)
            }

            sendMessage(imageMessage)

        }

    }

    /**
     * Builds a message from the chat partner, marked received and successful, and hands it to the
     * panel as an incoming message; nothing is sent to the server.
     */
    fun sendTextMessage(content: String?) {

        val textMessage: NIMMessage = MessageBuilder.createTextMessage(
            view?.mAccount, SessionTypeEnum.P2P, content
        )

        textMessage.fromAccount = view?.mAccount
        textMessage.status = MsgStatusEnum.success
        textMessage.direct = MsgDirectionEnum.In
        ArrayList<IMMessage>().apply {
            add(textMessage)
        }.run {
            view?.mMessagePanel?.onMessagesReceived(this)
        }

    }

    /**
     * The push payload is attached before sending so it goes out with the message. The message is
     * added to the panel right away, without waiting for the send result, and finishCallBack is
     * handed to the success callback.
     */
    fun saveAndShowMessage(message: IMMessage, finishCallBack: () -> Unit) {

        MessageManager.attachPushPayload(message)

        MessageManager.sendMessageWithCallback(message, SendMessageSuccessCallback(message, finishCallBack))

        view?.mMessagePanel?.addMessage(message)

        // During a video date the same message is also shown in the dating message panel, found
        // only when the view is a LinearLayout holding that child.
        if (view?.isInVideoDate() == true) {

            var chatDatingMessageView =
            (view as? LinearLayout)?.findViewById<ChatDatingMessageView?>(
                ViewIds.chat_dating_message
            )

            chatDatingMessageView?.mMessagePanel?.addMessage(message)
        }

    }

    /**
     * The tip takes the time of the last message in the panel, or the current time when the panel
     * is empty, so it lines up after the latest message; the target's gender defaults to 0.
     */
    fun showTip(
        tipContent: String,
        charge: ArrayList<Int>? = null,
        needCreateNewTime: Boolean = false
    ) {

        view ?: return

        TipMessageFactory
            .createTimedTipMessage(
                view?.mAccount ?: "",
                tipContent,
                view?.mMessagePanel?.getLastMessage()?.time ?: System.currentTimeMillis(),
                charge,
                needCreateNewTime,
                gender = view?.targetUserGender ?: 0
            )
    }

    /**
     * The only entry for outgoing chat messages; with no view attached the message is dropped
     * without error.
     */
    fun sendMessage(message: IMMessage, isRetry: Boolean = false) {

        if (view == null) return

        sendChatMessage(message, isRetry)

    }

    /**
     * Offline calls toast and return before any request; the result is ignored.
     */
    fun updateRoomStatus(roomID: String, rtcRoomID: String, roomStatus: String) {

        if (NetworkUtils.isConnected().not()) {
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }

        val params = HashMap<String, Any>()
        params["roomID"] = roomID
        params[""] = rtcRoomID
        params["roomStatus"] = roomStatus
        params["appType"] = 1
        request(
            UploadRoomStatusCall(params), {}, object : ApiErrorHandler() {},
            dialog = false
        )
    }

    fun answerVideoInvite(roomID: String, isAnswer: Boolean) {

        val params = HashMap<String, Any>()
        params["roomID"] = roomID
        params["isAnswer"] = isAnswer

        request(
            { cancelDatingCoroutine(params) }, {}, object : ApiErrorHandler() {
            }, dialog = false
        )

    }

    /**
     * isFull is put into the request only when given, so a null leaves the key out rather than
     * sending a null.
     */
    fun reportMysteryStatus(mysteryID: Int?, isFull: Int? = null) {

        mysteryID ?: return

        val params = HashMap<String, Any>()


        isFull?.let {
            params["isFull"] = it
        }

        params["mysteryID"] = mysteryID

        request(
            { reportMysteryCoroutine(params) }, {}, object : ApiErrorHandler() {},
            dialog = false
        )
    }

    /** Withdraws my remove-blur request before the other side answers. */
    fun reportMystery(mysteryID: Int?) {
        mysteryID ?: return
        val params = HashMap<String, Any>()
        params["mysteryID"] = mysteryID
        request(
            { cancelRemoveLiveBlurCoroutine(params) }, {}, object : ApiErrorHandler() {},
            dialog = false
        )
    }

    /**
     * Opens the launch span here; it is closed on a creation error below or later by enterChat.
     * extraValue is added only when non-empty, and type is always 1.
     */
    fun launchVideoDating(targetUserID: String, extraValue: String?, fromExperiencePop: Boolean) {

        TraceHelper.startSpan("launch_video_dating", true, "发起视频约会")

        val params = HashMap<String, Any>()
        params["targetUserID"] = targetUserID
        if (!extraValue.isNullOrEmpty()) {
            params[""] = extraValue
        }
        params["type"] = 1

        request(
            { createVideoDatingCoroutine(params) }, CreateVideoDatingResultHandler(fromExperiencePop, this),
            object : ApiErrorHandler() {
                // Every branch sets canCreate back to true so the user can try again after any
                // failure.
                override fun showErrorToast(reqCode: Int, message: String?, result: Any?) {

                    TraceHelper.startSpan(
                        "create_video_dating_result",
                        false,
                        "live/create-video-dating result = false, errorCode = $reqCode, errorMessage = $message"
                    )
                    TraceHelper.endSpan("launch_video_dating")

                    when (reqCode) {
                        // Code 132 shows the server message as a chat tip, or a default text when
                        // it is null, and closes the experience popup if that started the call.
                        132 -> {
                            view?.canCreate = true
                            showTip(
                                message
                                    ?: MainApplication.application.getString(R.string.str_tip_he_are_dating)
                            )
                            if (fromExperiencePop)
                                view?.expPopup?.dismiss()
                        }
                        // Code 141 leads to the charge window when started from the experience
                        // popup, otherwise to a tip dialog; the popup is not dismissed here.
                        141 -> {
                            view?.canCreate = true
                            if (fromExperiencePop)
                                view?.showChargeWindowWithCallback("") {}
                            else
                                view?.showTipDialog("视频约会男方没钱")
                        }
                        else -> {
                            view?.canCreate = true
                            super.showErrorToast(reqCode, message, result)
                            if (fromExperiencePop)
                                view?.expPopup?.dismiss()
                        }
                    }

                }
            }, dialog = false
        )

    }

    /**
     * Both outcomes end the launch and receive spans, so whichever side started the date has its
     * span closed. A null success result is logged but not bound.
     */
    fun enterChat(targetUserID: String) {

        val params = HashMap<String, Any>()
        params["targetUserID"] = targetUserID

        request(
            { enterChatCoroutine(params) }, {
                TraceHelper.startSpan("enter_chat", false, "enter-chat result = true, data = " + JsonUtils.toJson(it))
                TraceHelper.endSpan("launch_video_dating")
                TraceHelper.endSpan("receive_video_dating")
                if (it != null)
                    view?.bindEnterChatBean(it)
            }, object : ApiErrorHandler() {
                override fun showErrorToast(reqCode: Int, message: String?, result: Any?) {

                    super.showErrorToast(reqCode, message, result)

                    TraceHelper.startSpan(
                        "enter_chat",
                        false,
                        "enter-chat result = false, errorCode = $reqCode, errorMessage = $message"
                    )
                    TraceHelper.endSpan("launch_video_dating")
                    TraceHelper.endSpan("receive_video_dating")

                    // On failure the view leaves the room chat after the toast and trace.
                    view?.exitRoomChat()

                }
            }, dialog = false
        )

    }

    /**
     * As in sendGift, `view` is the tapped button; it is disabled first and enabled again on the
     * offline return, on success and on error.
     */
    fun submitUserAction(targetUserID: Int, type: Int, view: View?) {

        view?.isEnabled = false

        if (!NetworkUtils.isConnected()) {
            view?.isEnabled = true
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }

        val params = HashMap<String, Any>()
        params["targetUserID"] = targetUserID
        params["type"] = type

        request(
            FollowUserCall(params), {
                view?.isEnabled = true
            }, object : ApiErrorHandler() {
                override fun showErrorToast(reqCode: Int, message: String?, result: Any?) {

                    view?.isEnabled = true

                    super.showErrorToast(reqCode, message, result)

                }
            }, dialog = false
        )

    }

    /**
     * The gift list is passed to the view only when present; no error handler is given, so errors
     * use the request helper's default.
     */
    fun loadGiftList() {
        val params = HashMap<String, Any>()
        params["targetUserID"] = UserRepository.removeKeyPrefix(view?.mAccount ?: "")
        request(
            ReceiveGiftListCall(params), {
                if (it?.giftList != null) {
                    view?.sendGifts(it.giftList)
                }
            }
        )
    }

}
