/*
 * Receives the SDK send result for one message and keeps the chat list in step. On success it
 * writes the message back into the adapter data by uuid, re-sorts the whole list and refreshes
 * rows from the old position to the end. It then reports true after a short delay. On failure it
 * marks the listed copy failed, refreshes that row and reports false immediately.
 */
package app.chat.event

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.utils.MainThread
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import app.helper.UserRepository

// ==================== Send Message Callback ====================

class SendMessageCallback(
    private val message: IMMessage,
    private val helper: MessageActionHelper,
    private val callback: (success: Boolean) -> Unit
) : RequestCallback<Void> {
    override fun onSuccess(result: Void?) {
        // A message with no local extension gets an empty map and is written back at its position,
        // so later steps see a non-null map.
        if (message.localExtension == null) {
            message.localExtension = HashMap()
            val pair = helper.messagePanel.findMessageByUuid(message.uuid)
            if (pair != null) {
                helper.messagePanel.getMessageAdapter().data[pair.first] = message
            }
        }

        val localExtension = message.localExtension
        // The isNeedRetry key is removed, and the EVENT_SEND_MGS_SUCCESS bus post is made, only
        // for messages that carried it.
        if (localExtension?.containsKey("isNeedRetry") == true) {
            localExtension?.remove("isNeedRetry")
            message.localExtension = localExtension
            BusUtils.post("EVENT_SEND_MGS_SUCCESS", message)
        }

        // Stays 0 when the uuid is not found, so every row is refreshed.
        var updatePosition = 0
        val pair = helper.messagePanel.findMessageByUuid(message.uuid)
        if (pair != null) {
            updatePosition = pair.first
            helper.messagePanel.getMessageAdapter().data[pair.first] = message
        }

        // 使用 MessageLoader 排序
        helper.messagePanel.getMessageLoader().sortMessages(helper.messagePanel.getMessageAdapter().data)

        // Sorting may move the message, so rows are refreshed from its old position to the end.
        // With 10 items and the message at 7, positions 7 to 9 are refreshed. Refresh exceptions
        // are printed and swallowed so the callback still runs.
        try {
            helper.messagePanel.getMessageAdapter().notifyItemRangeChanged(
                updatePosition,
                helper.messagePanel.getMessageAdapter().data.size - updatePosition
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // callback(true) is posted to the main thread after 100 ms, while both failure paths call
        // it directly.
        MainThread.postDelayed({ callback(true) }, 100)
    }

    override fun onException(throwable: Throwable) {
        "onException: getMessage=" + throwable.message
        val pair = helper.messagePanel.findMessageByUuid(message.uuid)
        if (pair != null) {
            pair.second.status = MsgStatusEnum.fail
            helper.messagePanel.getMessageAdapter().notifyDataItemChanged(pair.first)
        }
        callback(false)
    }

    override fun onFailed(code: Int) {
        val pair = helper.messagePanel.findMessageByUuid(message.uuid)
        if (pair != null) {
            pair.second.status = MsgStatusEnum.fail
            helper.messagePanel.getMessageAdapter().notifyDataItemChanged(pair.first)
        }
        // For team sessions, code 802 shows the banned toast only when the current user is a found
        // member marked mute; otherwise no toast appears.
        if (message.sessionType === SessionTypeEnum.Team) {
            val teamMember = NimUIKit.getTeamProvider()
                .getTeamMember(message.sessionId, UserRepository.instance.getUserId())
            if (code == 802 && teamMember != null && teamMember.isMute) {
                ToastUtils.showShort(R.string.str_background_banned)
            }
        }
        callback(false)
    }
}
