/*
 * Routes the IM SDK's events (new messages, user info updates, custom notifications, broadcasts,
 * revokes, team changes and read receipts) into the local channel database, the BusUtils event bus
 * and the incoming video-call flow. registerMessageObservers is the entry point: if the UI kit has
 * finished initialising it registers every observer at once and adds the receipt observer after a
 * fresh config fetch; otherwise it defers to registerObservers, which reads the cached config
 * instead. New P2P messages are filtered, turned into channel rows in channelCache, saved in one
 * insertAll and posted as one event, while team messages update their group row one at a time.
 * pendingMessages and channelCache are shared by handleNewMessages and updateChannelDingState:
 * both are cleared at the start of each batch and read while it is processed. Custom notifications
 * are dispatched on a numeric type, and types 4, 5, 7 and 8 drive the video-call request and
 * cancel handlers.
 */
package app.im.event

import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.VideoMeetingAndCoverListUtils
import com.sellelin.destiny.module.chat.bean.TabSwitchBO
import com.sellelin.destiny.module.groupChat.activity.GroupChatActivity
import com.sellelin.destiny.module.login.db.DestinyDataBase
import com.sellelin.destiny.module.message.bean.MsgChannelBean
import com.sellelin.destiny.module.tabmain.bean.MainBroadCastBO
import com.sellelin.destiny.module.tabmain.widget.MainBottomTabBar
import com.sellelin.destiny.nim.attachment.DingReturnMessageAttachment
import com.sellelin.destiny.nim.attachment.GiftMessageAttachment
import com.sellelin.destiny.push.MTUserReceiver
import com.sellelin.destiny.push.bean.IMExtraBO
import com.sellelin.destiny.push.bean.RoomChatUserInfoBO
import com.sellelin.destiny.push.bean.VideoChatInfoBO
import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.MmkvStore
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nim.uikit.impl.cache.TeamDataCache
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.BroadcastMessage
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification
import com.netease.nimlib.sdk.team.TeamServiceObserver
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.team.model.TeamMember
import com.netease.nimlib.sdk.uinfo.UserServiceObserve
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import app.analytics.event.PaymentEvents
import app.chat.event.ChatEventHandler
import app.chat.message.util.DeletedAccountStore
import app.chat.message.util.MessageManager
import app.chat.message.util.MessageNotificationManager
import app.chat.message.util.MsgChannelConverter
import app.chat.message.util.TeamHelper
import app.chat.message.util.getFromAccount
import app.chat.message.util.isAttachmentType9
import app.chat.message.util.isDingReturnAttachment
import app.chat.message.util.isMatchMsg
import app.chat.message.util.isRedEnvelope
import app.chat.message.util.isSayHello
import app.chat.message.util.isSentByCurrentUser
import app.chat.message.util.isShowInChannel
import app.chat.message.util.recentUnreadCount
import app.chat.message.util.saveChannelDing
import app.chat.message.util.tipInfo
import app.chat.message.util.toUploadType
import app.helper.ConfigHelper
import app.helper.ImSdkInit
import app.helper.SessionFilter
import app.helper.TraceHelper
import app.helper.UserRepository

object LoginStatusManager {
    /**
     * Registering and unregistering both pass this same object, so the boolean flag alone decides
     * which of the two happens.
     */
    private var messageObserver: Observer<List<IMMessage>> = NewMessageObserver

    /**
     * Holds a copy of the batch currently being handled; updateChannelDingState scans it only when
     * the batch has more than one message.
     */
    private val pendingMessages: MutableList<IMMessage> by lazy(MessageListFactory)

    /**
     * Used as the lazy initialiser, so the list is created empty on first access; the other two
     * factories below work the same way.
     */
    private object MessageListFactory : () -> MutableList<IMMessage> {
        override fun invoke(): MutableList<IMMessage> = mutableListOf()
    }

    private val userInfoObserver: Observer<List<NimUserInfo>> = UserInfoUpdateObserver

    private val customNotificationObserver: Observer<CustomNotification> = CustomNotificationObserver

    private val broadcastObserver: Observer<BroadcastMessage> = BroadcastObserver

    /**
     * Rows built for the P2P messages of the current batch. The event bus receives this same list
     * object, which the next batch clears and refills.
     */
    private val channelCache: MutableList<MsgChannelBean> by lazy(ChannelCacheFactory)

    private object ChannelCacheFactory : () -> MutableList<MsgChannelBean> {
        override fun invoke(): MutableList<MsgChannelBean> = mutableListOf()
    }

    private val channelList: MutableList<MsgChannelBean> by lazy(ChannelListFactory)

    private object ChannelListFactory : () -> MutableList<MsgChannelBean> {
        override fun invoke(): MutableList<MsgChannelBean> = mutableListOf()
    }

    /**
     * Observed only when the config has isOpenRead set and the UI kit options ask for receipt
     * handling.
     */
    private val receiptObserver: Observer<List<MessageReceipt>> = MessageReceiptObserver

    /** Read from the user loaded at each use, so a later login gets its own answer. */
    private val isFemaleUser: Boolean get() = IsFemaleChecker()

    /**
     * Runs as the init-state callback when the UI kit was not ready. It reads the cached config
     * synchronously, so a null config means the receipt observer is neither added nor removed.
     */
    private fun registerObservers(register: Boolean) {
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeReceiveMessage(messageObserver, register)
        NIMClient.getService(UserServiceObserve::class.java)
            .observeUserInfoUpdate(userInfoObserver, register)
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeCustomNotification(customNotificationObserver, register)
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeBroadcastMessage(broadcastObserver, register)
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeRevokeMessage(revokeObserver, register)
        registerTeamObservers(register)
        val config = ConfigHelper.getConfigInfo()
        if (config?.isOpenRead == true && NimUIKitImpl.getOptions().shouldHandleReceipt) {
            NIMClient.getService(MsgServiceObserve::class.java)
                .observeMessageReceipt(receiptObserver, register)
        }
    }

    /**
     * All three team observers take the same flag, so they are always registered or unregistered
     * together.
     */
    private fun registerTeamObservers(register: Boolean) {
        NIMClient.getService(TeamServiceObserver::class.java)
            .observeTeamUpdate(teamUpdateObserver, register)
        NIMClient.getService(TeamServiceObserver::class.java)
            .observeTeamRemove(teamRemoveObserver, register)
        NIMClient.getService(TeamServiceObserver::class.java)
            .observeMemberUpdate(teamMemberObserver, register)
    }

    /**
     * Passes each updated user to MessageManager.syncRemoteUserInfo in list order; a null or empty
     * list does nothing.
     */
    private object UserInfoUpdateObserver : Observer<List<NimUserInfo>> {
        fun handleUserInfoUpdate(users: List<NimUserInfo>?) {
            if (!users.isNullOrEmpty()) {
                for (user in users) {
                    MessageManager.syncRemoteUserInfo(user)
                }
            }
        }

        override fun onEvent(t: List<NimUserInfo>?) {
            handleUserInfoUpdate(t)
        }
    }

    private object CustomNotificationObserver : Observer<CustomNotification> {
        fun handleCustomNotification(notification: CustomNotification) {
            // Content that doesn't parse into IMExtraBO ends handling here. A type outside the
            // when's cases matches no branch, so nothing happens.
            val extra = JsonUtils.fromJson(notification.content, IMExtraBO::class.java)
            if (extra == null) {
                return
            }
            // Types 4 and 7 share handleVideoChatRequest, which tells them apart by checking for
            // 7; types 5 and 8 pass isMatch explicitly instead.
            when (extra.type) {
                1 -> {
                    // Type 1 posts the replyID and then appends it to a JSON list stored per user,
                    // keyed by the constant plus the user id. For example, a stored ["a"] and
                    // replyID "b" become ["a","b"]; nothing checks for a replyID that is already
                    // in the list, so a repeat is stored twice.
                    BusUtils.post("EVENT_RECEIVE_UNLOCK_MESSAGE", extra.replyID)
                    val replyList = MmkvStore.getString(
                        "MMKV_RECEIVE_UNLOCK_REPLY_ID",
                        "MMKV_RECEIVE_UNLOCK_REPLY_ID" + UserRepository.instance.getUserId(),
                    )
                    if (replyList?.isNotEmpty() == true) {
                        val list = JsonUtils.fromJsonList(replyList, String::class.java).toMutableList()
                        list.add(extra.replyID)
                        MmkvStore.putString(
                            "MMKV_RECEIVE_UNLOCK_REPLY_ID",
                            "MMKV_RECEIVE_UNLOCK_REPLY_ID" + UserRepository.instance.getUserId(),
                            JsonUtils.toJson(list),
                        )
                    } else {
                        // A missing or empty stored string starts a new list holding only this
                        // replyID.
                        val list = mutableListOf<String>()
                        list.add(extra.replyID)
                        MmkvStore.putString(
                            "MMKV_RECEIVE_UNLOCK_REPLY_ID",
                            "MMKV_RECEIVE_UNLOCK_REPLY_ID" + UserRepository.instance.getUserId(),
                            JsonUtils.toJson(list),
                        )
                    }
                }
                // 得已进入群聊界面才执行该写逻辑
                2 -> {
                    // Type 2 is posted only when the top activity is a GroupChatActivity whose
                    // teamId equals the notification's session id.
                    val activity = ActivityUtils.getTopActivity()
                    if (activity is GroupChatActivity && activity.teamId == notification.sessionId) {
                        BusUtils.post("EVENT_ENTER_GROUP_BUBBLE", extra)
                    }
                }

                3 -> {
                    // Type 3 writes a claim tip only when the current user sent the red bag and
                    // someone else claimed it. The tip goes into the notification's session,
                    // stamped with the notification's time.
                    if (extra.sendRedBagUserID == UserRepository.instance.getUserId() && extra.getRedBagUserID != UserRepository.instance.getUserId()) {
                        val text = MessageManager.buildRedBagClaimText(
                            false,
                            extra.sendRedBagUserID,
                            extra.getRedBagUserID,
                            MainApplication.application.getString(R.string.str_you),
                            extra.getRedBagNickname,
                            extra.isGetOver,
                        )
                        MessageManager.saveTipMessage(
                            notification.sessionId,
                            notification.time,
                            text,
                        )
                    }
                }

                4 -> handleVideoChatRequest(extra)
                5 -> handleVideoChatCancel(extra.videoChatInfo, isMatch = false)
                6 -> {
                    // Type 6 forwards videoChatMsg and does nothing when it is null.
                    extra.videoChatMsg?.let { msg ->
                        BusUtils.post("EVENT_VIDEO_DATING_MESSAGE", msg)
                    }
                }

                7 -> handleVideoChatRequest(extra)
                8 -> handleVideoChatCancel(extra.videoChatInfo, isMatch = true)
                9 -> {
                    // Type 9 stores the whole reply info as JSON, replacing any value stored
                    // before, and then posts it.
                    extra.replyMsgInfo?.let {
                        MmkvStore.putString(
                            UserRepository.instance.getUserId(),
                            "KEY_REPLY_MSG_ID_LIST",
                            JsonUtils.toJson(it),
                        )
                        BusUtils.post("EVENT_REPLY_REWARD_MONEY", it)
                    }
                }
                10 -> {
                    extra.replyMsgInfo?.let {
                        // Type 10 needs a target user id. It inserts a tip, formatted with
                        // incomeMoney, into the prefixed account's session and posts the raw
                        // target id paired with the returned tip message.
                        if (!it.targetUserID.isNullOrEmpty()) {
                            val account = UserRepository.instance.prefixUserId(it.targetUserID)
                            val tip = String.format(
                                MainApplication.application.getString(R.string.str_reply_untimely_tip),
                                it.incomeMoney.toString(),
                            )
                            val message = ChatEventHandler.tipMessages.sendTipMessage(
                                account,
                                tip,
                                System.currentTimeMillis(),
                                null, false, false, true, 0,
                            )
                            BusUtils.post("EVENT_REPLY_UNTIMELY", Pair(it.targetUserID, message))
                        }
                    }
                }
            }
        }

        override fun onEvent(t: CustomNotification) {
            handleCustomNotification(t)
        }
    }

    private object BroadcastObserver : Observer<BroadcastMessage> {
        fun handleBroadcast(message: BroadcastMessage) {
            // Content that doesn't parse into MainBroadCastBO is ignored.
            val body = JsonUtils.fromJson(message.content, MainBroadCastBO::class.java)
            if (body != null) {
                val type = body.type
                // 两种气泡类型目前都不做处理
                if (type == "homePageTipBubble") {
                } else if (type == "allServiceTipBubble") {
                }
            }
        }

        override fun onEvent(t: BroadcastMessage) {
            handleBroadcast(t)
        }
    }

    private val teamUpdateObserver: Observer<List<Team>> = TeamUpdatedObserver

    private val teamRemoveObserver: Observer<Team> = TeamRemovedObserver

    private val teamMemberObserver: Observer<List<TeamMember>> = TeamMemberObserver

    private val revokeObserver: Observer<RevokeMsgNotification> = RevokeMessageObserver

    private object RevokeMessageObserver : Observer<RevokeMsgNotification> {
        fun handleRevoke(revokeMsgNotification: RevokeMsgNotification) {
            if (revokeMsgNotification.notificationType == 2) {
                return
            }
            if (revokeMsgNotification.message != null) {
                val msg = revokeMsgNotification.message
                // Only a message whose session is found in TeamDataCache and has a team extension
                // is updated. Anything else ends here, and the group's groupID is passed as the
                // current role id.
                val team = TeamDataCache.getInstance().getTeamById(msg.sessionId)
                val teamExt = team?.let { TeamHelper.getTeamExt(it) } ?: return
                val currentRoleID = teamExt.groupID

                MessageManager.updateRecalledMessage(
                    msg,
                    currentRoleID,
                    revokeMsgNotification.revokeAccount,
                    false,
                )
            }
        }

        override fun onEvent(t: RevokeMsgNotification) {
            handleRevoke(t)
        }
    }

    private object MessageReceiptObserver : Observer<List<MessageReceipt>> {
        fun handleReceipts(receipts: List<MessageReceipt>) {
            // Gathers each receipt's session id in order, keeping duplicates; the list is posted
            // even when it is empty.
            val result = mutableListOf<String>()
            receipts.forEach {
                result.add(it.sessionId)
            }
            BusUtils.post("EVENT_CHANNEL_MESSAGE_RECEIPT", result)
        }

        override fun onEvent(t: List<MessageReceipt>) {
            handleReceipts(t)
        }
    }

    private object TeamUpdatedObserver : Observer<List<Team>> {
        fun handleTeamUpdated(teams: List<Team>) {
            // Teams whose isMyTeam is false are skipped, so only the user's own teams produce
            // update events.
            for (team in teams) {
                if (team.isMyTeam) {
                    BusUtils.post("EVENT_TEAM_UPDATE", team)
                }
            }
        }

        override fun onEvent(t: List<Team>) {
            handleTeamUpdated(t)
        }
    }

    // 监听移除群通知
    private object TeamRemovedObserver : Observer<Team> {
        fun handleTeamRemoved(team: Team) {
            // Removal is posted only for a team that no longer counts as the user's.
            if (!team.isMyTeam) {
                BusUtils.post("EVENT_TEAM_REMOVE", team.id)
            }
        }

        override fun onEvent(t: Team) {
            handleTeamRemoved(t)
        }
    }

    // 监听成员变化事件
    private object TeamMemberObserver : Observer<List<TeamMember>> {
        fun handleTeamMembers(list: List<TeamMember>) {
            for (teamMember in list) {
                // Compares against the prefixed current user id, so only the user's own membership
                // change can post a removal.
                if (teamMember.account == UserRepository.instance.prefixUserId()) {
                    if (!teamMember.isInTeam) {
                        // 自己被踢出群聊
                        BusUtils.post("EVENT_TEAM_REMOVE", teamMember.tid)
                    }
                }
            }
        }

        override fun onEvent(t: List<TeamMember>) {
            handleTeamMembers(t)
        }
    }

    private object NewMessageObserver : Observer<List<IMMessage>> {
        fun handleNewMessages(messages: List<IMMessage>?) {
            // 有新消息
            if (messages.isNullOrEmpty()) {
                return
            }
            // The shared lists are reset before the loop because updateChannelDingState reads
            // pendingMessages and channelCache as it runs.
            pendingMessages.clear()
            pendingMessages.addAll(messages)
            channelCache.clear()
            channelList.clear()
            for (msg in messages) {
                val str = "${msg.fromAccount} = ${msg.content}"
                // Team messages go straight to updateGroupChannel and skip every check below,
                // including the login-time check.
                if (msg.sessionType == SessionTypeEnum.Team) {
                    updateGroupChannel(msg)
                    continue
                }
                if (msg.sessionType != SessionTypeEnum.P2P) {
                    continue
                }
                // A message from customer service only triggers a bus ping and never creates a
                // channel row.
                if (SessionFilter
                        .isCustomerService(
                            msg.fromAccount ?: "",
                        )
                ) {
                    BusUtils.post("EVENT_CUSTOMER_NEW_MSG")
                    continue
                }
                // Messages stamped before the IM login time are dropped; for example, with
                // loginTime 1000 a message at 999 is skipped and one at 1000 is kept.
                if (msg.time < ImSdkInit.loginTime) {
                    continue
                }
                // Tip messages whose tipInfo says they are not shown in the channel list are
                // skipped.
                if (msg.msgType == MsgTypeEnum.tip && !msg.tipInfo().isShowInChannel()) {
                    continue
                }
                // Ding-return attachments never create a row; the refund is reported only when the
                // current user sent one.
                if (msg.attachment.isDingReturnAttachment()
                ) {
                    if (msg.isSentByCurrentUser()) {
                        sendDingReturnReply(msg)
                    }
                    continue
                }
                // Red-envelope and match messages sent by the current user are deleted locally by
                // uuid, and no row is built for them.
                if (msg.remoteExtension.isRedEnvelope() && msg.fromAccount == UserRepository.instance.prefixUserId()
                ) {
                    MessageManager.deleteMessageByUuid(msg.uuid)
                    continue
                }
                if (msg.remoteExtension.isMatchMsg() && msg.fromAccount == UserRepository.instance.prefixUserId()
                ) {
                    MessageManager.deleteMessageByUuid(msg.uuid)
                    continue
                }
                // The gift and tip side effects run before the row is built. A match message
                // reaching dispatchRemoteTip therefore always comes from someone else.
                showGiftReceived(msg)
                dispatchRemoteTip(msg)
                // The existing row is looked up by session id; it is reused only for a type-9
                // attachment and otherwise only feeds the ding-state decision.
                val dao = DestinyDataBase.getInstance().getMsgChannelDao()
                val existingChannel = dao.getChannel(msg.sessionId)

                // Ding消息且已有频道时沿用现有频道，否则由消息新建频道
                val channelBean = if (isAttachmentType9(msg.attachment) && existingChannel != null) {
                    existingChannel
                } else {
                    MsgChannelConverter.INSTANCE.fromMessage(msg)
                }
                // The unread count comes from the message's recent-contact record rather than from
                // any count kept in this object.
                channelBean.setUnreadCount(msg.recentUnreadCount)
                // This runs before the row is added, so the loop inside can see rows from earlier
                // messages in this batch but not this one.
                updateChannelDingState(existingChannel, channelBean, msg, channelCache)
                channelCache.add(channelBean)
                // 对方发来的Ding消息且未打开聊天房时弹出通知
                if (isAttachmentType9(msg.attachment) && msg.fromAccount != UserRepository.instance.prefixUserId()) {
                    if (!MessageManager.hasOpenChatRoom(account = msg.fromAccount ?: "")) {
                        MessageNotificationManager.INSTANCE.showMessage(msg)
                    }
                }
                // Each message that reaches a row takes that row's account off
                // DeletedAccountStore.
                DeletedAccountStore.INSTANCE.removeDeletedAccount(channelBean.getAccount())
            }
            // Rows are written with one insertAll and posted once per batch, followed by a tab
            // event that carries the current tab's name and type with noSwitch set to true.
            if (channelCache.size > 0) {
                val dao = DestinyDataBase.getInstance().getMsgChannelDao()
                // 保存到数据库
                dao.insertAll(channelCache)
                // 通知消息列表
                BusUtils.post("EVENT_NEW_CHANNEL_MESSAGE", channelCache)

                val tabSwitchBO = TabSwitchBO()
                tabSwitchBO.name = MainBottomTabBar.tabName
                tabSwitchBO.tabType = MainBottomTabBar.tabType
                tabSwitchBO.noSwitch = true
                BusUtils.post("EVENT_MAIN_ADD_NEW_TAB", tabSwitchBO)
            }
        }

        override fun onEvent(t: List<IMMessage>?) {
            handleNewMessages(t)
        }
    }

    // 获取对方用户信息后上报Biu退回流水
    private fun sendDingReturnReply(message: IMMessage) {
        // The session id with its key prefix removed becomes the target user id. The cast relies
        // on the caller having checked isDingReturnAttachment.
        val targetUserId = UserRepository.instance.removeKeyPrefix(message.sessionId)
        val dingReturnMessageAttachment = message.attachment as DingReturnMessageAttachment
        try {
            // The report is sent inside the async user-info callback. An exception thrown while
            // starting the lookup is dropped, and then no report is sent.
            NimUIKit.getUserInfoProvider().getUserInfoAsync(message.sessionId) { _, result, _ ->
                sendDingReturnWithUserInfo(targetUserId, dingReturnMessageAttachment, result)
            }
        } catch (e: Exception) {
        }
    }

    private fun sendDingReturnWithUserInfo(
        targetUserId: String,
        dingReturnAttachment: DingReturnMessageAttachment,
        result: Any?,
    ) {
        // A non-numeric id becomes 0. Gender 1 maps to the male label and any other value to the
        // female label.
        val targetUserIdInt = targetUserId.toIntOrNull() ?: 0
        val targetGenderStr = if (dingReturnAttachment.targetGender == 1) "男" else "女"

        val username = (result as? UserInfo)?.name

        val currentUserId = UserRepository.instance.getUserId().toIntOrNull() ?: 0
        // A missing user counts as gender 1. A gender value that isn't an Int maps to the female
        // label.
        val currentUserGender = UserRepository.instance.getUser()?.gender ?: 1
        val currentUserGenderStr = if (
            currentUserGender is Int &&
            currentUserGender == 1
        ) "男" else "女"

        PaymentEvents.INSTANCE.refund(
            targetUserIdInt,
            targetGenderStr,
            username ?: "",
            currentUserId,
            currentUserGenderStr,
            UserRepository.instance.getUser()?.nickname ?: "",
            0,
            dingReturnAttachment.roseCount,
            "Biu退回",
            "Biu退回",
        )
    }

    /**
     * A team message goes to its group's row (made by fromTeam the first time): the main team's
     * message is the row's last one, and each team's unread count is the IM's (which leaves out
     * what arrives while that chat is open). The message list and the open group chat are told.
     */
    private fun updateGroupChannel(msg: IMMessage) {
        val team = TeamDataCache.getInstance().getTeamById(msg.sessionId) ?: return
        val teamExt = TeamHelper.getTeamExt(team) ?: return
        val dao = DestinyDataBase.getInstance().getMsgChannelDao()
        // Uses the stored row for this groupID, or else builds one from the team. If either is
        // null, the message is dropped without being saved.
        val channel = dao.getGroupChannel(teamExt.groupID) ?: MsgChannelConverter.INSTANCE.fromTeam(team) ?: return
        // If the SDK has no recent contact for the session, the unread count is 0.
        val unread = NIMClient.getService(MsgService::class.java).queryRecentContact(msg.sessionId, SessionTypeEnum.Team)?.unreadCount ?: 0
        // For an outer group, the row's digest, time, uuid and unread count change; for other
        // groups only the inner unread count on the group info changes.
        if (teamExt.isOuterGroup()) {
            channel.setMessage(MessageManager.getMessageDigest(msg, false))
            channel.setPostTime(msg.time)
            channel.setUuid(msg.uuid)
            channel.setUnreadCount(unread)
        } else {
            channel.getGroupInfo()?.setInnerUnreadCount(unread)
        }
        // Each team message saves and posts its own row immediately, as a one-element list, unlike
        // the batched P2P rows.
        dao.saveMsgChannel(channel)
        BusUtils.post("EVENT_NEW_GROUP_MESSAGE", arrayListOf(channel))
    }

    // 收到他人礼物时通知玫瑰数
    private fun showGiftReceived(msg: IMMessage) {
        // Only a GiftMessageAttachment from someone else posts its roseCount; the user's own gifts
        // post nothing.
        val specialAttach = msg.attachment as? GiftMessageAttachment
        if (specialAttach != null && msg.fromAccount != UserRepository.instance.prefixUserId()) {
            BusUtils.post("EVENT_RECEIVED_ROSE", specialAttach.roseCount)
        }
    }

    private fun updateChannelDingState(
        existingChannel: MsgChannelBean?,
        newChannel: MsgChannelBean,
        message: IMMessage,
        channelCache: MutableList<MsgChannelBean>,
    ) {
        // For a type-9 attachment, hasDing becomes 2 when the current user sent it. An incoming
        // one gets 0 if that sender's chat room is open and 1 if it isn't, and the row's ding
        // state is saved with the message time.
        if (isAttachmentType9(message.attachment)) {
            if (message.isSentByCurrentUser()) {
                newChannel.setHasDing(2)
            } else {
                newChannel.setHasDing(if (MessageManager.hasOpenChatRoom(
                        account = message.fromAccount
                            ?: "",
                    )
                ) 0 else 1)
            }
            newChannel.setPostTime(message.time)
            newChannel.saveChannelDing()
        } else {
            // 扩展字段里存储的发送者account与当前消息一致时沿用旧状态
            if (existingChannel?.getExtension().getFromAccount() == message.fromAccount) {
                newChannel.setHasDing(existingChannel?.getHasDing() ?: 0)
            } else if (message.fromAccount != UserRepository.instance.prefixUserId()) {
                // 非自己发的一般消息 置零
                newChannel.setHasDing(0)
            }
        }

        // With more than one message in a batch, any incoming type-9 message whose session id
        // equals this row's account forces hasDing to 1. For example, in a batch with a ding from
        // A followed by text from A, the text's row ends with 1 even if A's chat room is open.
        if (pendingMessages.size > 1) {
            val pendingMessagesList = mutableListOf<IMMessage>()

            // 筛选出不是当前用户发送的Ding消息
            for (pendingMessage in pendingMessages) {
                if (isAttachmentType9(pendingMessage.attachment) &&
                    !pendingMessage.isSentByCurrentUser()
                ) {
                    pendingMessagesList.add(pendingMessage)
                }
            }

            // For an incoming ding, rows already cached for the same account are overwritten from
            // newChannel, and the post time and save run once for each cached row.
            if (isAttachmentType9(message.attachment) &&
                !message.isSentByCurrentUser()
            ) {
                // 更新频道数据
                for (channel in channelCache) {
                    if (channel.getAccount() == newChannel.getAccount()) {
                        channel.clone(newChannel)
                    }
                    newChannel.setPostTime(message.time)
                    newChannel.saveChannelDing()
                }
            }

            // 更新 newChannel 的 hasDing 为 1
            for (pendingMessage in pendingMessagesList) {
                if (pendingMessage.getSessionId() == newChannel.getAccount()) {
                    newChannel.setHasDing(1)
                }
            }
        }
    }

    private fun dispatchRemoteTip(message: IMMessage) {
        // A message without a remote extension adds no tip. A say-hello message from a user who
        // isn't female falls through to the match check below.
        val extension = message.remoteExtension ?: return
        if (extension.isSayHello() && this.isFemaleUser) {
            val uploadTypeId = extension.toUploadType()
            // Upload types 1 to 3 each choose a code and a string; any other type yields -1, and
            // then no tip is sent. The say-hello tip is stamped with the current time.
            val tip: Pair<Int, String> = when (uploadTypeId) {
                1 -> Pair(
                    1016,
                    MainApplication.application.getString(R.string.str_say_hello_tip_1),
                )

                2 -> Pair(
                    1017,
                    MainApplication.application.getString(R.string.str_say_hello_tip_2),
                )

                3 -> Pair(
                    1018,
                    MainApplication.application.getString(R.string.str_say_hello_tip_3),
                )

                else -> Pair(-1, "")
            }
            if (tip.first != -1) {
                ChatEventHandler.tipMessages.sendTipMessage(
                    message.sessionId,
                    tip.second,
                    System.currentTimeMillis(),
                    arrayListOf(tip.first), false, false, true, 0,
                )
            }
            return
        } else if (extension.isMatchMsg()) {
            if (this.isFemaleUser) {
                val uploadTypeId = extension.toUploadType()
                val tip: Pair<Int, String>

                when (uploadTypeId) {
                    1 -> {
                        tip = Pair(
                            1016,
                            MainApplication.application.getString(R.string.str_match_tip_1),
                        )
                    }

                    2 -> {
                        tip = Pair(
                            1017,
                            MainApplication.application.getString(R.string.str_match_tip_2),
                        )
                    }

                    3 -> {
                        tip = Pair(
                            1018,
                            MainApplication.application.getString(R.string.str_match_tip_3),
                        )
                    }

                    else -> {
                        tip = Pair(-1, "")
                    }
                }

                if (tip.first != -1) {
                    ChatEventHandler.tipMessages.sendTipMessage(
                        message.sessionId,
                        tip.second,
                        message.time + 100,
                        arrayListOf(tip.first), false, false, true, 0,
                    )
                }

                return
            } else {
                // 非提示消息时插入提示，并在本地扩展里标记显示消息内容
                if (message.msgType != MsgTypeEnum.tip) {
                    // For a user who isn't female, the tip is stamped 100 ms before the message so
                    // it sorts ahead of it. The message's whole local extension map is then
                    // replaced by the single ifShowContent entry.
                    ChatEventHandler.tipMessages.sendTipMessage(
                        message.sessionId,
                        MainApplication.application.getString(R.string.str_match_tip_4),
                        message.time - 100,
                        null, false, false, true, 0,
                    )
                    message.localExtension = hashMapOf<String, Any>("ifShowContent" to true)
                }
                return
            }
        }
    }

    /**
     * The current user is read on every call; no loaded user counts as not female.
     */
    private object IsFemaleChecker : () -> Boolean {
        fun isFemale(): Boolean = UserRepository.instance.getUser()?.isFeMale == true

        override fun invoke(): Boolean = isFemale()
    }

    private fun handleVideoChatCancel(videoChatInfo: VideoChatInfoBO?, isMatch: Boolean) {
        if (videoChatInfo == null) return
        // Match cancels are keyed by rtcRoomID and others by roomID. A non-empty id schedules the
        // receipt report 2 s later, even if the room turns out to be blocked.
        val uniqueId = if (isMatch) {
            videoChatInfo.rtcRoomID
        } else {
            videoChatInfo.roomID
        }
        if (!TextUtils.isEmpty(uniqueId)) {
            MainThread.postDelayed({
                sendVideoChatCancel(isMatch, uniqueId, videoChatInfo)
            }, 2_000)
        }
        // Only non-match cancels for rooms that are already blocked stop here; match cancels
        // always continue and block their room.
        if (!isMatch && VideoMeetingAndCoverListUtils.isRoomBlocked(uniqueId)) return
        TraceHelper.startSpan(
            tag = "video_dating_is_canceled",
            isFlow = false,
            desc = "收到取消视频约会 方式 = 云信自定义系统通知, data = ${JsonUtils.toJson(videoChatInfo)}",
        )
        TraceHelper.endSpan(tag = "receive_video_dating")
        VideoMeetingAndCoverListUtils.blockRoom(uniqueId)

        // A chatType of 1 gives type 1 and any other value gives 3, while match cancels always use
        // 4; for example, a non-match cancel with chatType 2 gets type 3.
        val type = if (videoChatInfo.chatType == 1) 1 else 3
        val roomChatUserInfoBO = RoomChatUserInfoBO().apply {
            this.type = if (isMatch) 4 else type
            nickname = videoChatInfo.userInfo?.nickname
            avatar = videoChatInfo.userInfo?.avatar
            userID = videoChatInfo.userInfo?.userID
            rose = videoChatInfo.rose
            datingTime = videoChatInfo.datingTime
            roomID = videoChatInfo.roomID
            rtcRoomID = videoChatInfo.rtcRoomID
            receiveTime = if (videoChatInfo.sendTime > 0) videoChatInfo.sendTime else System.currentTimeMillis()
        }
        MTUserReceiver.endVideoChatAsync(roomChatUserInfoBO)
    }

    private fun sendVideoChatCancel(
        isMatch: Boolean,
        uniqueId: String,
        videoChatInfo: VideoChatInfoBO,
    ) {
        // Match calls report by rtc room together with the caller's user id (empty if unknown);
        // other calls report by room id. Both report type 2.
        if (isMatch) {
            val userId = videoChatInfo.userInfo?.userID ?: ""
            MTUserReceiver.setCallbackReceiveTime(
                rtcRoomID = uniqueId,
                targetUserID = userId,
                type = 2,
            )
        } else {
            MTUserReceiver.setPushReceiveTime(
                roomID = uniqueId,
                type = 2,
            )
        }
    }

    private fun handleVideoChatRequest(extra: IMExtraBO) {
        val videoChatInfo = extra.videoChatInfo ?: return
        // Type 7 is the match variant. The delayed receipt report is scheduled before the validity
        // check, so even expired invitations are reported.
        val isMatch = extra.type == 7
        val uniqueId = if (isMatch) {
            videoChatInfo.rtcRoomID
        } else {
            videoChatInfo.roomID
        }
        if (!TextUtils.isEmpty(uniqueId)) {
            MainThread.postDelayed({
                sendVideoChatTimeout(isMatch, uniqueId, videoChatInfo)
            }, 2_000)
        }
        // 超过有效期的邀请不再处理
        val validity = if (isMatch) 60 * 1000 else 30 * 1000
        if (System.currentTimeMillis() - videoChatInfo.sendTime > validity) return
        // Only non-match requests are de-duplicated by handled room id; the id is recorded after
        // tracing so that a repeat of the same room stops at this check.
        if (!isMatch && VideoMeetingAndCoverListUtils.isRoomHandled(uniqueId)) return
        TraceHelper.startSpan(
            tag = "receive_video_dating",
            isFlow = true,
            desc = "收到视频约会申请 方式 = 云信自定义系统通知, data = ${JsonUtils.toJson(videoChatInfo)}",
        )
        // 将当前房间唯一标识加入已处理集合
        VideoMeetingAndCoverListUtils.addHandledRoomId(uniqueId)

        val type = if (videoChatInfo.chatType == 1) 1 else 3
        val roomChatUserInfoBO = RoomChatUserInfoBO().apply {
            this.type = if (isMatch) 4 else type
            nickname = videoChatInfo.userInfo?.nickname
            avatar = videoChatInfo.userInfo?.avatar
            userID = videoChatInfo.userInfo?.userID
            rose = videoChatInfo.rose
            datingTime = videoChatInfo.datingTime
            roomID = videoChatInfo.roomID
            rtcRoomID = videoChatInfo.rtcRoomID
            // flvUrl is filled only for incoming requests; the cancel path leaves it out.
            flvUrl = videoChatInfo.flvUrl
            receiveTime = if (videoChatInfo.sendTime > 0) videoChatInfo.sendTime else System.currentTimeMillis()
        }

        MTUserReceiver.handleIncomingCall(roomChatUserInfoBO, uniqueId)
    }

    private fun sendVideoChatTimeout(
        isMatch: Boolean,
        uniqueId: String,
        videoChatInfo: VideoChatInfoBO,
    ) {
        if (isMatch) {
            val userId = videoChatInfo.userInfo?.userID ?: ""
            // Reports exactly as sendVideoChatCancel does: by rtc room and user id for a match, by
            // room id otherwise, both with type 2.
            MTUserReceiver.setCallbackReceiveTime(
                rtcRoomID = uniqueId,
                targetUserID = userId,
                type = 2,
            )
        } else {
            MTUserReceiver.setPushReceiveTime(
                roomID = uniqueId,
                type = 2,
            )
        }
    }

    /**
     * The public entry point, called with true to subscribe and false to unsubscribe. If the UI
     * kit isn't ready yet, the work is handed to registerObservers through the init-state
     * listener.
     */
    fun registerMessageObservers(register: Boolean) {
        if (NimUIKitImpl.isInitComplete()) {
            NIMClient.getService(MsgServiceObserve::class.java)
                .observeReceiveMessage(messageObserver, register)
            NIMClient.getService(UserServiceObserve::class.java)
                .observeUserInfoUpdate(userInfoObserver, register)
            NIMClient.getService(MsgServiceObserve::class.java)
                .observeCustomNotification(customNotificationObserver, register)
            NIMClient.getService(MsgServiceObserve::class.java)
                .observeBroadcastMessage(broadcastObserver, register)
            NIMClient.getService(MsgServiceObserve::class.java)
                .observeRevokeMessage(revokeObserver, register)
            registerTeamObservers(register)
            // Here the receipt observer waits for a fresh config fetch, so it is added or removed
            // after the other observers.
            ConfigHelper.fetchConfigInfo { config ->
                if (config?.isOpenRead == true && NimUIKitImpl.getOptions().shouldHandleReceipt) {
                    NIMClient.getService(MsgServiceObserve::class.java)
                        .observeMessageReceipt(receiptObserver, register)
                }
            }
        } else {
            NimUIKitImpl.setInitStateListener {
                registerObservers(register)
            }
        }
    }

    /** Set by LoginSuccessUtil once the IM login of a sign-in has completed. */
    @Volatile
    private var loggedIn: Boolean = false

    /**
     * The field is volatile, so a value written on one thread is seen by readers on other threads.
     */
    fun setLoggedIn(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }

    /** MainActivity marks itself alive in onCreate and not alive in onDestroy. */
    @JvmField
    val loginStatusChangeListener = LoginStatusChangeListener()

    class LoginStatusChangeListener {
        @Volatile
        var isMainActivityAlive: Boolean = false
    }
}
