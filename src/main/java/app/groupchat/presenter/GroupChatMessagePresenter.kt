/*
 * Runs the group chat screen's server requests and message sending. The requests are
 * follow/unfollow, mute, and creating a red packet. Each builds a parameter map, serializes it
 * with ApiClient.buildRequestBody and runs through ApiPresenter.request. The results go back to
 * the attached view, which is nullable, so each use of it is a safe call or an early return.
 * Outgoing messages get a push payload and are added to the view's message panel. After the send
 * callback, a delayed check on the main thread may remove a flagged image; otherwise it posts the
 * send event and logs analytics.
 */
package app.groupchat.presenter

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.groupChat.view.GroupChatMessageView
import com.sellelin.destiny.nim.attachment.BaseMessageAttachment
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.SpamChecker
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import app.chat.message.util.MessageManager
import app.analytics.event.GroupEvents
import app.groupchat.api.RedPacketApi
import app.groupchat.api.SisterGroupGiftApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.userhome.api.FollowApi
import java.io.File

class GroupChatMessagePresenter : ApiPresenter<GroupChatMessageView>() {

    /**
     * Returns with a toast when offline. Errors go to EmptyCallback, and on success the response
     * status is passed to the view along with the target user ID.
     */
    fun followOrUnfollow(targetUserID: Int, type: Int) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }

        val map = HashMap<String, Any>()
        map["targetUserID"] = targetUserID
        map["type"] = type

        // showLoading is false, so no loading indicator is shown for this request.
        request(execute = {
            ApiClient.instance.create(FollowApi::class.java)
                .addFollowUser(ApiClient.instance.buildRequestBody(map))
        }, onSuccess = {
            it?.let {
                view?.onFollowResult(targetUserID, it.status)
            }
        }, onError = EmptyCallback(), showLoading = false)
    }

    /**
     * There is no connectivity check here, and onError is not passed, so request's default
     * applies. The response body is ignored; only the caller's onSuccess runs.
     */
    fun muteUser(
        sistersGroupID: String,
        targetUserID: String,
        type: Int,
        onSuccess: (() -> Unit)?
    ) {
        val map = HashMap<String, Any>()
        map["sistersGroupID"] = sistersGroupID
        map["targetUserID"] = targetUserID
        map["type"] = type

        request(execute = {
            ApiClient.instance.create(SisterGroupGiftApi::class.java)
                .setSilence(ApiClient.instance.buildRequestBody(map))
        }, onSuccess = {
            onSuccess?.invoke()
        })
    }

    fun checkAndSendMessage(
        imMessage: IMMessage,
    ) {
        MessageManager.attachPushPayload(imMessage)
        // Listed first, as sendMessage does: the send marks and refreshes only a listed message.
        view?.mMessagePanel?.addMessage(imMessage)
        // Unlike sendMessage, this path goes through the list helper and skips the anti-spam
        // check. Its trailing lambda posts the send event and logs analytics.
        view?.mMessagePanel?.getMessageListHelper()?.sendMessage2(
            imMessage
        ) {
            BusUtils.post("EVENT_SEND_GROUP_MESSAGE", imMessage)
            logMessageEvent(imMessage)
        }
    }

    /** A message the list hands over for this group: it is added to the list, which scrolls to it. */
    fun handleReceivedMessage(message: IMMessage) {
        view?.mMessagePanel?.addMessage(message)
    }

    /**
     * A missing file returns silently. Because SessionTypeEnum.Team is passed, account is used as
     * the team session ID.
     */
    fun sendAudio(account: String, file: File, duration: Long) {
        if (!file.exists()) {
            return
        }

        val message = MessageBuilder.createAudioMessage(
            account,
            SessionTypeEnum.Team,
            file,
            duration
        )
        sendMessage(message)
    }

    fun sendImage(account: String, path: String) {
        val file = File(path)
        if (!file.exists()) {
            return
        }

        // The file name doubles as the image's display name. The message is marked for anti-spam
        // before sendMessage, whose delayed check reads yidunAntiSpamRes.
        val message = MessageBuilder.createImageMessage(
            account,
            SessionTypeEnum.Team,
            file,
            file.name
        )
        SpamChecker.markAntiSpam(message)
        sendMessage(message)
    }

    /**
     * The send starts before the message is added to the panel. The callback's check runs 100 ms
     * later on the main thread, and onSuccess waits another 100 ms after that, so it fires about
     * 200 ms after the SDK callback.
     */
    fun sendMessage(message: IMMessage, onSuccess: (() -> Unit)? = null) {
        MessageManager.attachPushPayload(message)
        MessageManager.sendMessageWithCallback(
            message
        ) { isSuccess ->
            MainThread.postOnMainThreadDelayed({
                checkSpamAndDispatch(message, isSuccess, onSuccess)
            }, 100L)
        }
        view?.mMessagePanel?.addMessage(
            message
        )
    }

    private fun checkSpamAndDispatch(
        message: IMMessage,
        isSuccess: Boolean,
        onSuccess: (() -> Unit)?
    ) {
        // If the view is gone by the time the callback fires, nothing else happens, not even the
        // bus event.
        val view = this.view ?: return
        val serverResponse = message.yidunAntiSpamRes
        if (!serverResponse.isNullOrEmpty()) {
            // If the parsed JSON is not a map, for example an array, the cast yields null and the
            // removal branch is skipped.
            val jsonMapType = com.alibaba.fastjson.JSON.parse(serverResponse) as? MutableMap<*, *>
            if (jsonMapType != null
                && jsonMapType.containsKey("code")
                && jsonMapType.containsKey("suggestion")
                && "${jsonMapType["code"]}".isEmpty()
                && "${jsonMapType["suggestion"]}"
                    .isNotEmpty()
                && message.msgType == MsgTypeEnum.image
            ) {
                // 发送的是图片消息，并且易盾返回的状态有异常(看数据格式好像一定为图片消息，and条件里面的状态异常)，那么我们就直接删除本条消息，不发送了
                view.mMessagePanel?.removeMessageByUuid(message.uuid)
                // 删除消息
                NIMClient.getService(MsgService::class.java).deleteChattingHistory(message)
                ToastUtils.showShort(R.string.str_load_picture_get_out_of_line)
                return
            }
        }

        // This event is posted for both failed and successful sends that pass the check; onSuccess
        // and analytics run only when isSuccess is true.
        BusUtils.post("EVENT_SEND_GROUP_MESSAGE", message)
        if (isSuccess) {
            MainThread.postOnMainThreadDelayed({
                onSuccess?.invoke()
            }, 100)

            logMessageEvent(message)
        }
    }

    /**
     * Missing view data falls back to "", 0 or false. The creator ID is parsed from a string, so
     * "12a" logs as 0. The attachment type is 0 whenever the attachment is not a
     * BaseMessageAttachment.
     */
    fun logMessageEvent(imMessage: IMMessage) {
        val sistersGroupID = view?.mGroupID ?: ""
        val name = view?.enterGroupBean?.groupInfo?.name ?: ""
        val creatorID = view?.enterGroupBean?.creatorInfo?.id?.toIntOrNull() ?: 0
        val creatorName = view?.enterGroupBean?.creatorInfo?.nickname ?: ""
        val isInternalGroup = view?.mIsInternalGroup ?: false
        GroupEvents.instance.sendGroupIm(
            sistersGroupID,
            name,
            creatorID,
            creatorName,
            isInternalGroup,
            imMessage.msgType,
            (imMessage.attachment as? BaseMessageAttachment)?.type
                ?: 0
        )
    }

    /**
     * Creates the red packet on the server first. On success the edit popup is dismissed and the
     * view sends the chat message carrying the returned redPacketID.
     */
    fun sendRedBag(
        roseCount: String,
        num: String,
        content: String,
        sistersGroupID: Int
    ) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }

        val map = HashMap<String, Any>()
        map["roseCount"] = roseCount
        map["num"] = num
        map["content"] = content
        map["sistersGroupID"] = sistersGroupID

        request(execute = {
            ApiClient.instance.create(RedPacketApi::class.java)
                .send(ApiClient.instance.buildRequestBody(map))
        }, onSuccess = {
            view?.mEditRedBagPopWindow?.dismiss()

            it?.let {
                view?.sendRedBagMessage(
                    roseCount,
                    num,
                    content,
                    sistersGroupID,
                    it.redPacketID
                )
            }
        }, onError = object : ApiErrorHandler() {
            // After the standard toast, the error code is handed to the view so it can react to
            // the red packet failure.
            override fun showErrorToast(code: Int, msg: String?, desc: Any?) {
                super.showErrorToast(code, msg, desc)

                view?.handleRedBagResult(code)
            }
        })
    }
}
