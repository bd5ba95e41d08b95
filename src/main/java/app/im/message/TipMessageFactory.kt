package app.im.message

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * Local tip messages of a 1:1 chat (grey notice lines). They raise no unread count and are never
 * sent to the other side.
 */
object TipMessageFactory {

    fun createTipMessage(account: String, content: String): IMMessage {
        val message = MessageBuilder.createTipMessage(account, SessionTypeEnum.P2P)
        message.content = content
        message.status = MsgStatusEnum.success
        message.config = CustomMessageConfig().apply { enableUnreadCount = false }
        return message
    }

    /**
     * A tip saved into the history at [time] (or now, with [needCreateNewTime]); the open chat
     * shows it. [clickTypes] are the tip's clickable actions (tipClickType, read by the tip row),
     * and a [gender] other than 0 lets the row put the partner's pronoun in place of "Ta".
     */
    fun createTimedTipMessage(
        account: String,
        content: String,
        time: Long,
        clickTypes: ArrayList<Int>? = null,
        needCreateNewTime: Boolean = false,
        gender: Int = 0
    ): IMMessage {
        val message = createTipMessage(account, content)
        val extension = HashMap<String, Any>()
        clickTypes?.let { extension["tipClickType"] = it }
        if (gender != 0) extension["isChangeGender"] = true
        if (extension.isNotEmpty()) message.localExtension = extension
        val at = if (needCreateNewTime) System.currentTimeMillis() else time
        NIMClient.getService(MsgService::class.java).saveMessageToLocalEx(message, true, at)
        return message
    }
}
