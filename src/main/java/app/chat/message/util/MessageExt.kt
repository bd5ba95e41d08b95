package app.chat.message.util

import app.helper.UserRepository
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sellelin.destiny.module.login.db.DestinyDataBase
import com.sellelin.destiny.module.chat.bean.CheckMessageReturnBean
import com.sellelin.destiny.module.message.bean.MsgChannelBean
import com.sellelin.destiny.nim.attachment.BaseMessageAttachment
import com.sellelin.destiny.nim.attachment.DingMessageAttachment
import com.sellelin.destiny.nim.attachment.DingReturnMessageAttachment
import com.sellelin.destiny.push.bean.ReplyMsgInfoBO
import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.utils.MmkvStore

/*
 * What the app reads from and writes to a NIM message's extensions and the message-list channels
 * (MsgChannelBean) built from them. Keys of the remote extension (sent with the message): the
 * message check's answer (putCheckBeanExtension: isBillingMsg, isFreeMsg, isReplyDing, isRoseLove,
 * isReplyIncome, incomeMoney, roseCount, uploadType, replyID, isNewbieTask, fromAccount), say-hello
 * ("like" = 1, uploadType), match ("isMatch"), red envelope ("redEnvelope"), tip kind ("tipType").
 * Keys of the local extension: tips (tipClickType, isChangeGender, isShowInChanel), send retry
 * ("isNeedRetry"), reply reward ("hasReply", "isInsertRewardTip"). A channel's extension is the
 * toExtensionMap() of its last message, plus "customType" for a custom message.
 */

private fun Map<String, Any>?.flag(key: String): Boolean = this?.get(key) == true

private fun Map<String, Any>?.number(key: String): Int = when (val v = this?.get(key)) {
    is Number -> v.toInt()
    is String -> v.toIntOrNull() ?: 0
    else -> 0
}

/** The remote extension with the local one laid over it, as a new map (never null). */
fun IMMessage.toExtensionMap(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    remoteExtension?.let { map.putAll(it) }
    localExtension?.let { map.putAll(it) }
    (attachment as? BaseMessageAttachment)?.let { map["customType"] = it.type }
    return map
}

@JvmName("extensionMapOf")
fun toExtensionMap(message: IMMessage): HashMap<String, Any> = message.toExtensionMap()

/** Writes the message check's answer into the remote extension before the message is sent. */
@JvmOverloads
fun IMMessage.putCheckBeanExtension(bean: CheckMessageReturnBean, isNewbieTask: Boolean = false) {
    val map = HashMap<String, Any>()
    remoteExtension?.let { map.putAll(it) }
    map["isBillingMsg"] = bean.isBillingMsg
    map["isFreeMsg"] = bean.isFreeMsg
    map["isReplyDing"] = bean.isReplyDing
    map["isRoseLove"] = bean.isRoseLove
    map["isReplyIncome"] = bean.isReplyIncome
    map["incomeMoney"] = bean.incomeMoney
    map["roseCount"] = bean.roseCount
    map["uploadType"] = bean.uploadType
    map["replyID"] = bean.replyID
    map["isNewbieTask"] = isNewbieTask
    map["fromAccount"] = UserRepository.getUserId()
    remoteExtension = map
}

fun Map<String, Any>?.getFromAccount(): String? = this?.get("fromAccount") as? String

fun Map<String, Any>?.isNewbieTask(): Boolean = flag("isNewbieTask")

fun Map<String, Any>?.isMatchMsg(): Boolean = flag("isMatch")

fun Map<String, Any>?.isRedEnvelope(): Boolean = flag("redEnvelope")

@JvmName("isRedEnvelopeOf")
fun isRedEnvelope(extension: Map<String, Any>?): Boolean = extension.isRedEnvelope()

/** A say-hello message carries "like" = 1. */
fun Map<String, Any>?.isSayHello(): Boolean = number("like") == 1

fun isSayHello(message: IMMessage): Boolean = message.remoteExtension.isSayHello()

/** How the say-hello or match was made (1, 2 or 3; 0 when absent). */
fun Map<String, Any>?.toUploadType(): Int = number("uploadType")

fun Map<String, Any>?.isLock(): Boolean = flag("isLock")

fun Map<String, Any>?.isNeedRetry(): Boolean = flag("isNeedRetry")

fun Map<String, Any>?.isReplyDing(): Boolean = flag("isReplyDing")

fun Map<String, Any>?.hasReply(): Boolean = flag("hasReply")

fun Map<String, Any>?.isChangeGender(): Boolean = flag("isChangeGender")

fun Map<String, Any>?.isShowInChannel(): Boolean = flag("isShowInChanel")

fun Map<String, Any>?.isAdTip(): Boolean = flag("isAdTip")

fun Map<String, Any>?.isRoseLove(): Boolean = flag("isRoseLove")

/** The custom attachment type of the channel's last message; 0 for any other message. */
fun Map<String, Any>?.getCustomType(): Int = number("customType")

fun getIncomeMoney(extension: Map<String, Any>?): Int = extension.number("incomeMoney")

fun Map<String, Any>?.hasReplyReward(): Boolean = flag("isReplyIncome")

fun Map<String, Any>?.getRewardAmount(): Int = number("incomeMoney")

/** The reward was paid: its reply id is in the list the server last sent (IM notice type 9). */
fun Map<String, Any>?.isRewardReceived(): Boolean {
    val replyId = this?.get("replyID")?.toString()
    if (replyId.isNullOrEmpty()) return false
    val json = MmkvStore.getString(UserRepository.getUserId(), "KEY_REPLY_MSG_ID_LIST")
    if (json.isNullOrEmpty()) return false
    val info = JsonUtils.fromJson(json, ReplyMsgInfoBO::class.java) ?: return false
    return info.replyMsgIdList?.contains(replyId) == true
}

/** The reward ran out: "replyExpireTime" (ms) lies in the past. No time: not expired. */
fun Map<String, Any>?.isRewardExpired(): Boolean {
    val expire = (this?.get("replyExpireTime") as? Number)?.toLong() ?: return false
    return expire in 1 until System.currentTimeMillis()
}

fun Map<String, Any>?.isRewardTipInserted(): Boolean = flag("isInsertRewardTip")

/** The local extension, where tips keep their flags. */
fun IMMessage.tipInfo(): Map<String, Any>? = localExtension

fun IMMessage.getTipType(): Int = remoteExtension.number("tipType")

@JvmName("tipTypeOf")
fun getTipType(message: IMMessage): Int = message.getTipType()

fun IMMessage.isTeamMessage(): Boolean = sessionType == SessionTypeEnum.Team

fun IMMessage.isSentByCurrentUser(): Boolean = fromAccount == UserRepository.getCurrentAccount()

fun isMessageSentOrRead(message: IMMessage): Boolean =
    message.status == MsgStatusEnum.success || message.status == MsgStatusEnum.read

/** A message the sender paid for (the check answered isBillingMsg). */
fun IMMessage.isChargedMessage(): Boolean = remoteExtension.flag("isBillingMsg")

fun MsgAttachment?.isDingAttachment(): Boolean = this is DingMessageAttachment

fun MsgAttachment?.isDingReturnAttachment(): Boolean = this is DingReturnMessageAttachment

/** A Ding that still asks for an answer (its needShowTip is 1). */
fun IMMessage.isDingActive(): Boolean = (attachment as? DingMessageAttachment)?.needShowTip == 1

private fun MsgAttachment?.isType(type: Int): Boolean = (this as? BaseMessageAttachment)?.type == type

fun isAttachmentType3(attachment: MsgAttachment?): Boolean = attachment.isType(BaseMessageAttachment.TYPE_VIDEO_STATUS)

fun isAttachmentType5(attachment: MsgAttachment?): Boolean = attachment.isType(BaseMessageAttachment.TYPE_GIFT_MESSAGE)

fun isAttachmentType6(attachment: MsgAttachment?): Boolean = attachment.isType(BaseMessageAttachment.TYPE_REMOVE_BLUR_STATUS)

fun isAttachmentType7(attachment: MsgAttachment?): Boolean = attachment.isType(BaseMessageAttachment.TYPE_GIFT_SYSTEM_MESSAGE)

fun isAttachmentType9(attachment: MsgAttachment?): Boolean = attachment.isType(BaseMessageAttachment.TYPE_DING_MESSAGE)

fun isAttachmentType11(attachment: MsgAttachment?): Boolean = attachment.isType(BaseMessageAttachment.TYPE_CHAT_GIRL_GROUP_SHARE)

fun isAttachmentType13(attachment: MsgAttachment?): Boolean = attachment.isType(BaseMessageAttachment.TYPE_GIRL_FRIEND_ROOM_SHARE)

fun isAttachmentType14(attachment: MsgAttachment?): Boolean = attachment.isType(BaseMessageAttachment.TYPE_GROUP_GIFT_MESSAGE)

/** The unread count NIM keeps for the P2P session (0 without a recent contact). */
fun getUnreadCount(sessionId: String): Int =
    NIMClient.getService(MsgService::class.java).queryRecentContact(sessionId, SessionTypeEnum.P2P)?.unreadCount ?: 0

/**
 * The channel's unread count with this message counted. The app keeps the count in its channel
 * table (building a channel clears NIM's own count): the stored count, plus one for an incoming
 * message that counts as unread (tips configured with enableUnreadCount = false do not).
 */
val IMMessage.recentUnreadCount: Int
    get() {
        val stored = DestinyDataBase.getInstance().getMsgChannelDao().getChannel(sessionId)?.unreadCount ?: 0
        val counts = direct == MsgDirectionEnum.In && config?.enableUnreadCount != false
        return if (counts) stored + 1 else stored
    }

/** Stores the channel (replacing the row of the same user and account). */
fun saveChannel(channel: MsgChannelBean) {
    DestinyDataBase.getInstance().getMsgChannelDao().saveMsgChannel(channel)
}

fun MsgChannelBean.saveChannelDing() = saveChannel(this)

/**
 * Recomputes what the list derives from the channel: rose-love from its extension or flag, and the
 * pin level (guardian before an unanswered Ding from the other side, the rest unpinned).
 */
fun updateChannelState(channel: MsgChannelBean) {
    channel.isRoseLove = channel.isRoseLove || channel.extension.isRoseLove()
    channel.msgTopLevel = when {
        channel.guardianType > 0 -> MsgChannelBean.TOP_LEVEL_GUARDIAN
        channel.hasDing == MsgChannelBean.OTHER_DING -> MsgChannelBean.TOP_LEVEL_DING
        else -> MsgChannelBean.TOP_LEVEL_NONE
    }
}

fun refreshChannelState(channel: MsgChannelBean) = updateChannelState(channel)

fun syncChannelState(channel: MsgChannelBean) = updateChannelState(channel)

/**
 * Sorts in place: newest first; unless [byTimeOnly], pinned channels (lower msgTopLevel) come
 * before the rest, and among equals a later topTime first.
 */
@JvmOverloads
fun sortChannels(channels: MutableList<MsgChannelBean>, byTimeOnly: Boolean = false) {
    if (byTimeOnly) {
        channels.sortWith(compareByDescending { it.postTime })
    } else {
        channels.sortWith(
            compareBy<MsgChannelBean> { it.msgTopLevel }
                .thenByDescending { it.topTime }
                .thenByDescending { it.postTime },
        )
    }
}
