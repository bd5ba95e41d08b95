/*
 * Wraps the NIM messaging SDK with app-side chat logic: sending messages and custom notifications,
 * recalling, deleting and querying messages, fetching user info, and building notification digests
 * and push payloads. Remote user info flows from fetchUserInfo or fetchUserLevelRemote through
 * parseUserInfoExt and syncRemoteUserInfo, which writes profile fields into the local
 * message-channel table and posts EVENT_REFRESH_USR_INFO. Recalls also rewrite the stored channel
 * row and post EVENT_NEW_GROUP_MESSAGE when the list needs a refresh. Digest text comes from
 * buildMessageDigest, which getMessageDigest and attachPushPayload both use, while isNotifiable,
 * through shouldNotify, decides whether a message may notify at all. Shared state lives outside
 * the object: the Room channel DAO, the event bus and UserRepository's current account.
 */
package app.chat.message.util

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.chat.RoomChatActivity
import com.sellelin.destiny.module.login.db.DestinyDataBase
import com.sellelin.destiny.module.message.bean.MsgChannelBean
import com.sellelin.destiny.module.message.bean.NimUserInfoBean
import com.sellelin.destiny.module.message.bean.NimUserInfoExt
import com.sellelin.destiny.module.startup.StartupActivity
import com.sellelin.destiny.nim.attachment.ChatGirlGroupShareAttachment
import com.sellelin.destiny.nim.attachment.GiftMessageAttachment
import com.sellelin.destiny.nim.attachment.GiftSystemMessageAttachment
import com.sellelin.destiny.nim.attachment.GirlFriendShareAttachment
import com.sellelin.destiny.nim.attachment.GroupGiftMessageAttachment
import com.sellelin.destiny.nim.attachment.GroupIntroduceMessageAttachment
import com.sellelin.destiny.nim.attachment.RedBagMessageAttachment
import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.TimeUtils
import app.helper.UserRepository
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nim.uikit.impl.cache.NimUserInfoCache
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.ResponseCode
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageKey
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.alibaba.fastjson.JSONException as JsonException
import com.alibaba.fastjson.JSONObject as JsonValue
import java.util.Date

/**
 * Holds no fields of its own, so every method reads its state fresh from the SDK services, the
 * database or UserRepository on each call.
 */
object MessageManager {

    /** 群聊-更新本地通知当撤回人是群成员的消息 **/
    private fun updateRevokedMessage(bean: MsgChannelBean?, message: IMMessage, success: Boolean, result: Any?, code: Int) {
        // Does nothing when the lookup failed or returned null, so the channel row keeps its
        // previous text. If result is not a UserInfo, dName is null and is still passed into the
        // format string.
        if (success && result != null) {
            val dName = (result as? UserInfo)?.name
            val revokeMsg = MainApplication.getInstance().getString(R.string.str_recall_a_message, dName)
            if (bean != null) {
                bean.message = revokeMsg
                val unReadCount = bean.unreadCount
                // Decrements at most once and never below zero; for example, 3 becomes 2, while 1
                // becomes 0 and then marks the channel as remotely read. A count already at 0
                // stays 0 but is still marked read.
                if (unReadCount > 0) {
                    bean.unreadCount -= 1
                }
                if (bean.unreadCount == 0) {
                    bean.isRemoteRead = true
                }
                DestinyDataBase.getInstance().msgChannelDao().saveMsgChannel(bean)
                // Compares the recalled message with the uuid stored on the channel, so only a
                // recall of the newest message triggers a list refresh; older recalls just save
                // the row.
                if (bean.uuid == message.uuid) {
                    // 撤回的消息是最后一条消息，刷新列表
                    BusUtils.post("EVENT_NEW_GROUP_MESSAGE", arrayListOf(bean))
                }
            }
        }
    }

    /**
     * 发送自定义通知
     */
    private fun sendCustomNotification2(sessionId: String, content: JsonValue, sessionType: SessionTypeEnum) {
        // Sends a Team or P2P custom notification carrying the JSON as its string content,
        // delivered to offline users too, but with push and unread counting turned off so it shows
        // no badge or system notification.
        val notification = CustomNotification()
        notification.sessionId = sessionId
        notification.sessionType = sessionType
        notification.content = content.toString()
        notification.isSendToOnlineUserOnly = false
        val config = CustomNotificationConfig()
        config.enablePush = false
        config.enableUnreadCount = false
        notification.config = config
        NIMClient.getService(MsgService::class.java).sendCustomNotification(notification)
    }

    /**
     * 更新用户信息
     */
    fun updateUserInfo2(name: String, avatar: String, gender: Int = 0, birthday: Long = 0L, callback: (Boolean) -> Unit = {}) {

        // Builds only the fields that carry a value, so blank name and avatar, a gender other than
        // 1 or 2, and a birthday of 0 or less are left out and stay unchanged on the server. With
        // every field left out, an empty map is still sent.
        val NORMAL_USER_FIELDS: MutableMap<UserInfoFieldEnum, Any> = HashMap()
        if (!TextUtils.isEmpty(name)) {
            NORMAL_USER_FIELDS[UserInfoFieldEnum.Name] = name
        }
        if (!TextUtils.isEmpty(avatar)) {
            NORMAL_USER_FIELDS[UserInfoFieldEnum.AVATAR] = avatar
        }
        if (gender == 1 || gender == 2) {
            NORMAL_USER_FIELDS[UserInfoFieldEnum.GENDER] = gender
        }
        // Converts epoch milliseconds into a yyyy-MM-dd date string before it is stored as the
        // birthday field.
        if (birthday > 0) NORMAL_USER_FIELDS[UserInfoFieldEnum.BIRTHDAY] = TimeUtils.toString(Date(birthday), TimeUtils.getFormat("yyyy-MM-dd"))


        // Reports true on success and false for both a failure code and an exception, so the
        // callback cannot tell those two cases apart.
        NIMClient.getService(UserService::class.java).updateUserInfo(NORMAL_USER_FIELDS)
            .setCallback(object : RequestCallback<Void?> {
                override fun onSuccess(register: Void?) {
                    callback.invoke(true)
                }

                override fun onFailed(code: Int) {
                    callback.invoke(false)

                }

                override fun onException(exception: Throwable) {
                    callback.invoke(false)
                }
            })

    }

    /** 查询是否存在该账号的房间会话 **/
    fun hasOpenChatRoom(account: String): Boolean {
        // Strips the account prefix first because ChatViewCache is keyed by the bare session id,
        // not the prefixed account.
        val sessionId = UserRepository.removeKeyPrefix(account)
        return ChatViewCache.getSession(sessionId) != null
    }

    /** 获取未读的信息列表
     * @param unReadList  未读消息列表
     * @param runnable   回调*/
    fun pullUnreadHistory(unReadList: MutableList<MessageKey>, runnable: ((List<IMMessage>?) -> Unit)?) {
        // Pulls the given message keys from the server. The runnable is invoked only on success,
        // possibly with null; on failure or exception it is never called.
        NIMClient.getService(MsgService::class.java).pullHistoryById(unReadList, true)
            .setCallback(object : RequestCallback<List<IMMessage>?> {
                override fun onSuccess(imMessages: List<IMMessage>?) {
                    runnable?.invoke(imMessages)
                }

                override fun onFailed(code: Int) {}
                override fun onException(exception: Throwable?) {}
            })
    }

    /** 查询消息*/
    fun queryMessageByUuid(uuid: String): IMMessage? {
        val uuids = listOf(uuid)
        // Uses the blocking query variant, so the lookup runs on the calling thread. Only the
        // first match is returned, and an empty or null result yields null.
        var blockMessageList: List<IMMessage>? = NIMClient.getService(MsgService::class.java).queryMessageListByUuidBlock(uuids)
        if (blockMessageList != null && blockMessageList.size >= 1) {
            return blockMessageList[0]
        }
        return null
    }

    /** 发送领取红包状态通知*/
    fun sendRedBagGetNotice(sessionId: String, sendUserID: String, isGetOver: Boolean) {
        // Fills the receiver id and nickname from the logged-in user; with no user, both are null
        // in the JSON. The notice always goes out as a Team custom notification with type 3.
        val loginInfo = UserRepository.getUser()
        val json = JsonValue()
        json.put("type", 3)
        json.put("sendRedBagUserID", sendUserID)
        json.put("getRedBagUserID", loginInfo?.userID)
        json.put("getRedBagNickname", loginInfo?.nickname)
        json.put("isGetOver", isGetOver)
        sendCustomNotification2(sessionId, json, SessionTypeEnum.Team)

    }

    /** 同步远程用户信息*/
    fun syncRemoteUserInfo(res: NimUserInfo?): NimUserInfoBean? {
        if (res == null) return null
        val dao = DestinyDataBase.getInstance().msgChannelDao()
        val account = res.account
        val channel = dao.getChannel(account)
        var locate: String
        // Starts from the stored channel level, or 1 when no channel row exists for this account.
        var level = channel?.level ?: 1
        val ext = parseUserInfoExt(res)
        // 财富等级为 0 时保留本地等级，除非本地等级也为 0
        if (ext?.wealthLevel != 0 || level == 0) {
            level = ext?.wealthLevel ?: 1
        }
        // Age is 0 when the birthday is null or empty; otherwise it is derived from the birthday
        // converted to milliseconds.
        val age = if (res.birthday.isNullOrEmpty()) {
            0
        } else {
            val ms = TimeUtils.toMillis(res.birthday)
            TimeUtils.getAge(ms)
        }
        // Falls back to the channel's stored location, then to an empty string, when the extension
        // has no location.
        locate = if (ext?.locate.isNullOrEmpty()) {
            channel?.realLocate ?: ""
        } else {
            ext?.locate ?: ""
        }
        val info = NimUserInfoBean(account, res.avatar, res.name ?: "", level, res.genderEnum.value, age, locate)
        // Writes the merged values back only when a channel row already exists; accounts without a
        // row just get the event and the return value.
        if (channel != null) {
            channel.avatar = info.avatar
            channel.nickname = info.name
            channel.level = info.level
            channel.gender = info.gender
            channel.age = info.age
            channel.realLocate = info.locate
            DestinyDataBase.getInstance().msgChannelDao().saveMsgChannel(channel)
        }
        // Posts the refresh event whether or not a channel row was updated, so listeners always
        // receive the latest info.
        BusUtils.post("EVENT_REFRESH_USR_INFO", info)
        return info
    }

    /** 更新撤回的消息状态*/
    fun updateRecalledMessage(message: IMMessage, groupID: String, revokeAccount: String = "", isSelf: Boolean = false) {
        // Reads the group channel once, up front. In the non-self branch, this same object is
        // modified and saved later inside the asynchronous callback.
        val bean = DestinyDataBase.getInstance().msgChannelDao().getGroupChannel(groupID)
        // Own recalls use a fixed string with no name. Another member's recall first needs that
        // member's display name, so the update is deferred to updateRevokedMessage.
        if (isSelf) {
            val revokeMsg = MainApplication.getInstance().getString(R.string.str_recalled_a_message)
            if (bean != null) {
                bean.message = revokeMsg
                val unReadCount = bean.unreadCount
                if (unReadCount > 0) {
                    bean.unreadCount -= 1
                }
                if (bean.unreadCount == 0) {
                    bean.isRemoteRead = true
                }
                DestinyDataBase.getInstance().msgChannelDao().saveMsgChannel(bean)
                if (bean.uuid == message.uuid) {
                    // 撤回的消息是最后一条消息，刷新列表
                    BusUtils.post("EVENT_NEW_GROUP_MESSAGE", arrayListOf(bean))
                }
            }
        } else {
            NimUIKit.getUserInfoProvider().getUserInfoAsync(revokeAccount) { success, r, c ->
                updateRevokedMessage(bean, message, success, r, c)
            }
        }
    }

    /** 保存一条提醒消息到本地*/
    fun saveTipMessage(sessionId: String, fromTime: Long, content: String) {
        // Creates a Team tip message that is marked successful and excluded from unread counts,
        // then saves it only locally with fromTime as its timestamp and notify set to true.
        val message = MessageBuilder.createTipMessage(sessionId, SessionTypeEnum.Team)
        message.content = content
        message.status = MsgStatusEnum.success
        val customConfig = CustomMessageConfig()
        customConfig.enableUnreadCount = false
        message.config = customConfig
        val ext: MutableMap<String, Any> = HashMap()
        ext[""] = 3
        message.remoteExtension = ext
        NIMClient.getService(MsgService::class.java).saveMessageToLocalEx(message, true, fromTime)
    }

    /** 发送消息*/
    fun sendMessageWithCallback(message: IMMessage, callback: (Boolean) -> Unit) {
        // Posts EVENT_REMOVE_USER_CARD before sending, so listeners react even when the send later
        // fails.
        BusUtils.post("EVENT_REMOVE_USER_CARD", message)
        NIMClient.getService(MsgService::class.java).sendMessage(message, false).setCallback(object : RequestCallback<Void?> {
            override fun onSuccess(imMessage: Void?) {
                callback.invoke(true)
            }

            override fun onException(exception: Throwable) {
                callback.invoke(false)
            }

            override fun onFailed(code: Int) {
                // 802禁言
                if (message.sessionType == SessionTypeEnum.Team) {
                    // Looks up the current user's membership in the team. The banned toast appears
                    // only when the code is 802 and the member is marked muted; every failure
                    // still reports false.
                    val member = NimUIKit.getTeamProvider().getTeamMember(message.sessionId, UserRepository.getCurrentAccount())
                    if (code == 802 && member != null && member.isMute) {
                        ToastUtils.showShort(R.string.str_background_banned)
                    }
                }
                callback.invoke(false)
            }
        })

    }

    /**
     * 更新消息
     */
    fun updateMessage(imMessage: IMMessage) {
        // Persists changes made to an existing message object, such as status or extension,
        // through the SDK.
        NIMClient.getService(MsgService::class.java).updateIMMessage(imMessage)
    }

    /**
     * 申请加入群
     * @param teamId 申请的群id
     * @param applyReason 申请理由
     */
    fun applyJoinTeam2(teamId: String?, applyReason: String?) {
        // Submits the join request without reacting to the outcome in any of the three callbacks.
        NIMClient.getService(TeamService::class.java).applyJoinTeam(teamId, applyReason).setCallback(object : RequestCallback<Team> {
            override fun onException(exception: Throwable) {
            }

            override fun onSuccess(team: Team?) {
            }

            override fun onFailed(code: Int) {
            }
        })
    }

    /**
     * 为消息绑定推送内容和推送的payload
     */

    fun attachPushPayload(message: IMMessage) {
        // Returns without touching the message when no custom push-content provider is registered,
        // so no payload or push content is set.
        val provider = NimUIKitImpl.getCustomPushContentProvider() ?: return
        // Passes toSelf as true, so digests for text, image, audio and other prefixed types carry
        // no sender-nickname prefix.
        val digest = getMessageDigest(message, true)
        val payLoad = provider.getPushPayload(message)
        val intent = Intent(Intent.ACTION_VIEW)
        val data = String.format("pushscheme://com.huawei.codelabpush/deeplink?")
        intent.data = Uri.parse(data)
        // For P2P messages the target session is the sender's account, while team sessions use the
        // team id; the oppoField parameters below repeat this rule.
        intent.putExtra("sessionId", if (message.sessionType == SessionTypeEnum.P2P) message.fromAccount else message.sessionId)
        intent.putExtra("sessionType", message.sessionType.value)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Serializes the view intent, with its extras and new-task flag, into an intent-scheme URI
        // string, which the hwField click action carries as its intent.
        val uriLaunch = intent.toUri(Intent.URI_INTENT_SCHEME)

        // 华为辅助通道
        val hwField: MutableMap<String?, Any> = JsonValue()
        val hwClickAction: MutableMap<String?, Any?> = JsonValue()
        hwClickAction["type"] = 1
        hwClickAction["intent"] = uriLaunch
        hwField["click_action"] = hwClickAction
        payLoad.put("hwField", hwField)

        // vivo 辅助通道
        val vivoField: MutableMap<String?, Any> = HashMap()
        vivoField["classification"] = 1
        payLoad.put("vivoField", vivoField)

        // oppo 辅助通道，点击启动 StartupActivity
        val oppoField: MutableMap<String?, Any> = HashMap()
        oppoField["click_action_type"] = 1
        oppoField["click_action_activity"] = StartupActivity::class.java.name
        val actionParameters = JsonValue()
        try {
            actionParameters.put(
                "sessionId",
                if (message.sessionType == SessionTypeEnum.P2P) message.fromAccount else message.sessionId
            )
            actionParameters.put("sessionType", message.sessionType.value)
        } catch (e: JsonException) {
            e.printStackTrace()
        }
        // Stores action_parameters as a JSON string rather than a nested object, unlike the
        // hwField click_action, which is placed as a map.
        oppoField["action_parameters"] = actionParameters.toString()
        payLoad.put("oppoField", oppoField)

        // Overrides pushContent only with a non-empty digest, but always replaces pushPayload with
        // the provider payload plus the three vendor fields.
        if (!TextUtils.isEmpty(digest)) message.pushContent = digest
        message.pushPayload = payLoad
    }

    /**
     * 判断是否显示通知栏
     */
    fun isNotifiable(
        msgType: MsgTypeEnum,
        time: Long,
        msgAttachment: MsgAttachment?,
        extension: Map<String, Any>?,
        isFromOther: Boolean
    ): Boolean {
        // The gates run in order, and each one returns early: sender check, time cutoff, then the
        // extension retry check. Only messages that pass all three reach the per-type rules.
        if (isFromOther) return false
        if (time < 1646819783141L) return false
        if (extension.isNeedRetry()) return false // 审核失败的数据
        when (msgType) {
            // Checks the attachment kinds in a fixed order, and the first match decides the
            // result; custom attachments that match none of these checks do not notify.
            MsgTypeEnum.custom -> {
                if (isAttachmentType3(msgAttachment)) return false
                if (isAttachmentType5(msgAttachment)) return true
                if (isAttachmentType6(msgAttachment)) return false
                if (isAttachmentType7(msgAttachment)) return true
                if (isAttachmentType9(msgAttachment)) return false
                if (isAttachmentType13(msgAttachment)) return true
                if (isAttachmentType11(msgAttachment)) return true
                return false
            }
            MsgTypeEnum.tip -> return false
            // Plain text, image and audio messages notify, while tips and every other message type
            // do not.
            MsgTypeEnum.text, MsgTypeEnum.image, MsgTypeEnum.audio -> return true
            else -> return false
        }
    }

    /**
     * 判断是否需要通知 、红包有些消息是不需要通知的
     */
    fun IMMessage.shouldNotify(): Boolean {
        val msgType = this.msgType
        val time = this.time
        val msgAttachment = this.attachment
        // Gathers the message's fields, including its extension converted to a map, and delegates
        // to isNotifiable. isFromOther is true when the sender differs from the current account.
        val extension = toExtensionMap(this)
        val isFromOther = this.fromAccount != UserRepository.getCurrentAccount()
        return isNotifiable(msgType, time, msgAttachment, extension, isFromOther)
    }

    /** 清空聊天记录
     * @param account 消息所存的容器
     * @param sessionType
     */
    fun clearServerHistory2(account: String, sessionType: SessionTypeEnum) {
        NIMClient.getService(MsgService::class.java).clearServerHistory(account, sessionType)
    }

    /**
     * 清除会话未读数
     */
    fun clearUnreadCount2(sessionId: String?, sessionTypeEnum: SessionTypeEnum) {
        // 错误的会话ID，返回
        if (TextUtils.isEmpty(sessionId)) return
        // Clears the unread count only for a non-empty session id; null or empty ids return before
        // the SDK is called.
        NIMClient.getService(MsgService::class.java).clearUnreadCount(sessionId, sessionTypeEnum)
    }

    /** 删除最近联系人*/
    fun deleteRecentContact(account: String) {
        // Only P2P recent contacts are deleted; team sessions with the same id are untouched.
        NIMClient.getService(MsgService::class.java).deleteRecentContact2(account, SessionTypeEnum.P2P)
    }

    /** 删除消息*/
    fun deleteMessageByUuid(uuid: String) {
        val uuids = listOf(uuid)
        // Uses the same blocking uuid lookup as queryMessageByUuid and deletes only the first
        // match; an unknown uuid is a silent no-op.
        val blockMessageList: List<IMMessage>? = NIMClient.getService(MsgService::class.java).queryMessageListByUuidBlock(uuids)
        if (blockMessageList != null && blockMessageList.size >= 1) {
            val msg = blockMessageList[0]
            NIMClient.getService(MsgService::class.java).deleteChattingHistory(msg)
        }
    }

    /** 发送进入房间的提示*/
    fun sendEnterRoomTip(sessionId: String, enterBackGroundUrl: String?, enterTip: String?, enterDecorationUrl: String?) {
        val loginInfo = UserRepository.getUser()
        // Prefixes the logged-in user id to get the account used for the extension lookup; with no
        // user, an empty id is prefixed.
        val accountId = UserRepository.prefixUserId(loginInfo?.userID ?: "")
        fetchUserInfoExt(accountId) {
            val json = JsonValue()
            json.put("type", 2)
            json.put("avatar", loginInfo?.avatar)
            json.put("nickname", loginInfo?.nickname)
            json.put("level", it?.level)
            json.put("wealthLevel", it?.wealthLevel)
            json.put("enterBackGroundUrl", enterBackGroundUrl)
            json.put("enterTip", enterTip)
            json.put("enterDecorationUrl", enterDecorationUrl)
            // The JSON is always built, but it is sent only when at least one of the background or
            // decoration URLs is non-empty; a tip text alone is never sent.
            if (enterBackGroundUrl.isNullOrEmpty() && enterDecorationUrl.isNullOrEmpty()) return@fetchUserInfoExt
            sendCustomNotification2(sessionId, json, SessionTypeEnum.Team)
        }
    }

    /** 退出云信的群聊房间*/
    fun quitTeam2(teamId: String?, from_list: Boolean) {
        // Leaves the team without acting on the result; all three callbacks are empty.
        NIMClient.getService(TeamService::class.java).quitTeam(teamId).setCallback(object : RequestCallback<Void?> {
            override fun onSuccess(result: Void?) {}
            override fun onFailed(code: Int) {}
            override fun onException(exception: Throwable) {}
        })
    }

    /** 获取用户等级*/
    fun fetchUserLevel(account: String, getLevel: (level: Int) -> Unit) {
        fetchUserInfo(account) { res ->
            val ext = parseUserInfoExt(res)
            // Falls back to level 1 when the user info or its extension is missing. Unlike
            // fetchUserInfoExt, a wealthLevel of 0 or less is passed through unchanged.
            getLevel(ext?.wealthLevel ?: 1)
        }
    }

    /** 获取消息摘要*/
    fun buildMessageDigest(
        msgType: MsgTypeEnum,
        sessionType: SessionTypeEnum,
        fromNick: String,
        messageContent: String?,
        extension: Map<String, Any>?,
        msgAttachment: MsgAttachment?,
        toSelf: Boolean,
        isFromSelf: Boolean
    ): String {
        val digest: String?
        if (msgType == MsgTypeEnum.text) {
            // Team text from someone else, not addressed to self, gets a "nick: " prefix, so
            // sender A saying hi yields "A: hi". P2P, toSelf or own messages use the raw content,
            // and null content falls through to the unknown string.
            digest = if ((sessionType == SessionTypeEnum.Team) && !toSelf && !isFromSelf) {
                "$fromNick: ${messageContent}"
            } else {
                messageContent
            }
        } else if (msgType == MsgTypeEnum.image) {
            // Image and audio share one rule: the nickname prefix appears only in team sessions
            // for messages from others that are not toSelf; otherwise only the type label is
            // shown.
            digest = if (sessionType == SessionTypeEnum.Team) if (!toSelf && !isFromSelf) fromNick + ": " + getString2(R.string.str_message_img)
                else getString2(R.string.str_message_img) else getString2(R.string.str_message_img)
        } else if (msgType == MsgTypeEnum.audio) {
            digest = if (sessionType == SessionTypeEnum.Team) if (!toSelf && !isFromSelf) fromNick + ": " + getString2(R.string.str_message_audio)
                else getString2(R.string.str_message_audio) else getString2(R.string.str_message_audio)
        } else if (msgType == MsgTypeEnum.tip) {
            // Uses the tip's own content when present; otherwise it uses the team or P2P default
            // tip string.
            digest = if (messageContent != null) messageContent else if (sessionType == SessionTypeEnum.Team) getString2(R.string.str_group_message_tip) else getString2(
                R.string.str_message_tip
            )
        } else if (msgType == MsgTypeEnum.custom) {
            if (isAttachmentType3(msgAttachment)) {
                digest = getString2(R.string.str_message_video)
            } else if (isAttachmentType5(msgAttachment)) {  //赠送礼物
                // Received gifts show the attachment's receiving text and own gifts show its
                // giving text; both branches cast, so this relies on the type-5 check matching
                // only GiftMessageAttachment.
                digest = if (!isFromSelf) {
                    (msgAttachment as GiftMessageAttachment).getGiftText
                } else {
                    (msgAttachment as GiftMessageAttachment).giveGiftText
                }
            } else if (isAttachmentType6(msgAttachment)) {  //去除模糊的文案

                digest = getString2(R.string.str_message_remove_blur)
            } else if (isAttachmentType7(msgAttachment)) {  //获取礼物的文案

                val giftAttachment = msgAttachment as GiftSystemMessageAttachment
                // Concatenates the gift's real name and its count with no separator, producing the
                // gift name followed directly by the number.
                digest = "" + giftAttachment.giftNameReal + "" + giftAttachment.giftNum
            } else if (isAttachmentType9(msgAttachment)) {
                // Gives an empty, not null, digest, so it never falls back to the unknown-message
                // string and only gains the retry prefix when it applies.
                digest = ""
            } else if(msgAttachment is ChatGirlGroupShareAttachment) {
                // Share types 1 and 2 use the invite text, 4 uses the create-invite text, and any
                // other type yields an empty digest.
                if (msgAttachment.shareType == 1 || msgAttachment.shareType == 2) {
                    digest = MainApplication.getInstance().getString(R.string.str_share_desc_invite)
                } else if (msgAttachment.shareType == 4) {
                    digest = MainApplication.getInstance().getString(R.string.str_share_desc_create_invite)
                } else {
                    digest = ""
                }
            } else if (isAttachmentType14(msgAttachment)) {
                val attachment = msgAttachment as GroupGiftMessageAttachment
                // Unlike image and audio, this prefix does not depend on session type; a P2P gift
                // from someone else also gets "nick: ".
                digest = if (!toSelf && !isFromSelf) {
                    fromNick + ": " + MainApplication.getInstance().getString(
                        R.string.str_give_format,
                        attachment.nickname,
                        attachment.giftName,
                        attachment.count
                    )
                } else {
                    MainApplication.getInstance().getString(R.string.str_give_format, attachment.nickname, attachment.giftName, attachment.count)
                }
            } else if (msgAttachment is GroupIntroduceMessageAttachment) {
                digest = if (!toSelf && !isFromSelf) {
                    fromNick + ": " + getString2(R.string.str_message_new_member)
                } else {
                    getString2(R.string.str_message_new_member)
                }
            } else if (msgAttachment is GirlFriendShareAttachment) {
                digest = if (sessionType == SessionTypeEnum.Team) {
                    if (!toSelf && !isFromSelf) fromNick + ": " + msgAttachment.content else msgAttachment.content
                } else {
                    msgAttachment.content
                }
            } else if (msgAttachment is RedBagMessageAttachment) {
                digest = if (!toSelf && !isFromSelf) fromNick + ": " + getString2(
                    R.string.str_message_group_red_bag) else getString2(R.string.str_message_group_red_bag)
            } else {
                digest = null
            }
        } else {
            digest = null
        }
        // A null digest becomes the unknown-message string; otherwise, when the extension reports
        // a retry, the retry label is prepended, for example the retry label followed by "A: hi".
        return if (digest == null) getString2(R.string.str_message_un_know) else if (extension.isNeedRetry()) getString2(
            R.string.str_message_retry
        ) + digest else digest
    }

    fun getMessageDigest(message: IMMessage, toSelf: Boolean = false): String {
        // Derives isFromSelf by comparing the sender with the current account and converts the
        // message extension to a map, so callers only choose toSelf, which defaults to false.
        return with(message) { buildMessageDigest(
            this.msgType,
            this.sessionType,
            this.fromNick,
            this.content,
            toExtensionMap(this),
            this.attachment,
            toSelf,
            this.fromAccount == UserRepository.getCurrentAccount()
        ) }
    }

    /** 获取最近会话的列表*/
    fun queryRecentContacts2(count: Int, runnable: ((List<RecentContact>) -> Unit)?) {
        val queryCallback: RequestCallbackWrapper<List<RecentContact>> = object : RequestCallbackWrapper<List<RecentContact>>() {
            override fun onResult(code: Int, recents: List<RecentContact>?, exception: Throwable?) {
                // Non-success codes never invoke the runnable. On success it receives the list, or
                // an empty list for null, before the missing-user fetches begin.
                if (code == ResponseCode.RES_SUCCESS.toInt()) {
                    runnable?.invoke(recents.orEmpty())
                    if (!recents.isNullOrEmpty()) {
                        for (res in recents) {
                            val contactId = res.contactId
                            val type = res.sessionType
                            val user = NimUserInfoCache.getInstance().getUserInfo(contactId)
                            // Fetches only P2P contacts missing from the user cache; through
                            // fetchUserLevelRemote, each fetch updates the channel row and posts a
                            // refresh event once it arrives.
                            if (user == null && type == SessionTypeEnum.P2P) {
                                fetchUserLevelRemote(contactId)
                            }
                        }
                    }
                }
            }
        }
        // A positive count limits the query to that many contacts; zero or a negative count uses
        // the overload that takes MsgTypeEnum.tip instead.
        if (count > 0) {
            NIMClient.getService(MsgService::class.java).queryRecentContacts(count).setCallback(queryCallback)
        } else {
            NIMClient.getService(MsgService::class.java).queryRecentContacts(MsgTypeEnum.tip).setCallback(queryCallback)
        }
    }

    /**查询某个最近联系人*/
    fun queryRecentContact2(contactId: String, sessionType: SessionTypeEnum): RecentContact? {
        // Queries a single contact by id and session type and returns the SDK's result directly.
        return NIMClient.getService(MsgService::class.java).queryRecentContact(contactId, sessionType)
    }

    /** 红包领取  文案 */
    fun buildRedBagClaimText(
        isGroup: Boolean,
        sendUserID: String,
        getUserID: String,
        sendName: String,
        getName: String,
        isGetOver: Boolean
    ): String {
        val loginUserId = UserRepository.getUserId()
        val text = StringBuilder("")
        // Group texts replace the receiver with the "you" string when the current user claimed the
        // red bag; P2P texts always use the given names.
        if (isGroup && getUserID == loginUserId) {
            text.append(MainApplication.getInstance().getString(R.string.str_you))
        } else {
            text.append(getName)
        }
        text.append(MainApplication.getInstance().getString(R.string.str_has_claimed))
        // Worked case: in a group where the current user sent the red bag and another member
        // claimed it, the text is the receiver's name, the claimed string, the send-by-yourself
        // string, then the red-bag string.
        if (isGroup && sendUserID == loginUserId) {
            text.append(MainApplication.getInstance().getString(R.string.str_send_by_yourself))
        } else {
            text.append(sendName)
        }
        text.append(MainApplication.getInstance().getString(R.string.str_the_redpack))
        // The all-opened suffix checks only that the current user is the sender and that the bag
        // is used up; it does not depend on isGroup.
        if (isGetOver && sendUserID == loginUserId) {
            text.append(MainApplication.getInstance().getString(R.string.str_the_your_redpacks_has_all_been_opened))
        }
        return text.toString()
    }

    /**获取字符串 别名 快捷方式*/
    fun getString2(stringID: Int): String {
        // Resolves the string through the application context, so it works without an Activity.
        return MainApplication.getInstance().getString(stringID)
    }

    /** 获取远程拓展用户信息*/
    fun fetchUserInfoExt(account: String, runnable: ((NimUserInfoExt?) -> Unit)?) {
        fetchUserInfo(account) { userInfo ->
            val ext = parseUserInfoExt(userInfo)
            // Clamps a wealthLevel of 0 or below up to 1, then delivers the result on the main
            // thread, so the runnable may touch UI. A null ext is delivered as null.
            if (ext != null && ext.wealthLevel <= 0) ext.wealthLevel = 1
            MainThread.runOnMainThread {
                runnable?.invoke(ext)
            }
        }
    }

    /** 云信 获取用户信息*/
    fun fetchUserInfo(account: String, callback: (NimUserInfo?) -> Unit) {
        // Delegates to the UI kit's asynchronous user-info provider; the callback runs once the
        // provider answers.
        NimUIKit.getUserInfoProvider().getUserInfoAsync(account) { success, result, code ->
            onUserInfoFetched(callback, success, result, code)
        }
    }

    private fun onUserInfoFetched(runnable: (NimUserInfo?) -> Unit, success: Boolean, result: Any?, code: Int) {
        // Ignores success and code: any result that is a NimUserInfo is passed on, and everything
        // else, including failures, becomes null.
        if (result is NimUserInfo) runnable(result)
        else runnable(null)
    }

    /** 解析用户拓展信息*/
    fun parseUserInfoExt(userInfo: NimUserInfo?): NimUserInfoExt? {
        if (userInfo == null) return null
        // Parses the user's extension JSON string into NimUserInfoExt; a null user short-circuits
        // to null before any parsing.
        val ext = JsonUtils.fromJson2(userInfo.extension, NimUserInfoExt::class.java)
        return ext
    }

    /** 拉取用户等级*/
    fun fetchUserLevelRemote(account: String, runnable: ((Int) -> Unit)? = null) {
        NimUserInfoCache.getInstance().getUserInfoFromRemote(account, object : RequestCallbackWrapper<NimUserInfo>() {
            override fun onResult(code: Int, result: NimUserInfo?, exception: Throwable?) {
                // Bypasses the local cache and asks the server directly. Only a successful,
                // non-null result is synced and reported; otherwise the runnable is never invoked.
                if (code == ResponseCode.RES_SUCCESS.toInt() && result != null) {
                    val info = syncRemoteUserInfo(result)
                    runnable?.invoke(info?.level ?: 0)
                }
            }
        })
    }

    /** 当前顶层页面是否为与该账号聊天的房间 */
    fun isInCurrentRoomChat(account: String): Boolean {
        val currentActivity = ActivityUtils.getTopActivity()
        // Returns false unless the top activity is a RoomChatActivity; only then does it ask that
        // activity whether it is chatting with the account.
        if (currentActivity !is RoomChatActivity) return false
        return currentActivity.isChattingWith(account)
    }


}
