package app.im.message

import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

/** Builds the gift message of a one-to-one chat. */
object GiftMessageBuilder {

    /** A custom P2P message to [sessionId] that carries [attachment]. */
    @JvmStatic
    fun buildGiftMessage(attachment: MsgAttachment, sessionId: String): IMMessage {
        return MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, attachment)
    }
}
