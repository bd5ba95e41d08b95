package app.chat.event

import android.view.View
import app.chat.messages.ChatListAdapter
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * Handles the row events of a message panel's view holders (avatar, nickname, failed-send and
 * retry icons, greeting button) and passes them on to the panel's contact, which decides how a
 * failed message is sent again.
 */
class GreetingSender(private val messagePanel: ChatListAdapter) {

    /**
     * The greeting (a welcome to a new member) goes into the input as an @ mention with its text.
     */
    fun sendGreeting(account: String, nickname: String, content: String) {
        messagePanel.contact.insertAtMember(account, nickname, content)
    }

    fun onSendErrorClick(message: IMMessage) {
        messagePanel.contact.onMessageSent(message)
    }

    fun onRetryClick(message: IMMessage, view: View) {
        messagePanel.contact.onMessageSent(message)
    }

    fun onUserClick(message: IMMessage, view: View) {
        messagePanel.contact.onAvatarClick(message.fromAccount ?: return)
    }

    /**
     * A long press on an avatar @-mentions its owner.
     */
    fun onAvatarLongClick(message: IMMessage, view: View) {
        val account = message.fromAccount ?: return
        messagePanel.contact.onAtUser(account, UserInfoHelper.getUserName(account))
    }

    fun onLayoutLongClick(message: IMMessage, view: View) {
        onItemLongClick(message, view)
    }

    fun onItemLongClick(message: IMMessage, view: View) {
    }

    fun onItemClick(message: IMMessage, view: View) {
    }
}
