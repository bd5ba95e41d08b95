package com.sellelin.destiny.module.groupChat.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.chat.messages.ChatContact
import app.chat.messages.ChatListAdapter
import app.analytics.event.PaymentEvents
import app.analytics.event.SocialEvents
import app.group.chat.GroupAitManager
import app.groupchat.presenter.GroupChatMessagePresenter as GroupChatPresenter
import app.chat.message.util.MessageManager
import app.chat.message.util.getTipType
import app.chat.message.util.isSayHello
import app.helper.UserRepository

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.VibrateUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.effect.ChatGiftPopPresenter
import com.sellelin.destiny.module.chat.widget.FileTransferCallback
import com.sellelin.destiny.module.chat.widget.PanelAudioRecordView
import com.sellelin.destiny.module.dance.friendroom.GirlFriendDatingCreateHelp
import com.sellelin.destiny.module.girlfriend.bean.RoomUserInfoBean
import com.sellelin.destiny.module.groupChat.bean.EnterGroupBean
import com.sellelin.destiny.module.groupChat.bean.GroupMemberBO
import com.sellelin.destiny.module.login.db.DestinyDataBase
import com.sellelin.destiny.module.message.bean.MsgChannelBean
import com.sellelin.destiny.module.mine.activity.ChargeActivity
import com.sellelin.destiny.nim.attachment.BaseMessageAttachment
import com.sellelin.destiny.nim.attachment.GroupGiftMessageAttachment
import com.sellelin.destiny.nim.viewholder.ChatMsgAudioViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgImageViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgNewMemberViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgTextViewHolder
import com.sellelin.destiny.nim.viewholder.GroupChatMsgGiftViewHolder
import com.sellelin.destiny.nim.viewholder.GroupChatMsgTipViewHolder
import com.sellelin.destiny.nim.viewholder.GroupChatRedBagViewHolder
import com.sellelin.destiny.nim.viewholder.GroupMsgGirlFriendViewHolder
import com.sellelin.destiny.nim.viewholder.GroupUnKnowMsgViewHolder
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.ImageSelector
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.SoundPlayer
import com.sellelin.destiny.utils.SpamChecker
import com.sellelin.destiny.utils.atmessage.AtMessageStore
import com.sellelin.destiny.view.userInfo.GroupUserInfoView
import com.luck.picture.lib.entity.LocalMedia
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nim.uikit.business.session.actions.GirlDatingAction
import com.netease.nim.uikit.business.session.audio.MessageAudioControl
import com.netease.nim.uikit.business.session.module.Container
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.common.LoadingView

import me.jessyan.autosize.utils.AutoSizeUtils

import java.io.File

/**
 * Hosts one group's message list and input panel. setupWithGroupId must run before the list, input
 * or sensor work, and the host forwards onResume, onPause and onDestroy.
 */
class GroupChatMessageView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    LoadingView, ModuleProxy {

    private var activity: Activity? = null
    private var presenter: GroupChatPresenter? = GroupChatPresenter()
    var mInputPanel: InputPanel? = null
    var mMessagePanel: ChatListAdapter? = null
    private var sessionType: SessionTypeEnum = SessionTypeEnum.Team
    var mGroupID: String = ""
    var mTeamID: String = ""
    var mIsRecordingAudio: Boolean = false
    var mCallBack: GroupChatCallback? = null
    var mIsInternalGroup: Boolean = false
    var mAitManager: GroupAitManager? = null
    var isNeedHideInput: Boolean = true
    var unReadCount: Int = 0
    var mHisToryView: HistoryMsgPrompt? = null
    var enterGroupBean: EnterGroupBean? = null
    var mRole: Int = 0
    var mEditRedBagPopWindow: RedBagEditPop? = null
    private val mChatGiftHelper: ChatGiftPopPresenter by lazy(GiftSvgLoader(this))
    var mUserInfView: GroupUserInfoView? = null
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null

    init {
        // Inflation must come first because initBottomActions looks up views from this layout.
        LayoutInflater.from(context).inflate(R.layout.view_group_chat_message, this, true)
        registerEvents()
        initBottomActions()
    }

    private val sensorListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(sensorEvent: SensorEvent?) {
            // A missing reading or sensor skips the event. Otherwise the panel gets true whenever
            // the reading is within the sensor's maximum range.
            val distance = sensorEvent?.values?.getOrNull(0) ?: return
            val sensor = sensorEvent.sensor ?: return
            mInputPanel?.onSensorChanged(sensor.maximumRange >= distance)
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    private fun sendAudioRecord(file: File?, duration: Long) {
        // Anything under 1000 ms, or a missing file, only shows the toast. For example, 999 ms
        // sends nothing.
        if (duration >= 1000L && file != null) {
            presenter?.sendAudio(mTeamID, file, duration)
            return
        }
        ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_you_need_to_at_least_record_for_1_second))
    }

    @SuppressLint("MissingPermission")
    private fun notifyNewMessage(messages: List<IMMessage>) {
        for (message in messages) {
            // Only incoming text, image and audio messages alert. Each one alerts separately, so a
            // batch of three plays the sound and vibrates three times.
            if ((message.msgType == MsgTypeEnum.text || message.msgType == MsgTypeEnum.image || message.msgType == MsgTypeEnum.audio) && message.direct == MsgDirectionEnum.In) {
                SoundPlayer.play(R.raw.chat_msg_notice)
                // The pattern is no delay, then 300 ms of vibration, and -1 means it does not
                // repeat.
                VibrateUtils.vibrate(longArrayOf(0L, 300L), -1)
            }
        }
    }

    private fun openRedBagPage() {
        ChargeActivity.companion.start(null, "发红包")
    }

    private fun bindChattingAccount() {
        // Marks this team as the session being viewed. onResume sets it, and onPause and onDestroy
        // clear it.
        NIMClient.getService(MsgService::class.java).setChattingAccount(mTeamID, sessionType)
    }

    private fun unbindChattingAccount() {
        NIMClient.getService(MsgService::class.java)
            .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    private fun loadUnreadCount() {
        val groupChannel = DestinyDataBase.getInstance().getMsgChannelDao().getGroupChannel(mGroupID)
        // Internal groups use the inner unread counter. A missing channel counts as 0.
        unReadCount = if (mIsInternalGroup) {
            groupChannel?.groupInfo?.innerUnreadCount ?: 0
        } else {
            groupChannel?.unreadCount ?: 0
        }
        // Small unread counts get no prompt
        if (unReadCount <= 10) {
            // Only counts above 10 give a prompt, so 10 becomes 0 and 11 stays 11.
            unReadCount = 0
        }
    }

    private fun refreshHistoryPrompt() {
        // Type 2 is the @ prompt, and unread-count changes never replace it.
        if (getHistoryView().mHistoryType == 2) {
            return
        }
        if (unReadCount <= 0) {
            getHistoryView().mHistoryType = 0
            getHistoryView().slideOut()
            return
        }
        getHistoryView().visibility = View.VISIBLE
        val historyView = getHistoryView()
        // The label is capped, so 150 shows "99+" and 42 shows "42".
        historyView.showPrompt((if (unReadCount > 99) "99+" else unReadCount.toString()) + "条新消息", 1)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showUserInfo(userID: String) {
        // Needs an attached activity, so it does nothing after onDestroy.
        if (activity == null) {
            return
        }
        // The id is parsed with toInt, which throws on a non-numeric id.
        mUserInfView?.onFollowAction = { presenter?.followOrUnfollow(it.toInt(), 1) }
        mUserInfView?.canGotoUserHome = { true }
        val enterGroupBean = enterGroupBean
        // Group role and team are only bound once setGroupData has supplied them.
        if (enterGroupBean != null) {
            mUserInfView?.bindTeamUser(userID, enterGroupBean.role, enterGroupBean.teamID, mGroupID)
        }
        mUserInfView?.setOnBannedPost { userId, isSilence ->
            presenter?.muteUser(mGroupID, userId, if (!isSilence) 1 else 0) {
                mUserInfView?.updateMuteText(userID, !isSilence)
            }
        }
        MessageManager.fetchUserLevelRemote(UserRepository.prefixUserId(userID))
        mMessagePanel?.getMessageAdapter()?.notifyDataSetChanged()
    }

    private fun updateGroupUnread(channels: ArrayList<MsgChannelBean>) {
        for (msgChannelBean in channels) {
            // Only non-internal groups update the bottom bar, and they show the channel's inner
            // unread count.
            if (msgChannelBean.groupID == mGroupID && !mIsInternalGroup) {
                findViewById<GroupChatBottomActionView>(R.id.textMessageLayout)
                    .setUnreadCount(msgChannelBean.groupInfo?.innerUnreadCount ?: 0)
            }
        }
    }

    private fun getActionList(): List<BaseAction> {
        val list = ArrayList<BaseAction>()
        list.add(GirlDatingAction { GirlFriendDatingCreateHelp.checkRoomCondition(ActivityUtils.getTopActivity()) })
        return list
    }

    private fun getHistoryView(): HistoryMsgPrompt {
        // A prompt passed to setupWithGroupId takes precedence over the one in this layout.
        return mHisToryView ?: findViewById(R.id.view_historyMsg)
    }

    private fun updateFollowState(userID: Int, isFollow: Boolean) {
        mUserInfView?.updateFollowButton(userID.toString(), isFollow)
    }

    private fun clearUnreadState() {
        // Clears unread both for bus listeners and in the message manager.
        BusUtils.post("EVENT_CLEAR_GROUP_UNREAD", mTeamID)
        MessageManager.clearUnreadCount2(mTeamID, SessionTypeEnum.Team)
    }

    private fun initAitManager() {
        // Without an activity no manager is made. An existing manager is reused and rewired to the
        // current input panel.
        val activity = activity ?: return
        if (mAitManager == null) {
            mAitManager = GroupAitManager(activity, mGroupID, mIsInternalGroup)
        }
        mInputPanel?.addAitTextWatcher(mAitManager)
        mAitManager?.setTextChangeListener(mInputPanel)
    }

    private fun initInputPanel(onLoaded: (() -> Unit)?) {
        // Returns without building anything when no activity is attached. Input and list each get
        // their own Container for the same team.
        val activity = activity ?: return
        val container = Container(activity, mTeamID, sessionType, this)
        val messageContainer = Container(activity, mTeamID, sessionType, this)
        val inputPanel = InputPanel(container, findViewById<LinearLayout>(R.id.root_container), getActionList())
        inputPanel.setOnInputPanelListener(object : InputPanel.OnInputPanelListener {
            override fun getMoreViewHeight(): Int {
                // The more-actions panel is a fixed 130 dp.
                return AutoSizeUtils.dp2px(MainApplication.getInstance(), 130f)
            }

            override fun getSoftInputHeight(): Int {
                // Stays 0 until onSoftInputHeightOk has stored a measured height.
                return MmkvStore.getInt("SP_SOFT_INPUT_HEIGHT", "SP_SOFT_INPUT_HEIGHT", 0)
            }

            override fun onInputPanelCollapse() {
                mCallBack?.onInputPanelStateChanged(false)
            }

            override fun onSendVisibility(visible: Boolean) {
                // The image button is hidden only in internal groups while send is visible.
                findViewById<GroupChatBottomActionView>(R.id.textMessageLayout)
                    .findViewById<ImageView>(R.id.button_select_image)
                    .visibility = if (visible && mIsInternalGroup) View.GONE else View.VISIBLE
            }

            override fun onSoftInputHeightOk(height: Int) {
                MmkvStore.putInt("SP_SOFT_INPUT_HEIGHT", "SP_SOFT_INPUT_HEIGHT", height)
            }

            override fun onPanelShow(show: Boolean) {
            }
        })
        mInputPanel = inputPanel
        mMessagePanel = ChatListAdapter(object : ChatContact {
            private fun attachmentViewHolderClass(message: IMMessage): Class<out RecyclerViewHolder<*, *, *>> {
                // Custom messages without an attachment fall back to the unknown holder.
                if (message.attachment == null) {
                    return GroupUnKnowMsgViewHolder::class.java
                }
                // Assumes every attachment is a BaseMessageAttachment. Types 12 to 15 have their
                // own holders, and any other type is shown as unknown.
                val attachment = message.attachment as BaseMessageAttachment
                return when (attachment.type) {
                    12 -> ChatMsgNewMemberViewHolder::class.java
                    13 -> GroupMsgGirlFriendViewHolder::class.java
                    14 -> GroupChatMsgGiftViewHolder::class.java
                    15 -> GroupChatRedBagViewHolder::class.java
                    else -> GroupUnKnowMsgViewHolder::class.java
                }
            }

            override fun canSendAudio(): Boolean {
                return !mIsRecordingAudio
            }

            // Must include every class getViewHolderClass can return.
            override fun getViewHolderClasses(): List<Class<out RecyclerViewHolder<*, *, *>>> {
                return listOf(
                    ChatMsgTextViewHolder::class.java,
                    ChatMsgImageViewHolder::class.java,
                    ChatMsgAudioViewHolder::class.java,
                    GroupChatMsgTipViewHolder::class.java,
                    ChatMsgNewMemberViewHolder::class.java,
                    GroupChatMsgGiftViewHolder::class.java,
                    GroupMsgGirlFriendViewHolder::class.java,
                    GroupChatRedBagViewHolder::class.java,
                    GroupUnKnowMsgViewHolder::class.java
                )
            }

            override fun getContainer(): Container {
                return messageContainer
            }

            override fun onJumpOffsetChanged(count: Int) {
                unReadCount = count
                refreshHistoryPrompt()
            }

            override fun getViewHolderClass(message: IMMessage): Class<out RecyclerViewHolder<*, *, *>> {
                return when (message.msgType) {
                    MsgTypeEnum.text -> ChatMsgTextViewHolder::class.java
                    MsgTypeEnum.image -> ChatMsgImageViewHolder::class.java
                    MsgTypeEnum.audio -> ChatMsgAudioViewHolder::class.java
                    MsgTypeEnum.tip -> GroupChatMsgTipViewHolder::class.java
                    MsgTypeEnum.custom -> attachmentViewHolderClass(message)
                    else -> GroupUnKnowMsgViewHolder::class.java
                }
            }

            // Drops notification messages and keeps everything else in order. Empty input gives an
            // empty list.
            override fun filterMessages(messages: List<IMMessage>, isLoadMore: Boolean): List<IMMessage> {
                val list = ArrayList<IMMessage>()
                for (message in messages) {
                    if (shouldShowMessage(message)) {
                        list.add(message)
                    }
                }
                return list
            }

            override fun onAtUser(userID: String, nickname: String) {
                // Keeps the input open while the @ mention is inserted, because
                // shouldCollapseInputPanel checks this flag.
                setNeedHide(false)
                insertAtMember(userID, nickname, "")
            }

            override fun getMsgTypeFilter(): Array<MsgTypeEnum> {
                return arrayOf(
                    MsgTypeEnum.custom,
                    MsgTypeEnum.text,
                    MsgTypeEnum.image,
                    MsgTypeEnum.video,
                    MsgTypeEnum.audio
                )
            }

            override fun onMessageReceived(message: IMMessage) {
                presenter?.handleReceivedMessage(message)
            }

            override fun updateInitialState(loaded: Boolean) {
                // The reveal and scroll are posted so they run after layout. They read unReadCount
                // when they run, not when loading started.
                if (loaded) {
                    onLoaded?.invoke()
                    post {
                        findViewById<RecyclerView>(R.id.messageListView).visibility = View.VISIBLE
                        mMessagePanel?.setOffsetFromBottom(unReadCount)
                    }
                } else {
                    findViewById<RecyclerView>(R.id.messageListView).visibility = View.VISIBLE
                }
                // Records per user and team that this chat has loaded, which isLoadingMore reads
                // back.
                MmkvStore.putBoolean(UserRepository.getUserId(), mTeamID, true)
            }

            override fun hideLoading() {
                mCallBack?.hideLoading()
            }

            override fun showLoading() {
                mCallBack?.onShowLoading()
            }

            override fun insertAtMember(userID: String, nickname: String, content: String) {
                mAitManager?.insertAitMember(userID, nickname, content)
            }

            override fun setScrollable(visible: Boolean) {
                if (visible) {
                    getHistoryView().visibility = View.VISIBLE
                    // Type 2 marks the @ prompt, and a click on it jumps to the @ message.
                    getHistoryView().showPrompt("", 2)
                } else {
                    getHistoryView().visibility = View.GONE
                }
            }

            override fun onAvatarClick(userID: String): Boolean {
                // Internal groups show no user card and return false.
                if (mIsInternalGroup) {
                    return false
                }
                showUserInfo(userID)
                return true
            }

            override fun isLoadingMore(): Boolean {
                return MmkvStore.getBoolean(UserRepository.getUserId(), mTeamID, false)
            }

            override fun isInputEnabled(): Boolean {
                return !mIsRecordingAudio
            }

            override fun onPageChanged(count: Int) {
                if (count <= 0) {
                    findViewById<ImageView>(R.id.iv_new_message).visibility = View.GONE
                    return
                }
                findViewById<ImageView>(R.id.iv_new_message).visibility = View.VISIBLE
            }

            override fun getMessagePanel(): ChatListAdapter {
                // Only valid after initInputPanel has created the adapter.
                return mMessagePanel!!
            }

            override fun setNeedHide(needHideInput: Boolean) {
                isNeedHideInput = needHideInput
            }

            override fun getMessageListView(): RecyclerView {
                return findViewById(R.id.messageListView)
            }

            override fun onMessagesReceived(messages: List<IMMessage>) {
                for (message in messages) {
                    if (message.msgType == MsgTypeEnum.custom && message.attachment is GroupGiftMessageAttachment) {
                        val attachment = message.attachment as GroupGiftMessageAttachment
                        // Gift animation plays only when the gift has a GIF url.
                        if (attachment.giftGifUrl.isNotEmpty()) {
                            mChatGiftHelper.onGroupGiftMessage(message)
                        }
                    }
                    if (message.msgType == MsgTypeEnum.tip && message.remoteExtension != null
                        && message.remoteExtension.containsKey("tipType")
                    ) {
                        // A non-numeric tipType is ignored. Only 2 opens the girlfriend event.
                        val tipType = message.remoteExtension["tipType"].toString().toIntOrNull()
                        if (tipType != null && tipType == 2) {
                            BusUtils.post("EVENT_OPEN_GIRL_FRIEND")
                        }
                    }
                    if (isSayHello(message)) {
                        mMessagePanel?.scrollToBottom()
                    }
                }
                // Runs after the per-message handling, so sound and vibration follow any scroll.
                notifyNewMessage(messages)
            }

            override fun getLimit(): Int {
                // Messages load 100 at a time.
                return 100
            }

            override fun getItemLayoutId(): Int {
                return R.layout.nim_group_chat_message_item
            }

            override fun getLoadOffset(): Long {
                return 0L
            }

            override fun onNoMoreData() {
            }
        })
        // With no stored time for this team, the current time is used.
        mMessagePanel?.setJumpTime(MmkvStore.getLong("MMKV_ID_CHAT_LAST_TIME", mTeamID, System.currentTimeMillis()))
        mMessagePanel?.setPendingMessage(AtMessageStore.INSTANCE.getAtMessage(mTeamID))
        mMessagePanel?.attach()
        ClickUtils.setOnClick(getHistoryView()) {
            // Type 1 jumps to the first unread message and type 2 to the @ message. Any other type
            // does nothing.
            when (getHistoryView().mHistoryType) {
                1 -> mMessagePanel?.locateMessageTime()
                2 -> mMessagePanel?.jumpToPendingMessage()
            }
        }
    }

    private fun initSensor() {
        // Without a sensor service or proximity sensor, no listener is registered, and onPause and
        // onResume skip it too.
        sensorManager = activity?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        if (sensorManager != null) {
            sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        }
        val sensorManager = sensorManager
        val sensor = sensor
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    private fun shouldShowMessage(message: IMMessage): Boolean {
        if (message.msgType == MsgTypeEnum.notification) {
            return false
        }
        if (message.msgType == MsgTypeEnum.tip) {
            getTipType(message)
        }
        return true
    }

    fun handleRedBagResult(resultCode: Int) {
        mEditRedBagPopWindow?.resetSendButton()
        // Only result 113 opens the recharge page, after a 1 s delay.
        if (resultCode == 113) {
            postDelayed({ openRedBagPage() }, 1000L)
        }
    }

    fun sendRedBagMessage(roseCount: String, num: String, content: String, payType: Int, status: Int) {
        val gender = enterGroupBean?.gender
        // Only gender 1 maps to "男". Null or any other value maps to "女".
        val sex = if (gender == null || 1 != gender) "女" else "男"
        val nickname = UserRepository.getUser()?.nickname
        // Records the payment event only. Both the user id and roseCount are parsed with toInt and
        // throw on non-numeric text.
        val userId = UserRepository.getUserId().toInt()
        PaymentEvents.INSTANCE.consume(0, "", "", userId, sex, nickname, roseCount.toInt(), "发红包", "发红包", null, false)
    }

    override fun getMyGroupRole(): Int {
        return mRole
    }

    fun setupWithGroupId(
        activity: Activity,
        groupID: String,
        teamID: String,
        isInternalGroup: Boolean = false,
        onLoaded: (() -> Unit)? = null,
        historyView: HistoryMsgPrompt? = null,
        userInfView: GroupUserInfoView? = null
    ) {
        // Ids and activity must be set first, because the Containers, the bottom bar and the @
        // manager read them.
        this.activity = activity
        mGroupID = groupID
        mTeamID = teamID
        mIsInternalGroup = isInternalGroup
        mHisToryView = historyView
        mUserInfView = userInfView
        findViewById<GroupChatBottomActionView>(R.id.textMessageLayout).bindGroup(groupID, teamID, isInternalGroup)
        // The @ manager is wired after this because it attaches to mInputPanel.
        initInputPanel(onLoaded)
        initAitManager()
        initSensor()
        // Loading the unread count last still works because the scroll to unread is posted from
        // onLoadComplete.
        loadUnreadCount()
        if (isInternalGroup) {
            findViewById<View>(R.id.view_bottom_blank).visibility = View.GONE
        } else {
            findViewById<View>(R.id.view_bottom_blank).visibility = View.VISIBLE
        }
    }

    fun onFollowResult(userID: Int, type: Int) {
        // Type 2 is an unfollow. Any other type counts as a follow and also logs and toasts.
        if (type == 2) {
            BusUtils.post("EVENT_UNFOLLOW_OTHER_SUCCESS", userID)
        } else {
            BusUtils.post("EVENT_FOLLOW_OTHER_SUCCESS", userID)
            SocialEvents.INSTANCE.followUser(userID)
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_followed_success))
        }
    }

    fun hideAllInputLayouts(immediately: Boolean = true, autoCloseSoftInput: Boolean = true) {
        mInputPanel?.hideAllInputLayout(immediately, autoCloseSoftInput)
    }

    @BusUtils.Bus(tag = "EVENT_GROUP_ADD_AT_MEMBER")
    fun onAddAtMember(data: Triple<String, Boolean, GroupMemberBO>) {
        // The member is inserted only for this group and matching internal flag. The 200 ms delay
        // postpones the insertion.
        if (data.first == mGroupID && data.second == mIsInternalGroup) {
            postDelayed({ mAitManager?.insertMember(data.third) }, 200L)
        }
    }

    fun onDestroy() {
        // Unregisters from the bus and clears the viewed session first. Nulling activity makes
        // later activity-dependent calls return early.
        BusUtils.unregister(this)
        unbindChattingAccount()
        activity = null
        if (sensorManager != null && sensor != null) {
            sensorManager?.unregisterListener(sensorListener)
        }
        // Stops shared audio playback so it does not outlive the chat.
        if (MessageAudioControl.getInstance(MainApplication.getInstance()).isPlayingAudio()) {
            MessageAudioControl.getInstance(MainApplication.getInstance()).stopAudio()
        }
        presenter?.clearLoadingView()
        mInputPanel?.onDestroy()
        mMessagePanel?.detach()
        findViewById<PanelAudioRecordView>(R.id.audio_record_view).onDestroy()
        mAitManager?.reset()
    }

    @BusUtils.Bus(tag = "EVENT_FOLLOW_OTHER_SUCCESS")
    fun onFollowOther(userID: Int) {
        val mUserInfo = mUserInfView?.mUserInfo
        val value = mUserInfo?.userID?.toInt()
        if (value != null && value == userID) {
            // follow is 1 for followed, and onUnFollowOther sets 2.
            mUserInfo?.isFollow = 1
        }
        updateFollowState(userID, true)
    }

    override fun onInputPanelExpand() {
        // Loads the newest page when more can still load, otherwise scrolls within the current
        // list. Both branches then scroll to the bottom.
        if (mMessagePanel?.getMessageAdapter()?.isLoadMoreEnable() == true) {
            mMessagePanel?.reloadMessages()
        } else {
            mMessagePanel?.scrollToBottom()
        }
        mCallBack?.onInputPanelStateChanged(true)
        mMessagePanel?.scrollToBottom()
    }

    @BusUtils.Bus(tag = "EVENT_NEW_GROUP_MESSAGE")
    fun onNewGroupMessageComing(channelBean: ArrayList<MsgChannelBean>) {
        updateGroupUnread(channelBean)
    }

    fun onPause() {
        // Mirrors onResume: the sensor, audio and viewed session are released while paused.
        if (sensorManager != null && sensor != null) {
            sensorManager?.unregisterListener(sensorListener)
        }
        if (MessageAudioControl.getInstance(MainApplication.getInstance()).isPlayingAudio()) {
            MessageAudioControl.getInstance(MainApplication.getInstance()).stopAudio()
        }
        unbindChattingAccount()
        mInputPanel?.onPause()
    }

    override fun onRecordAudio() {
        // Recording is blocked when an RTC call conflicts and the toast was shown.
        if (RtcManager.INSTANCE.showConflictToast(2, true, null, false)) {
            return
        }
        mInputPanel?.switchToAudioLayout()
    }

    fun onResume() {
        val sensorManager = sensorManager
        val sensor = sensor
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        bindChattingAccount()
        mInputPanel?.onResume()
        clearUnreadState()
    }

    override fun onSelectImage() {
        val activity = activity ?: return
        ImageSelector.selectImage(activity, { _: LocalMedia, path: String ->
            presenter?.sendImage(mTeamID, path)
        }, true)
    }

    @BusUtils.Bus(tag = "EVENT_UNFOLLOW_OTHER_SUCCESS")
    fun onUnFollowOther(userID: Int) {
        val mUserInfo = mUserInfView?.mUserInfo
        val value = mUserInfo?.userID?.toInt()
        if (value != null && value == userID) {
            mUserInfo?.isFollow = 2
        }
        updateFollowState(userID, false)
    }

    fun initBottomActions() {
        findViewById<PanelAudioRecordView>(R.id.audio_record_view).mIAudioPanelContact = object : FileTransferCallback {
            override fun onFileReady(file: File, duration: Long) {
                // The flags are cleared before sending, so canSendAudio and isInputEnabled work
                // again right away.
                mIsRecordingAudio = false
                sendAudioRecord(file, duration)
                mInputPanel?.setRecordingShow(false)
                mCallBack?.onAudioRecordStateChanged(true)
            }

            override fun onStart() {
                mIsRecordingAudio = true
                mInputPanel?.setRecordingShow(true)
                mCallBack?.onAudioRecordStateChanged(false)
            }

            override fun onFailed() {
                mIsRecordingAudio = false
                mInputPanel?.setRecordingShow(false)
                mCallBack?.onAudioRecordStateChanged(true)
            }
        }
        findViewById<GroupChatBottomActionView>(R.id.textMessageLayout).mCallBack =
            object : GroupChatBottomActionView.OnActionClickListener {
                override fun onRedBagClick(view: View) {
                    // The popup is created once and reused. mGroupID is parsed with toInt and
                    // throws on a non-numeric id.
                    if (activity == null) {
                        return
                    }
                    if (mEditRedBagPopWindow == null) {
                        mEditRedBagPopWindow = RedBagEditPop(activity!!)
                    }
                    mEditRedBagPopWindow?.setSendListener { roseCounts, redBagCounts, redBagContent ->
                        presenter?.sendRedBag(roseCounts, redBagCounts, redBagContent, mGroupID.toInt())
                    }
                    mEditRedBagPopWindow?.showAtCenter()
                }

                override fun onMessageListClick(view: View) {
                    mCallBack?.onMessageListClick()
                }

                override fun onGiftClick(view: View) {
                    mCallBack?.onSendGift()
                }
            }
        val imageView = findViewById<ImageView>(R.id.iv_new_message)
        ClickUtils.setOnClick(imageView) {
            mMessagePanel?.reloadMessages()
        }
    }

    override fun sendMessage(message: IMMessage?): Boolean {
        // Returns false for null or spam, and nothing is sent then.
        if (message == null) {
            return false
        }
        if (SpamChecker.isSpamMessage(message.content, message)) {
            return false
        }
        // @ info is attached before sending, then cleared so the next message starts without
        // mentions.
        mAitManager?.applyPushOption(message)
        presenter?.checkAndSendMessage(message)
        mAitManager?.reset()
        return true
    }

    fun setGroupData(enterGroupBean: EnterGroupBean?) {
        this.enterGroupBean = enterGroupBean
        // Without group data the role falls back to 0.
        mRole = enterGroupBean?.role ?: 0
    }

    override fun shouldCollapseInputPanel() {
        // Never collapses while recording, or after an @ mention has set isNeedHideInput to false.
        if (!mIsRecordingAudio && isNeedHideInput) {
            mInputPanel?.collapse(false, true)
        }
    }

    fun registerEvents() {
        presenter?.attachLoadingView(this)
        BusUtils.register(this)
    }

    @BusUtils.Bus(tag = "EVENT_SEND_GROUP_MESSAGE")
    fun updateMessageAfterSendSuccess(message: IMMessage) {
        // Ignores send results from other sessions.
        if (message.sessionId != mTeamID) {
            return
        }
        mMessagePanel?.refreshMessageItem(message)
    }

    override fun hideLoading() {
    }

    override fun isLongClickEnabled(): Boolean {
        return true
    }

    override fun onItemFooterClick(message: IMMessage?) {
    }

    override fun onReplyMessage(message: IMMessage?) {
    }

    fun setCanAtAll(canAt: Boolean) {
    }

    override fun showLoading(flag: Boolean, message: String?, cancelable: Boolean) {
    }

    /**
     * Every method defaults to a no-op.
     */
    interface GroupChatCallback {

        fun hideLoading() {}

        fun onMessageListClick() {}

        fun onSendGift(userInfo: RoomUserInfoBean? = null) {}

        fun onAudioRecordStateChanged(isIdle: Boolean) {}

        fun onInputPanelStateChanged(expanded: Boolean) {}

        fun onShowLoading() {}
    }
}
