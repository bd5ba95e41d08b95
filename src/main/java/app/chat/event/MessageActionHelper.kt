/*
 * Handles resend, revoke and re-download prompts for messages shown in a ChatListAdapter.
 * sendMessage2 chooses between a download dialog and a resend. A resend marks the listed copy as
 * sending, refreshes its row and passes the SDK result to SendMessageCallback, which updates the
 * list and calls the caller's callback. revokeMessage2 leaves the outcome to
 * RevokeMessageCallback, and both callbacks reach the adapter through messagePanel.
 */
package app.chat.event

import android.text.TextUtils
import app.chat.messages.ChatListAdapter
import com.sellelin.destiny.R
import com.sellelin.destiny.utils.SpamChecker
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * Message action helper - handles resend, revoke, download dialogs for MessagePanel.
 */
class MessageActionHelper(internal val messagePanel: ChatListAdapter) {

    fun sendMessage2(
        message: IMMessage,
        callback: (success: Boolean) -> Unit = {}
    ) {
        // Incoming messages are never resent; they only get the download prompt.
        if (message.direct == MsgDirectionEnum.In) {
            showRepeatDownloadDialog(message)
            return
        }

        // A failed message is resent at once, without the attachment check.
        if (message.status === MsgStatusEnum.fail) {
            resendMessage(message, callback)
        } else {
            if (message.attachment is FileAttachment) {
                val attachment = message.attachment as FileAttachment
                // A file attachment with neither a local path nor a thumbnail path gets the
                // download prompt instead of a resend.
                if (TextUtils.isEmpty(attachment.path) && TextUtils.isEmpty(attachment.thumbPath)) {
                    showRepeatDownloadDialog(message)
                    return
                }
            }
            resendMessage(message, callback)
        }
    }

    private fun resendMessage(
        message: IMMessage,
        callback: (success: Boolean) -> Unit
    ) {
        // Spam-flagged content ends the resend quietly: no status change, and the callback is
        // never called.
        if (SpamChecker.isSpamMessage(message.content, message)) {
            return
        }

        val uuid = message.uuid
        val pair = messagePanel.findMessageByUuid(uuid)
        // The listed copy is marked sending and its row refreshed before the SDK call; if the uuid
        // is not in the list, the message is still sent.
        if (pair != null) {
            pair.second.status = MsgStatusEnum.sending
            val config = CustomMessageConfig()
            // Replaces any existing message config with a fresh one that counts toward unread.
            config.enableUnreadCount = true
            message.config = config
            messagePanel.getMessageAdapter().notifyDataItemChanged(pair.first)
        }

        // SendMessageCallback receives this helper so it can update the same adapter when the
        // result arrives.
        NIMClient.getService(MsgService::class.java).sendMessage(message, true)
            .setCallback(SendMessageCallback(message, this, callback))
    }

    private fun showRepeatDownloadDialog(message: IMMessage) {
        val listener = DownloadDialogListener(message)
        val dialog = EasyAlertDialogHelper.createOkCancelDiolag(
            messagePanel.contact.getContainer().activity,
            null,
            messagePanel.contact.getContainer().activity.getString(R.string.repeat_download_message),
            true,
            listener
        )
        dialog.show()
    }

    fun revokeMessage2(message: IMMessage) {
        NIMClient.getService(MsgService::class.java).revokeMessage(message)
            .setCallback(RevokeMessageCallback(message, this))
    }
}
