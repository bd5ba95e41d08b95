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

    /** A tip placed at [time] in the history (saved locally, so that it keeps its place). */
    fun createTimedTipMessage(account: String, content: String, time: Long): IMMessage {
        val message = createTipMessage(account, content)
        NIMClient.getService(MsgService::class.java).saveMessageToLocalEx(message, false, time)
        return message
    }
}
