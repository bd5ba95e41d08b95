/*
 * Runs a live broadcast screen inside a ChatStackView. A preview panel has a check toggle, an
 * editable greeting and a start button, and a started panel shows a rose counter and a list of
 * private-message channels. Clicks and bus events go to a LiveSubPresenter, and the presenter's
 * results come back through public methods such as bindLiveInfo, resetStartButton, setReconnecting
 * and finishLiveWithResult. The canClick flag lets only one start or close request run at a time,
 * and startLive records whether the broadcast is running. Channel changes edit the adapter's data
 * list in place, save to the channel DAO, then re-sort and redraw.
 */
package com.sellelin.destiny.module.chat.subview

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.message.channel.MsgChannelDiffCallback
import app.chat.message.util.MessageManager
import app.chat.message.util.MsgChannelConverter
import app.chat.message.util.sortChannels
import app.chat.message.util.syncChannelState
import app.chat.message.util.toExtensionMap
import app.helper.UserRepository
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatStackView
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.chat.RoomDatingApplyActivity
import com.sellelin.destiny.module.chat.VideoChatFloatWindow
import com.sellelin.destiny.module.chat.VideoMeetingAndCoverListUtils
import com.sellelin.destiny.module.chat.adapter.LiveChannelMessageAdapter
import com.sellelin.destiny.module.chat.bean.EvaluationBO
import com.sellelin.destiny.module.chat.bean.LiveGainBean
import com.sellelin.destiny.module.chat.bean.LiveInfoBean
import com.sellelin.destiny.module.chat.bean.RetryEnterBean
import com.sellelin.destiny.module.chat.presenter.LiveSubPresenter
import com.sellelin.destiny.module.chat.widget.EvaluationPopupWindow
import com.sellelin.destiny.module.chat.widget.LiveInfoPopup
import com.sellelin.destiny.module.chat.widget.OneButtonTipPopup
import com.sellelin.destiny.module.chat.widget.SalutatoryEditPopupWindow
import com.sellelin.destiny.module.login.db.DestinyDataBase
import com.sellelin.destiny.module.message.bean.MsgChannelBean
import com.sellelin.destiny.module.message.bean.NimUserInfoBean
import com.sellelin.destiny.module.message.bean.OnlineUserBean
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView
import com.tencent.trtc.TRTCStatistics
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Built in code with its owning ChatStackView, which supplies the activity, navigation, RTC room
 * entry and loading display; it has no XML-style constructor, so it can't be inflated from a
 * layout.
 */
@SuppressLint("ViewConstructor")
class LiveSubView(
    private val mRoomChatContentView: ChatStackView,
    context: Context
) : ConstraintLayout(context), ChatVideoListener, LoadingView {
    /**
     * Read once at construction and used to inflate the layout; the greeting popup and the finish
     * dialog read the stack view's activity again at click time and do nothing when it is null.
     */
    private val roomChatActivity = mRoomChatContentView.roomChatActivity
    private var messageAdapter: LiveChannelMessageAdapter? = null
    private var liveGainPopup: LiveInfoPopup? = null
    private var evaluationPopup: EvaluationPopupWindow? = null
    /**
     * Greeting passed to presenter.startLive; it stays empty until bindLiveInfo or the edit popup
     * fills it.
     */
    private var salutatoryText = ""
    private val dotFrames = arrayOf(".", "..", "...")
    /**
     * Cleared when a start or close request begins, so repeated taps are dropped; set back by
     * resetStartButton, setReconnecting, finishLiveWithResult and the connection timeout.
     */
    var canClick = true
    private var currentAccount = ""
    private var liveInfo: LiveInfoBean? = null
    /**
     * Running total shown in tv_rose_count: bus events add to it, while setRoseCount replaces it.
     */
    private var roseCount = 0
    /**
     * Pending 30-second timeout started by onConnectionLost; onReady cancels it.
     */
    private var scopeJob: Job? = null
    /**
     * Set true only in showLiveStarted and false on finish or timeout; onEnter, isVideoEnabled and
     * the timeout all branch on it.
     */
    var startLive = false
    private var presenter: LiveSubPresenter? = LiveSubPresenter()
    /**
     * Used only by the connection timeout, so it is created on the first onConnectionLost.
     */
    private val mMainScope: CoroutineScope by lazy { MainScope() }
    /**
     * Rebuilt by each refreshChannelList call and handed to fetchRoseManUsers.
     */
    private val mChannelUserIds: MutableList<String> by lazy { ArrayList() }
    /**
     * Created on the first start tap and reused afterwards, so repeated starts don't stack
     * listeners.
     */
    var dotAnimator: ValueAnimator? = null

    /**
     * The layout is inflated first because every later step finds views in it; the presenter gets
     * this view as its LoadingView before fetchLiveInfo, which runs last once the views and
     * listeners exist.
     */
    init {
        LayoutInflater.from(this.roomChatActivity).inflate(R.layout.view_start_live_layout, this, true)
        this.presenter?.attachLoadingView(this)
        BusUtils.register(this)
        this.initPreviewState()
        this.bindClickListeners()
        this.presenter?.fetchLiveInfo()
    }

    /**
     * Starts on the preview panel with the toggle checked, so isMicChecked is true before any tap.
     * Video mute is set to true to match the checked state, the same pairing toggleMic uses.
     */
    private fun initPreviewState() {
        this.findViewById<ConstraintLayout?>(ViewIds.cl_preview)?.visibility = View.VISIBLE
        this.findViewById<ConstraintLayout?>(ViewIds.cl_live_start)?.visibility = View.GONE
        this.mRoomChatContentView.resetRtcState()
        // The tag holds the state because an ImageView can't report which resource it shows;
        // isMicChecked and toggleMic read only the tag.
        this.findViewById<ImageView>(ViewIds.iv_check_mic).tag = R.drawable.live_checked_icon
        this.findViewById<ImageView>(ViewIds.iv_check_mic).setImageResource(R.drawable.live_checked_icon)
        RtcManager.INSTANCE.setVideoMuted(true)
        // Lets a greeting longer than the box scroll inside it.
        this.findViewById<BLTextView?>(ViewIds.btv_salutatory)?.movementMethod =
            ScrollingMovementMethod.getInstance()
    }

    /**
     * The icon and its label both flip the toggle, and both do nothing while canClick is false, so
     * the state can't change during a pending start.
     */
    private fun bindClickListeners() {
        this.findViewById<ImageView?>(ViewIds.iv_back)?.let {
            ClickUtils.setClickListener(it) {
                this.mRoomChatContentView.removeTopSubView()
            }
        }
        this.findViewById<ImageView?>(ViewIds.iv_check_mic)?.let {
            ClickUtils.setClickListener(it) {
                if (this.canClick) {
                    this.toggleMic()
                }
            }
        }
        this.findViewById<TextView?>(ViewIds.tv_check_mic)?.let {
            ClickUtils.setClickListener(it) {
                if (this.canClick) {
                    this.toggleMic()
                }
            }
        }
        // Asks for the gain summary with the flag set to true; it is skipped until liveInfo
        // carries a room ID.
        this.findViewById<BLConstraintLayout?>(ViewIds.cl_title)?.let {
            ClickUtils.setClickListener(it) {
                val roomId = this.liveInfo?.roomInfo?.roomID
                if (roomId != null) {
                    this.presenter?.fetchLiveGain(roomId, true)
                }
            }
        }
        this.findViewById<LinearLayout?>(ViewIds.ll_btn)?.let {
            ClickUtils.setClickListener(it) {
                this.onStartLiveClicked()
            }
        }
        this.findViewById<ImageView?>(ViewIds.iv_close_live)?.let {
            ClickUtils.setClickListener(it) {
                this.confirmFinishLive()
            }
        }
        // Opens the edit popup filled with the current greeting; the callback stores the new text
        // so the next start sends it.
        val salutatoryView = this.findViewById<BLTextView>(ViewIds.btv_salutatory)
        ClickUtils.setClickListener(salutatoryView) {
            val activity = this.mRoomChatContentView.roomChatActivity ?: return@setClickListener
            val popup = SalutatoryEditPopupWindow(activity) { text ->
                this.salutatoryText = text
                this.findViewById<BLTextView>(ViewIds.btv_salutatory).text = text
            }
            popup.showWithText(this, this.salutatoryText)
        }
    }

    /**
     * Order of checks: an unchecked toggle only shows the tip row; an active video user or a
     * dating-apply activity on top shows one toast; video state shows another. Otherwise, with
     * canClick true, the button is locked, shows the loading text and dots, and startLive is sent.
     * A second tap before resetStartButton or setReconnecting hits the canClick check and does
     * nothing.
     */
    private fun onStartLiveClicked() {
        if (!this.isMicChecked()) {
            this.findViewById<LinearLayout?>(ViewIds.ll_check_tip)?.visibility = View.VISIBLE
        } else if (VideoMeetingAndCoverListUtils.findActiveVideoUser() == null &&
            com.blankj.utilcode.util.ActivityUtils.getTopActivity() !is RoomDatingApplyActivity
        ) {
            if (ChatViewCache.isInVideoState()) {
                ToastUtils.showShort(MainApplication.application.getString(R.string.str_can_not_start_live_tip2))
            } else if (this.canClick) {
                this.canClick = false
                this.findViewById<BLTextView?>(ViewIds.tv_start_live)?.text = MainApplication.application.getString(R.string.str_loading)
                this.startDotAnimation()
                this.presenter?.startLive(this.salutatoryText)
            }
        } else {
            ToastUtils.showShort(MainApplication.application.getString(R.string.str_can_not_start_live_tip))
        }
    }

    /**
     * A null tag counts as unchecked; any tag other than the unchecked drawable counts as checked.
     */
    private fun isMicChecked(): Boolean {
        val tag = this.findViewById<ImageView>(ViewIds.iv_check_mic).tag
        return tag != null && tag != R.drawable.live_un_check_icon
    }

    /**
     * The tag and icon are always set together. Checked goes with setVideoMuted(true) and
     * unchecked with false. The tip row is hidden only when the result is checked; unchecking
     * leaves it as it was.
     */
    private fun toggleMic() {
        val tag = this.findViewById<ImageView>(ViewIds.iv_check_mic).tag
        if (tag == null || tag == R.drawable.live_un_check_icon) {
            this.findViewById<ImageView>(ViewIds.iv_check_mic).tag = R.drawable.live_checked_icon
            this.findViewById<ImageView>(ViewIds.iv_check_mic).setImageResource(R.drawable.live_checked_icon)
            RtcManager.INSTANCE.setVideoMuted(true)
        } else {
            this.findViewById<ImageView>(ViewIds.iv_check_mic).tag = R.drawable.live_un_check_icon
            this.findViewById<ImageView>(ViewIds.iv_check_mic).setImageResource(R.drawable.live_un_check_icon)
            RtcManager.INSTANCE.setVideoMuted(false)
        }
        if (this.isMicChecked()) {
            this.findViewById<LinearLayout?>(ViewIds.ll_check_tip)?.visibility = View.GONE
        }
    }

    /**
     * liveInfo is stored first because the avatar, nickname and greeting below read it, and the
     * list is set up before queryChannels so an adapter exists when refreshChannelList runs.
     */
    fun bindLiveInfo(data: LiveInfoBean) {
        this.liveInfo = data
        this.initMessageList()
        this.presenter?.queryChannels { this.refreshChannelList(it) }
        ImageLoader.loadImageWithDefault(
            MainApplication.application,
            this.liveInfo?.userInfo?.avatar + OssImageUrl.getSmallSizeParams(),
            this.findViewById<CircleImageView?>(ViewIds.iv_avatar)
        )
        this.findViewById<TextView>(ViewIds.tv_nickname)?.text = this.liveInfo?.userInfo?.nickname
        this.salutatoryText = this.liveInfo?.roomInfo?.salutatoryText ?: ""
        this.findViewById<BLTextView>(ViewIds.btv_salutatory).text = this.salutatoryText
    }

    /**
     * An existing adapter is kept and bound again; only the layout manager, diff callback, empty
     * text and header are applied each time.
     */
    private fun initMessageList() {
        val messageList = this.findViewById<RecyclerView>(ViewIds.message_list)
        messageList.layoutManager = LinearLayoutManager(this.context)
        messageList.setHasFixedSize(true)
        if (this.messageAdapter == null) {
            this.messageAdapter = LiveChannelMessageAdapter()
        }
        this.messageAdapter?.setDiffCallback(MsgChannelDiffCallback())
        this.messageAdapter?.bindToRecyclerView(messageList)
        this.messageAdapter?.setEmptyText("")
        val headView = View.inflate(this.context, R.layout.view_live_channel_head_view, null)
        if (headView != null) {
            this.messageAdapter?.addHeaderView(headView)
        }
        // Item clicks report data positions, so getItem needs no header offset. The account is
        // stored and stripped of its prefix for the sub view. If the floating video window shows a
        // meeting with that same user, view type 4 opens; otherwise view type 3 opens with the
        // animation flag.
        this.messageAdapter?.setOnItemClick { position ->
            val item = this.messageAdapter?.getItem(position) as MsgChannelBean?
            this.currentAccount = item?.account ?: ""
            val removeKeyPrefix = UserRepository.removeKeyPrefix(this.currentAccount)
            this.postDelayed({ this.messageAdapter?.removeAllHeaderView() }, 500L)
            if (VideoChatFloatWindow.INSTANCE.isShowing() && VideoChatFloatWindow.INSTANCE.getMeetingUserId() == removeKeyPrefix) {
                val data = HashMap<String, Any>()
                data["KEY_USER_ID"] = removeKeyPrefix
                this.mRoomChatContentView.switchSubView(4, data)
            } else {
                val data = HashMap<String, Any>()
                data["KEY_USER_ID"] = removeKeyPrefix
                data["KEY_NEED_ANIM"] = true
                this.mRoomChatContentView.switchSubView(3, data)
            }
        }
    }

    /**
     * Bus-delivered copy of a sent message; onUnLockMessage takes the same path.
     */
    @BusUtils.Bus(tag = "EVENT_SEND_MGS_SUCCESS")
    fun onSendMsgSuccess(message: IMMessage) {
        this.updateChannelWithMessage(message)
    }

    fun onUnLockMessage(message: IMMessage) {
        this.updateChannelWithMessage(message)
    }

    /**
     * The first channel whose account equals the message session ID gets its digest, time and
     * extension, is saved and re-sorted; the early return skips the fallback. When no channel
     * matches, a new one is built from the message.
     */
    private fun updateChannelWithMessage(imMessage: IMMessage) {
        this.messageAdapter?.data?.let { channels ->
            for (channel in channels) {
                if (channel.account == imMessage.sessionId) {
                    channel.message = MessageManager.getMessageDigest(imMessage, false)
                    channel.postTime = imMessage.time
                    channel.extension = toExtensionMap(imMessage)
                    DestinyDataBase.getInstance().getMsgChannelDao().saveMsgChannel(channel)
                    this.refreshMessageList()
                    return
                }
            }
        }
        // The new item goes in at index 0, then refreshMessageList re-sorts it, so sortChannels
        // decides its final place. With no adapter the insert does nothing but the DAO save still
        // runs.
        this.addChannelItem(MsgChannelConverter.INSTANCE.fromMessage(imMessage))
        this.refreshMessageList()
    }

    /**
     * Adds to the current total: 5 roses shown, then an event with 3, gives 8.
     */
    @BusUtils.Bus(tag = "EVENT_RECEIVED_ROSE")
    fun onReceivedRose(count: Int) {
        this.setRoseCount(this.roseCount + count)
    }

    /**
     * Replaces the total outright; onGainReceived sets it from server data, and later rose events
     * add on top of that.
     */
    fun setRoseCount(count: Int) {
        this.roseCount = count
        this.findViewById<BLTextView?>(ViewIds.tv_rose_count)?.text = count.toString() + ""
    }

    @BusUtils.Bus(tag = "EVENT_CLEAR_DING")
    fun onClearDing(account: String) {
        this.clearDingForAccount(account)
    }

    @BusUtils.Bus(tag = "EVENT_CLEAR_UNREAD")
    fun onClearUnread(account: String) {
        this.clearUnreadForAccount(account)
    }

    /**
     * Acts only on the first channel for the account whose flag is 1; a channel already at 0 is
     * left alone and not saved. syncChannelState runs after the flag changes and before the row is
     * redrawn and saved.
     */
    private fun clearDingForAccount(account: String) {
        this.messageAdapter?.data?.let { channels ->
            for ((index, channel) in channels.withIndex()) {
                if (account == channel.account && channel.hasDing == 1) {
                    channel.hasDing = 0
                    syncChannelState(channel)
                    this.notifyItemAt(index)
                    DestinyDataBase.getInstance().getMsgChannelDao().saveMsgChannel(channel)
                    return
                }
            }
        }
    }

    /**
     * Only the in-memory count is cleared and the row redrawn; unlike the ding case, nothing is
     * saved to the DAO.
     */
    private fun clearUnreadForAccount(account: String) {
        this.messageAdapter?.data?.let { channels ->
            for ((index, channel) in channels.withIndex()) {
                if (channel.account == account) {
                    channel.unreadCount = 0
                    this.notifyItemAt(index)
                    return
                }
            }
        }
    }

    // Offsets the position by the header views in front of the list items.
    private fun notifyItemAt(position: Int) {
        // Nothing is notified for an empty list; with one header, data index 2 becomes adapter
        // position 3.
        if ((this.messageAdapter?.data?.size ?: 0) > 0) {
            this.messageAdapter?.notifyItemChanged(position + (this.messageAdapter?.headerLayoutCount ?: 0))
        }
    }

    /**
     * Copies avatar, name and level into the first matching channel only and redraws everything;
     * nothing is saved or re-sorted here.
     */
    private fun updateChannelUserInfo(userInfo: NimUserInfoBean) {
        this.messageAdapter?.data?.let { channels ->
            val first = channels.firstOrNull { it.account == userInfo.account } ?: return
            first.avatar = userInfo.avatar
            first.nickname = userInfo.name
            first.level = userInfo.level
            this.refreshAdapter()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAdapter() {
        this.messageAdapter?.notifyDataSetChanged()
    }

    /**
     * Each channel is compared with every online user by prefixed ID. A changed guardian type is
     * copied and synced, and each matched channel is saved whether or not it changed. The list is
     * re-sorted and redrawn once at the end; an empty input returns without a redraw.
     */
    fun updateOnlineUsers(onlineUsers: List<OnlineUserBean>) {
        if (onlineUsers.isNotEmpty()) {
            this.messageAdapter?.data?.forEach { channel ->
                onlineUsers.forEach { onlineUser ->
                    if (channel.account == UserRepository.prefixUserId(onlineUser.userID)) {
                        if (channel.guardianType != onlineUser.guardianType) {
                            channel.guardianType = onlineUser.guardianType
                            syncChannelState(channel)
                        }
                        DestinyDataBase.getInstance().getMsgChannelDao().saveMsgChannel(channel)
                    }
                }
            }
            this.refreshMessageList()
        }
    }

    /**
     * Sorts the adapter's own list in place, then redraws everything, since positions may have
     * moved.
     */
    private fun refreshMessageList() {
        this.messageAdapter?.data?.let { sortChannels(it, false) }
        this.refreshAdapter()
    }

    /**
     * Retry info is applied first because it may call showLiveStarted, which sets startLive, so
     * the branch below then takes the gain-fetch path. Before the broadcast starts, the speaker
     * stays muted.
     */
    override fun onEnter(type: Int, isNewBinding: Boolean, data: HashMap<String, Any>?) {
        this.visibility = View.VISIBLE
        // 128 keeps the screen on
        this.mRoomChatContentView.roomChatActivity?.window?.addFlags(128)
        this.animate().alpha(1.0f).setDuration(500L).start()
        this.applyRetryEnterInfo(data)
        if (!this.startLive) {
            RtcManager.INSTANCE.setSpeakerMuted(true)
        } else {
            val roomId = this.liveInfo?.roomInfo?.roomID
            if (!roomId.isNullOrEmpty()) {
                this.presenter?.fetchLiveGain(roomId)
            }
        }
    }

    /**
     * Acts only when data holds a RetryEnterBean. Its room info replaces liveInfo's, or creates
     * one. If dating info is present the started panel shows at once; otherwise video is muted and
     * the RTC room is entered again.
     */
    private fun applyRetryEnterInfo(data: HashMap<String, Any>?) {
        (data?.get("KEY_ROOM_RETRY_INFO") as? RetryEnterBean)?.let { retry ->
            retry.roomInfo?.let { roomInfo ->
                if (this.liveInfo == null) {
                    this.liveInfo = LiveInfoBean().apply { this.roomInfo = roomInfo }
                } else {
                    this.liveInfo?.roomInfo = roomInfo
                }
                if (retry.datingRoomInfo != null) {
                    this.showLiveStarted()
                } else {
                    RtcManager.INSTANCE.setVideoMuted(true)
                    this.mRoomChatContentView.enterRtcRoom(roomInfo)
                }
            }
            retry.datingRoomInfo?.let {
                // This return leaves the whole method, but since this is the last step it only
                // skips the switch when no user ID was passed.
                val userId = data?.get("KEY_USER_ID")?.toString() ?: return
                val datingData = HashMap<String, Any>()
                datingData["KEY_USER_ID"] = userId
                retry.datingStartTime?.let { startTime ->
                    datingData["KEY_ROOM_DATING_START_TIME"] = startTime.toLong()
                }
                // Opens view type 4 with the user ID and, when present, the dating start time.
                this.mRoomChatContentView.switchSubView(4, datingData)
            }
        }
    }

    /**
     * Fades out over 300 ms and then goes GONE; onEnter makes it visible again and fades alpha
     * back to 1.
     */
    override fun onViewTypeChanged(oldType: Int) {
        this.animate().alpha(0.0f).setDuration(300L).withEndAction {
            this.visibility = View.GONE
        }.start()
    }

    override fun getCurrentViewType(): Int = 2

    /**
     * Only tip messages whose remote extension has a "type" key reach handleTipMessage; other tips
     * are skipped, and non-tip messages match neither check and are ignored.
     */
    override fun onMessagesReceived(messages: List<ChatRoomMessage>) {
        for (message in messages) {
            if (message.msgType == MsgTypeEnum.tip && message.remoteExtension?.containsKey("type") != true) {
                continue
            }
            if (message.msgType == MsgTypeEnum.tip) {
                this.handleTipMessage(message)
            }
        }
    }

    @BusUtils.Bus(tag = "EVENT_REFRESH_LIVE_CHANNEL")
    fun onRefreshChannel() {
        this.presenter?.queryChannels { channels -> this.refreshChannelList(channels) }
    }

    @BusUtils.Bus(tag = "EVENT_REFRESH_USR_INFO")
    fun onRefreshUserInfo(userInfo: NimUserInfoBean) {
        this.updateChannelUserInfo(userInfo)
    }

    /**
     * Keeps only channels with an empty firstMessageText and collects their unprefixed IDs. For
     * example, three channels with one that has first-message text shows two and asks for two
     * users. A null list shows an empty list and skips the rose request.
     */
    fun refreshChannelList(channels: List<MsgChannelBean>?) {
        this.mChannelUserIds.clear()
        val filtered = ArrayList<MsgChannelBean>()
        channels?.forEach { channel ->
            if (channel.firstMessageText.isEmpty()) {
                this.mChannelUserIds.add(UserRepository.removeKeyPrefix(channel.account))
                filtered.add(channel)
            }
        }
        this.messageAdapter?.setDiffNewData(filtered)
        if (this.mChannelUserIds.isNotEmpty()) {
            this.presenter?.fetchRoseManUsers(this.mChannelUserIds)
        }
    }

    /**
     * Both close events pass closeActivity as true; only the second one carries an evaluation.
     */
    @BusUtils.Bus(tag = "EVENT_SHOW_LIVE_INFO_ALTER")
    fun onCloseLive() {
        this.closeLiveAndEvaluate(true, null)
    }

    @BusUtils.Bus(tag = "EVENT_SHOW_LIVE_INFO_ALTER_AND_EVALUATION")
    fun onCloseLiveAndEvaluation(data: EvaluationBO) {
        this.closeLiveAndEvaluate(true, data)
    }

    @BusUtils.Bus(tag = "EVENT_NEW_CHANNEL_MESSAGE")
    fun onNewMessageComing(channelBean: ArrayList<MsgChannelBean>) {
        this.mergeChannelMessages(channelBean)
    }

    /**
     * Incoming channels are matched by account. A match gets nickname, avatar, message and time,
     * and gets the unread count only when that account's chat is not open now; a match is not
     * saved here. An unmatched channel is inserted at the top and saved. The list is sorted and
     * redrawn once after the loop.
     */
    private fun mergeChannelMessages(channels: ArrayList<MsgChannelBean>) {
        for (channel in channels) {
            var found = false
            this.messageAdapter?.data?.let { existing ->
                for (existChannel in existing) {
                    if (existChannel.account == channel.account) {
                        if (!MessageManager.isInCurrentRoomChat(existChannel.account)) {
                            existChannel.unreadCount = channel.unreadCount
                        }
                        existChannel.nickname = channel.nickname
                        existChannel.avatar = channel.avatar
                        existChannel.message = channel.message
                        existChannel.postTime = channel.postTime
                        found = true
                        break
                    }
                }
            }
            if (!found) {
                this.messageAdapter?.data?.add(0, channel)
                DestinyDataBase.getInstance().getMsgChannelDao()?.saveMsgChannel(channel)
            }
        }
        this.refreshMessageList()
    }

    private fun addChannelItem(channel: MsgChannelBean?) {
        if (channel == null) return
        this.messageAdapter?.data?.add(0, channel)
        this.refreshAdapter()
        DestinyDataBase.getInstance().getMsgChannelDao()?.saveMsgChannel(channel)
    }

    /**
     * Logs the extension as JSON, then chooses a handler by the "type" value turned into a string.
     */
    private fun handleTipMessage(message: ChatRoomMessage) {
        LogUtils.d("handleLiveTipMessage:" + GsonUtils.toJson(message.remoteExtension))
        when ("${message.remoteExtension["type"]}") {
            "" -> this.handleLiveTip(message)
        }
    }

    /**
     * userID and message are read only when their keys exist, otherwise they are null. When the
     * tip names the current user, the RTC state is reset and the chat room left before the popup,
     * whose button then closes the live.
     */
    private fun handleLiveTip(message: ChatRoomMessage) {
        val userId = if (message.remoteExtension.containsKey("userID")) "${message.remoteExtension["userID"]}" else null
        val tipMessage = if (message.remoteExtension.containsKey("message")) "${message.remoteExtension["message"]}" else null
        if (UserRepository.getUserId() == userId) {
            this.mRoomChatContentView.presenter?.resetRtc()
            this.mRoomChatContentView.presenter?.leaveChatRoom()
            this.showViolationTip(tipMessage)
        }
    }

    /**
     * Called when live info can't be loaded; pops this view off the stack.
     */
    fun getLiveInfoError() {
        this.mRoomChatContentView.removeTopSubView()
    }

    /**
     * The confirm action closes with closeActivity false, so the presenter is asked for a close
     * that leaves the activity open. isVideoEnabled also uses this dialog while the live runs.
     */
    fun confirmFinishLive() {
        val activity = this.mRoomChatContentView.roomChatActivity ?: return
        val title = MainApplication.application.getString(R.string.str_sure_finish_live)
        val cancel = MainApplication.application.getString(R.string.str_cancel)
        val confirm = MainApplication.application.getString(R.string.str_tip_to_confirm)
        val cancelColor = ContextCompat.getColor(activity, R.color.c_9896A0)
        val confirmColor = ContextCompat.getColor(activity, R.color.c_ff3a38)
        ConfirmPopup(
            activity,
            false, null, null, null, null,
            title, null, null, null, null,
            cancel, cancelColor, null, null, false, null,
            confirm, confirmColor, null, null, false,
            {
                this.closeLiveAndEvaluate(false, null)
            },
            null, null
        ).showAtCenter()
    }

    // Stops the live if the connection is not back within 30 seconds. A timer from an earlier loss
    // is cancelled first, so onReady always reaches the one that runs.
    fun onConnectionLost() {
        this.scopeJob?.cancel()
        this.scopeJob = this.mMainScope.launch {
            delay(30000L)
            // Checked after the wait, so a live already ended by then does nothing; canClick is
            // restored so the start button works again.
            if (this@LiveSubView.startLive) {
                ToastUtils.showShort(MainApplication.application.getString(R.string.str_network_error_we_have_stopped_it_for_you))
                this@LiveSubView.startLive = false
                this@LiveSubView.canClick = true
                this@LiveSubView.mRoomChatContentView.closeLiveSubView(true)
            }
        }
    }

    /**
     * The canClick guard drops a second close while one is pending. Without a room ID no request
     * is sent.
     */
    private fun closeLiveAndEvaluate(closeActivity: Boolean, evaluationBO: EvaluationBO?) {
        if (!this.canClick) return
        this.canClick = false
        val roomId = this.liveInfo?.roomInfo?.roomID
        if (roomId != null) {
            this.presenter?.closeLive(roomId, closeActivity, evaluationBO)
        }
    }

    /**
     * Shown over the top activity; its button closes the live and passes closeActivity as true.
     * With no text, a default violation message is used.
     */
    fun showViolationTip(tipMessage: String?) {
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
        val popup = OneButtonTipPopup(activity) {
            this.closeLiveAndEvaluate(true, null)
        }
        val message = tipMessage ?: MainApplication.application.getString(R.string.str_violations_close_live)
        popup.showMessage(message)
    }

    @SuppressLint("")
    fun onGainReceived(data: LiveGainBean) {
        this.setRoseCount(data.roseNum)
    }

    /**
     * Does nothing while a gain popup is already showing; the host's avatar from liveInfo is put
     * into the data before display.
     */
    fun showLiveGain(data: LiveGainBean) {
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
        if (this.liveGainPopup?.isShowing == true) return
        data.avatar = this.liveInfo?.userInfo?.avatar
        this.liveGainPopup = LiveInfoPopup(activity).apply {
            this.showLiveInfo(data)
        }
    }

    /**
     * startLive is cleared first, so a connection timeout that fires later skips its stop.
     * closeActivity true destroys every sub view, false pops only this one. The gain popup, and
     * the evaluation when given, show on whatever activity is then on top.
     */
    fun finishLiveWithResult(data: LiveGainBean, closeActivity: Boolean, evaluationBO: EvaluationBO?) {
        this.startLive = false
        if (closeActivity) {
            this.mRoomChatContentView.destroyAllSubViews()
        } else {
            this.mRoomChatContentView.removeTopSubView()
        }
        this.canClick = true
        this.showLiveGain(data)
        if (evaluationBO != null) {
            this.showEvaluation(evaluationBO)
        }
        VideoMeetingAndCoverListUtils.removeExpiredUsers()
    }

    /**
     * Skipped while one is showing; a null room ID or user ID is passed as an empty string.
     */
    private fun showEvaluation(evaluationBO: EvaluationBO) {
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
        if (this.evaluationPopup?.isShowing == true) return
        this.evaluationPopup = EvaluationPopupWindow(activity, evaluationBO.list, evaluationBO.roomID ?: "", evaluationBO.userID ?: "")
        this.evaluationPopup?.show()
    }

    /**
     * Loading display is delegated to the stack view, so the presenter's progress shows there.
     */
    override fun showLoading(isLoading: Boolean, last: String?, block: Boolean) {
        this.mRoomChatContentView.showLoading(isLoading, last, block)
    }

    override fun hideLoading() {
        this.mRoomChatContentView.hideLoading()
    }

    /**
     * Counts 0 to 3 each second and repeats forever until resetStartButton or setReconnecting
     * cancels it; start restarts the same animator.
     */
    @SuppressLint("Recycle")
    private fun startDotAnimation() {
        this.findViewById<TextView?>(ViewIds.tv_dot)?.visibility = View.VISIBLE
        if (this.dotAnimator == null) {
            this.dotAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000L).apply {
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { animation -> this@LiveSubView.updateDotText(animation) }
            }
        }
        this.dotAnimator?.start()
    }

    /**
     * The modulo folds the end value 3 back to frame 0, so 0, 1, 2 and 3 show one, two, three and
     * one dot.
     */
    private fun updateDotText(animator: ValueAnimator) {
        val index = animator.animatedValue as Int
        this.findViewById<TextView>(ViewIds.tv_dot).text = this.dotFrames[index % this.dotFrames.size]
    }

    /**
     * Undoes the start tap's UI when a start doesn't go through: unlocks the button, stops the
     * dots and restores the label.
     */
    fun resetStartButton() {
        this.canClick = true
        this.dotAnimator?.cancel()
        this.findViewById<TextView?>(ViewIds.tv_dot)?.visibility = View.GONE
        this.findViewById<BLTextView?>(ViewIds.tv_start_live)?.text = MainApplication.application.getString(R.string.str_start_live)
    }

    /**
     * Either way the dots stop and the button unlocks; success switches to the started panel,
     * failure restores the start label.
     */
    override fun setReconnecting(success: Boolean) {
        this.dotAnimator?.cancel()
        this.findViewById<TextView?>(ViewIds.tv_dot)?.visibility = View.GONE
        this.canClick = true
        if (success) {
            this.showLiveStarted()
        } else {
            this.findViewById<BLTextView?>(ViewIds.tv_start_live)?.text = MainApplication.application.getString(R.string.str_start_live)
        }
    }

    /**
     * Enters the RTC room again with the current room info; does nothing before room info exists.
     */
    fun refreshRoomInfo() {
        this.liveInfo?.roomInfo?.let { this.mRoomChatContentView.enterRtcRoom(it) }
    }

    /**
     * Stops the stream by ID (an empty ID when none is known), marks the live as running, unmutes
     * the speaker and swaps the panels. A per-user first-start flag is then stored as false under
     * a key that includes the user ID.
     */
    private fun showLiveStarted() {
        val streamId = this.liveInfo?.roomInfo?.streamID ?: ""
        RtcManager.INSTANCE.stopStream(streamId)
        this.startLive = true
        RtcManager.INSTANCE.setSpeakerMuted(false)
        this.findViewById<ConstraintLayout?>(ViewIds.cl_preview)?.visibility = View.GONE
        this.findViewById<ConstraintLayout?>(ViewIds.cl_live_start)?.visibility = View.VISIBLE
        MmkvStore.putBoolean(
            "MMKV_USER_IS_FIRST_START_LIVE",
            "MMKV_USER_IS_FIRST_START_LIVE" + UserRepository.getUserId(),
            false
        )
    }

    /**
     * While live, a video request is turned into the finish dialog and reported as handled;
     * otherwise the interface default decides.
     */
    override fun isVideoEnabled(): Boolean {
        if (this.startLive) {
            this.confirmFinishLive()
            return true
        }
        return super<ChatVideoListener>.isVideoEnabled()
    }

    override fun attachActivity(activity: Activity) {
    }

    /**
     * Clears the account stored by the last list tap.
     */
    override fun onResume() {
        this.currentAccount = ""
    }

    override fun onPause() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super<ChatVideoListener>.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Unregisters from the bus so events stop reaching this view, then stops audio.
     */
    override fun onDestroy() {
        BusUtils.unregister(this)
        RtcManager.INSTANCE.stopAudio()
    }

    override fun onMicStateChanged(muted: Boolean) {
        super<ChatVideoListener>.onMicStateChanged(muted)
    }

    override fun onStatistics(statistics: TRTCStatistics) {
        super<ChatVideoListener>.onStatistics(statistics)
    }

    override fun onUserVideoChanged(userId: String, hasVideo: Boolean) {
        super<ChatVideoListener>.onUserVideoChanged(userId, hasVideo)
    }

    override fun onUserAudioChanged(userId: String, hasAudio: Boolean) {
        super<ChatVideoListener>.onUserAudioChanged(userId, hasAudio)
    }

    /**
     * The connection came back, so the pending 30-second stop is cancelled.
     */
    override fun onReady() {
        this.scopeJob?.cancel()
    }
}
