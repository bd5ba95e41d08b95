/*
 * Dialog listener that, once the user confirms, asks the NIM message service to download the file
 * attachment of the message it was built with; cancelling does nothing.
 */
package app.chat.event

import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage

class DownloadDialogListener(private val message: IMMessage) : EasyAlertDialogHelper.OnDialogActionListener {
    override fun doCancelAction() {

    }

    override fun doOkAction() {
        // Only file attachments are downloaded; other messages are ignored.
        if (message.attachment != null && message.attachment is FileAttachment) {
            NIMClient.getService(MsgService::class.java).downloadAttachment(message, true)
        }
    }
}
