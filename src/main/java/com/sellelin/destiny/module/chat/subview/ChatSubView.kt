/*
 * Runs one conversation page inside a ChatStackView. It inflates the chat layout, wires the title
 * bar, bottom bar, text and audio input and gift panel, hosts the message list through a
 * ChatListAdapter, and drives the paid video-date and live-blur flows. onEnter sets chatType and
 * reads the stack's parameters; bindEnterChatBean then applies the session data and rebuilds the
 * list only when the account changed. Room tip messages arrive through onMessagesReceived and are
 * routed by type code, and app events arrive through BusUtils-tagged methods. Call start time,
 * block flags and the partner's online flag live in the companion and MmkvStore, so they outlive
 * one view.
 */
package com.sellelin.destiny.module.chat.subview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.event.SocialEvents
import app.analytics.event.PaymentEvents
import app.chat.message.util.getRewardAmount
import app.chat.message.util.hasReplyReward
import app.chat.message.util.isAdTip
import app.chat.message.util.isChargedMessage
import app.chat.message.util.isDingActive
import app.chat.message.util.isDingAttachment
import app.chat.message.util.isDingReturnAttachment
import app.chat.message.util.isRewardExpired
import app.chat.message.util.isRewardReceived
import app.chat.message.util.isRewardTipInserted
import app.chat.message.util.toExtensionMap
import app.chat.message.util.MessageManager
import app.chat.message.util.isRedEnvelope
import app.chat.messages.ChatContact
import app.chat.messages.ChatListAdapter
import app.helper.ConfigHelper
import app.helper.LikeHelper
import app.helper.TraceHelper
import app.helper.UserRepository
import app.im.message.TipMessageFactory
import global.core.app.im.message.VideoStateMessenger
import app.resources.ViewIds
import app.shared.core.panel.recharge.RechargeSource
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.VibrateUtils
import com.gyf.immersionbar.ImmersionBar
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup
import com.luck.picture.lib.dialog.PictureCustomDialog
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nim.uikit.business.session.audio.MessageAudioControl
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView
import com.netease.nim.uikit.business.session.module.Container
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder
import com.netease.nim.uikit.support.permission.MPermission
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLFrameLayout
import com.noober.background.view.BLTextView
import com.opensource.svgaplayer.SVGAImageView
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.helper.bean.GiftInfoBean
import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO
import com.sellelin.destiny.module.chat.AutoCallbackFloat
import com.sellelin.destiny.module.chat.ChatStackView
import com.sellelin.destiny.module.chat.ChatViewCache
import app.common.core.chat.session.ChatSessionCache
import com.sellelin.destiny.module.chat.FloatingWindowManager
import com.sellelin.destiny.module.chat.PrivateCallActivity
import com.sellelin.destiny.module.chat.RoomChatActivity
import com.sellelin.destiny.module.chat.VideoChatFloatWindow
import com.sellelin.destiny.module.chat.bean.BigGiftBo
import com.sellelin.destiny.module.chat.bean.EnterChatBean
import com.sellelin.destiny.module.chat.bean.EvaluationBO
import com.sellelin.destiny.module.chat.bean.GiftMessageBO
import com.sellelin.destiny.module.chat.bean.OffVideoDatingBean
import com.sellelin.destiny.module.chat.bean.PrivateCallBO
import com.sellelin.destiny.module.chat.bean.RemoveLiveBlurBean
import com.sellelin.destiny.module.chat.bean.SuperLikeReturn
import com.sellelin.destiny.module.chat.effect.ChatGiftPopPresenter
import com.sellelin.destiny.module.chat.effect.PermissionRequester
import com.sellelin.destiny.module.chat.presenter.ChatPresenter
import com.sellelin.destiny.module.chat.subview.GiftButtonPagLoader
import com.sellelin.destiny.module.chat.subview.ScopeFactory
import com.sellelin.destiny.module.chat.subview.SuperLikePagLoader
import com.sellelin.destiny.module.chat.widget.BalanceLessPopupWindow
import com.sellelin.destiny.module.chat.widget.BalanceNotEnoughView
import com.sellelin.destiny.module.chat.widget.BottomInputView
import com.sellelin.destiny.module.chat.widget.ChatBottomActionView
import com.sellelin.destiny.module.chat.widget.ChatDatingMessageView
import com.sellelin.destiny.module.chat.widget.ChatTitleView
import com.sellelin.destiny.module.chat.widget.ConfirmPopup as ChatConfirmPopup
import com.sellelin.destiny.module.chat.widget.EvaluationPopupWindow
import com.sellelin.destiny.module.chat.widget.FileTransferCallback
import com.sellelin.destiny.module.chat.widget.GiftPopupCallback
import com.sellelin.destiny.module.chat.widget.LiveFunctionPopup
import com.sellelin.destiny.module.chat.widget.OneButtonTipPopup
import com.sellelin.destiny.module.chat.widget.PanelAudioRecordView
import com.sellelin.destiny.module.chat.widget.SendGiftView
import com.sellelin.destiny.module.chat.widget.SwipeRevealLayout
import com.sellelin.destiny.module.chat.widget.ViewClickCallback
import com.sellelin.destiny.module.login.bean.UserInfoBO
import com.sellelin.destiny.module.message.bean.NimUserInfoBean
import com.sellelin.destiny.module.mine.bean.RoseCountBean
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.module.room.view.ChargeMoneyPopupWindow
import com.sellelin.destiny.module.room.view.WaitAnswerDialog
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO
import com.sellelin.destiny.nim.attachment.BaseMessageAttachment
import com.sellelin.destiny.nim.attachment.GiftMessageAttachment
import com.sellelin.destiny.nim.attachment.GiftSystemMessageAttachment
import com.sellelin.destiny.nim.viewholder.ChatGirlFriendRoomViewHolder
import com.sellelin.destiny.nim.viewholder.ChatGirlGroupShareViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgAudioViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgDingReturnViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgDingViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgGiftSystemViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgGiftViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgImageViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgRemoveBlurStatusViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgTextViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgTipViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgVideoStatusViewHolder
import com.sellelin.destiny.nim.viewholder.UnKnowMsgViewHolder
import com.sellelin.destiny.nim.viewholder.ViewAdTipViewHolder
import com.sellelin.destiny.push.bean.ReplyMsgInfoBO
import com.sellelin.destiny.push.bean.VideoChatMsgBO
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.CountdownManager
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.GenderUtils
import com.sellelin.destiny.utils.ImageSelector
import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.SoundPlayer
import com.sellelin.destiny.utils.SpamChecker
import com.sellelin.destiny.utils.TouchHitTester
import com.tencent.trtc.TRTCStatistics
import java.io.File
import java.util.HashMap
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * 会话详情
 */
@SuppressLint("ViewConstructor")
class ChatSubView(
    val mRoomChatContentView: ChatStackView,
    context: Context
) : SwipeRevealLayout(context), ChatVideoListener, LoadingView, ModuleProxy {
    /**
     * Prefixed IM account of the other user. applyEnterArgs sets it from KEY_USER_ID through
     * UserRepository.prefixUserId, and server calls strip the prefix again with removeKeyPrefix.
     * onDestroy clears it.
     */
    var mAccount = ""
    /**
     * Only P2P is ever assigned, so the IM containers, the dating message view and
     * setChattingTarget all open the conversation as a one-to-one session.
     */
    private var sessionType = SessionTypeEnum.P2P
    /**
     * Created with the view. init attaches this view as its loading view, so presenter work shows
     * and hides the stack's loading indicator through showLoading and hideLoading; onDestroy
     * detaches it with clearLoadingView.
     */
    var chatPresenter: ChatPresenter? = ChatPresenter()
    /**
     * Resolved on first use rather than at construction, because it searches the grandparent of
     * this view for svg_gift, and that only exists once the view sits in its stack. The presenter
     * it builds queues and plays system gift effects.
     */
    private val mChatGiftHelper by lazy {
        (parent.parent as View).findViewById<SVGAImageView>(R.id.svg_gift).let {
            ChatGiftPopPresenter(null, it)
        }
    }
    private val lazyScope by lazy { ScopeFactory.instance }
    /**
     * Set by onEnter before anything else reads it. Value 3 keeps the text message list and the
     * mystery blur flow, while 4 starts the RTC room, the call clock and the dating bottom bar.
     * onPause, isVideoEnabled and onConnectionLost also branch on it.
     */
    var chatType = 3
    /**
     * Set false when loadGiftInfo opens the gift panel, and true again when expandGiftView closes
     * it or shouldCollapseInputPanel runs.
     */
    private var collapseRequested = true
    /**
     * True only between the record panel's onStart and its onFileReady or onFailed callback.
     */
    private var inputLocked = false
    /**
     * Guards stopDatingRoom against a second close request. It drops to false when the close is
     * sent and returns to true in onOffDating once the presenter reports the date closed.
     */
    var canClick = true

    /**
     * Read from KEY_NEED_SHOW_DATING_STATE, true when absent, and passed to
     * ChatTitleView.loadUserInfo each time the title is reloaded.
     */
    private var isAudioShown = true

    /**
     * Marks that the current date has already been closed. onOffDating sets it and startCallTimer
     * clears it; both the free-time expiry in the call clock and endDatingIfMatched skip
     * stopDatingRoom while it is true.
     */
    var hasOffice = false

    /**
     * Taken from KEY_IS_LESS_MONEY. When it is set and chatType is 3, bindEnterChatBean posts the
     * low-balance popup after the current pass.
     */
    private var isReadOpened = false
    private var isFollowed: Boolean? = false

    /**
     * Taken from KEY_LAUNCH_OUTSIDE. On any entry that is not the first, onEnter then posts
     * dismissPopups.
     */
    private var isGiftPanelShown = false

    /**
     * Taken from KEY_IS_CALLBACK. While it is true, onMicStateChanged returns before sending the
     * live message or tearing the call down.
     */
    private var isGiftBoxShowing = false
    /**
     * Profile passed under KEY_NEED_SEND_SUPER_LIKE. A non-empty superLikeType makes onEnter post
     * onSuperLikeClick, and onSendSuperLike retries the like for this user after a recharge.
     */
    private var userHomeInfo: UserHomeInfoBO? = null
    /**
     * Room of the current call, taken from KEY_ROOM_INFO or setRoomInfo. bindEnterChatBean copies
     * it into datingRoomInfo when chatType 4 arrives without one. A failed join in
     * onMicStateChanged, or onDestroy, clears it.
     */
    private var roomInfo: RoomInfoBO? = null
    private var switchState: Boolean? = false
    /**
     * One-second timer that drives the call clock. startCallTimer registers it with
     * CountdownManager, and resetCallState and releaseResources unregister it, so the clock stops
     * whenever the call state is reset.
     */
    private val helper = CountdownTimer(1000)
    /**
     * True when the session's datingRoomInfo has a freeExperienceTime above zero.
     * endDatingIfMatched ignores hang-up messages unless it is set, and the creator's evaluation
     * popup in onOffDating is offered only when it is not.
     */
    private var datingStarted = false
    /**
     * freeVideoDatingTimes from the session, 0 when missing. A value of exactly 1 makes
     * onVideoDatingAgreed post EVENT_REFRESH_FREE_EXPERIENCE_UI.
     */
    private var freeExperienceCounts = 0
    private var overlayView: View? = null
    /**
     * The live-blur confirm popup. Its dismiss listener sets this back to null, and
     * onLiveStreamEnded and onConnectionLost close it if it is still open.
     */
    private var popupView: ConfirmPopup? = null
    /**
     * Waiting dialog shown after a blur-removal request. The agree, refuse and live-stream-end
     * handlers dismiss it, and so does dismissPopups.
     */
    private var blurDialog: WaitAnswerDialog? = null

    /**
     * Non-null exactly while a mystery blur countdown is registered with CountdownManager.
     * startRemoveBlurCountdown uses it to avoid a second timer, and onResume uses it to reapply
     * the unblur.
     */
    private var countdownTimer: CountdownTimer? = null
    /**
     * Copied from the session's isCanSendDing, then kept in step with the ding footer by
     * setDingState.
     */
    private var canSendDing = true

    /**
     * Number of roses the last super like was short of, stored by onRoseNotEnough. onSendSuperLike
     * sends the like again only when a recharge reaches this number.
     */
    private var pendingCount = 0

    private var isSendingGift = false
    /**
     * Coroutine that consumes eventChannel. cancelPendingJobs stops it before
     * startSuperLikeAnimate starts a new loop, so one loop runs at a time.
     */
    private var giftJob: Job? = null

    /**
     * Ticker created in startSuperLikeAnimate with the same 8-second initial delay and period.
     * Each Unit it emits plays the super-like PAG once.
     */
    private var eventChannel: ReceiveChannel<Unit>? = null
    /**
     * Overwritten by every off-dating tip from its mAmount field; a missing or non-numeric value
     * gives 0.
     */
    var mAmount = 0
    /**
     * Recharge popup. showChargeWindow and showChargeWindowWithCallback build a new one only when
     * none is showing, and onSuperLikeError closes it one second after a shortage error.
     */
    private var chargePopup: ChargeMoneyPopupWindow? = null
    /**
     * Built by initMessagePanel, so it is null until the first session data for a new account
     * arrives. Calls made before that are skipped by the safe calls.
     */
    private var inputPanel: InputPanel? = null
    /**
     * List adapter of this conversation. When the account changes, bindEnterChatBean detaches the
     * old one and initMessagePanel replaces it.
     */
    var mMessagePanel: ChatListAdapter? = null
    /**
     * Session data set by bindEnterChatBean and cleared by onDestroy. Handlers read it through
     * safe calls, so tips that arrive before it is set fall back to their defaults.
     */
    var mChatInfo: EnterChatBean? = null
    /**
     * Evaluation popup. Both show methods return without change while one is showing.
     */
    private var replyPopup: EvaluationPopupWindow? = null

    private val lazyMessageHelper: PAGFile by lazy {
        SuperLikePagLoader.instance()
    }
    private val lazyFemaleFlag: PAGFile by lazy {
        GiftButtonPagLoader.instance()
    }
    /**
     * 8000 ms. The ticker uses it both as the first delay and as the period between super-like
     * animation rounds.
     */
    private val delayMillis: Long = 8000L
    /**
     * Gate of startVideoDating. It is cleared before the permission check and set again when the
     * attempt hits a conflict, is refused or is cancelled, and when setRoomInfo receives the room.
     */
    var canCreate = true

    private var voiceSelected: Boolean? = null
    private var videoSelected: Boolean? = null
    private var dingJob: Job? = null
    /**
     * Device-control menu from showChargeMenu. A block or mute message aimed at the current user
     * closes it, as does entering a view whose chatType is not 4.
     */
    private var blockDialog: LiveFunctionPopup? = null
    /**
     * Dismissed by kickUser if it is still showing when the call ends.
     */
    private var pictureDialog: PictureCustomDialog? = null

    private var isBlockedByPeer = false

    // 体验结束弹窗
    var expPopup: ConfirmPopup? = null
    // 悬浮窗权限弹窗
    private var popupWindow: ConfirmPopup? = null
    /**
     * Gender code of the other user from the session. The gift target, the ding texts and the list
     * adapter read it.
     */
    var targetUserGender = 0

    // sensor
    private var sensorManager: SensorManager? = null
    /**
     * Stays null on devices without a proximity sensor. Every register and unregister of
     * proximityListener checks it first.
     */
    private var proximitySensor: Sensor? = null
    /**
     * Pending 30-second teardown started by onConnectionLost; onReady and releaseResources cancel
     * it.
     */
    private var coroutineJob: Job? = null
    /**
     * True from setRoomInfo until a failed join or leaveVideoDating(true). Paid time is only
     * counted down, and the free-time end only closes the room, while it is set. kickUser stops
     * the server room timer only when it is true.
     */
    private var callConnected: Boolean = false

    // 距离传感器为 0 时切换到听筒模式
    private val proximityListener = object : SensorEventListener {
        // values[0] is the distance reading. Only an exact 0 turns on earpiece mode for voice
        // playback; any other reading, for example 5.0, switches back to the speaker.
        override fun onSensorChanged(event: SensorEvent) {
            if (0.0f == event.values[0]) {
                MessageAudioControl.getInstance(mRoomChatContentView.roomChatActivity)
                    .setEarPhoneModeEnable(true)
            } else {
                MessageAudioControl.getInstance(mRoomChatContentView.roomChatActivity)
                    .setEarPhoneModeEnable(false)
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }
    }

    private var mysteryUserJoined = false
    private var cancelSessionStarted = false
    private var limitAllLock = false
    private var sendGiftBlank: View? = null
    private var contentView: View? = null
    private var messageManager: MessageManager? = null
    private var mIsWatch = false

    private val pagSuperLike: PAGFile by lazy { PAGFile.Load(context.assets, "videoevent.pag") }

    /**
     * Loaded from assets on first use and shared by the looping super-like animation and the
     * one-shot send-gift animation.
     */
    private val pagSendGift: PAGFile by lazy { PAGFile.Load(context.assets, "newgiftevent.pag") }

    /**
     * Scope of the disconnect job in onConnectionLost, created on first use.
     */
    private val mMainScope: CoroutineScope by lazy { MainScope() }

    /**
     * Whether applyEnterArgs saw the same account again. bindEnterChatBean rebuilds the message
     * and input panels only when this is false.
     */
    private var isInitialized = false
    private var ignoredView: View? = null
    private var isSensorRegistered = false
    private var dingTipRootView: View? = null
    private var pendingJob: Job? = null
    /**
     * Null until the session names a non-zero payUserID. Every assignment is forwarded to
     * BottomInputView.setMIsPayUser.
     */
    var mIsPayUser: Boolean? = null
        set(value) {
            field = value
            findViewById<BottomInputView>(ViewIds.textMessageLayout).setMIsPayUser(value)
        }
    private var isTextChatMode = false
    /**
     * True when datingRoomInfo.creatorID is the current user. The creator starts the server room
     * timer and is offered the evaluation popup in onOffDating.
     */
    private var isRoomCreator: Boolean = false
    private var isLocked: Boolean? = null
    private var anchorView: View? = null
    /**
     * While it is true, a tap outside the bottom controls does not hide the input panels in
     * dispatchTouchEvent.
     */
    private var mIsNotAppearInputLayout: Boolean = false
    private val gifAnimationTime: Long = 0
    /**
     * Footer built by getExtraFooterView. showDingTip checks whether its tip text is visible.
     */
    var mFootView: View? = null
    var mIsCanUserDing = false
    /**
     * Cancelled and cleared by stopShowDingJob and onDestroy.
     */
    var mShowDingJob: Job? = null
    var mFreeExperienceCounts = 0
    var mIsFree = false
    private var mIsCollapsed = false
    /**
     * 5000 ms, returned by getFirstDelayTime.
     */
    private val mFirstDelayTime: Long = 5000
    /**
     * Threshold compared with rechargeNum in chargeRoseCount when the recharge source is 1014.
     */
    private var mSuperLikeRoseCount = 0
    // When set, requests to collapse the input panel are ignored
    private var ignoreCollapse: Boolean = false
    private var isDestroyed: Boolean = false
    /**
     * Set once the greeting text has been scheduled, so reloading an empty list does not send it
     * twice.
     */
    var isShowSalutatoryMessage: Boolean = false
    /**
     * Cleared by EVENT_UNLOCK_VIDEO_CHAT. The list adapter treats null as locked.
     */
    var mIsVideoLocked: Boolean? = false

    /**
     * Shared by every ChatSubView in the process, so the call start time, block flags and online
     * flag survive when the stack swaps one sub view for another.
     */
    companion object Members {
        var isFirstShow = true
        private var lastTime = 0L
        private var lastUpdateTime = 0L
        /**
         * Admin block of the mic. It is read from MmkvStore under the current user id, set by
         * handleBlockMessage, and cleared when a new call starts or the call state is reset.
         */
        var hasBlockMic: Boolean
        var hasBlockVideo: Boolean
        /**
         * Whether exactly two members were in the chat room at the last member-list tip. While it
         * is false, the call clock closes the gift panel once 60 seconds have passed.
         */
        var targetUserOnline: Boolean
        /**
         * JSON of a ReplyMsgInfoBO, read once from KEY_REPLY_MSG_ID_LIST when the companion is
         * first used. applyReplyMessages parses it for the current account.
         */
        private var lastRoomId: String
        private var lastCallTime: Long = 0L
        /**
         * Epoch milliseconds of the call start; a value above 0 means a call is running.
         * startCallTimer uses it to keep the clock when the view is re-entered, and resetCallState
         * uses it to decide whether to play the end sound.
         */
        private var callStartMillis: Long = 0L //开始约会的时间
        const val KEY_NEED_SEND_SUPER_LIKE = "KEY_NEED_SEND_SUPER_LIKE"
        const val KEY_LAUNCH_OUTSIDE = "KEY_LAUNCH_OUTSIDE"
        var canShowNobleTip = true
        /**
         * Time of the last room-status report. It is shared so the 20-second throttle in
         * onStatistics holds across views.
         */
        private var lastStatisticsTime = 0L
        var mIsShowingMysterySnackbar = false
        var hasActiveCall: Boolean = false
            private set
        var isInDateMode: Boolean = false
            private set
        var isChatPaused: Boolean = false
        private var collapsed = false
        private var inChat = false
        private var inCall = false
        private var matching = false
        private var showing = false

        /**
         * Runs once, on first use of the companion, with whatever UserRepository.userId holds at
         * that moment. loadBlockFlags reads the two block flags again for each new view.
         */
        init {
            hasBlockMic = MmkvStore.getBoolean(UserRepository.userId, "MMKV_HAS_BLOCK_MIC", false)
            hasBlockVideo = MmkvStore.getBoolean(UserRepository.userId, "MMKV_HAS_BLOCK_VIDEO", false)
            targetUserOnline = MmkvStore.getBoolean(UserRepository.userId, "MMKV_TARGET_USER_HAS_ONLINE", false)
            lastRoomId = MmkvStore.getString(UserRepository.userId, "KEY_REPLY_MSG_ID_LIST") ?: ""
        }

        @JvmStatic
        fun isTargetUserOnline(): Boolean = targetUserOnline

        /** The admin blocked the mic in a video date: it is not opened or requested again. */
        @JvmStatic
        fun isMicBlocked(): Boolean = hasBlockMic

        /** The admin blocked the camera in a video date. */
        @JvmStatic
        fun isVideoBlocked(): Boolean = hasBlockVideo

        fun setCollapsed(value: Boolean) {
            collapsed = value
        }

        fun setFirstLaunch(firstLaunch: Boolean) {
            isFirstShow = firstLaunch
        }

        fun isInChat(): Boolean {
            return inChat
        }

        fun isInCall(): Boolean {
            return inCall
        }

        fun isMatching(): Boolean {
            return matching
        }

        fun setMatching(value: Boolean) {
            matching = value
        }

        fun setShowing(value: Boolean) {
            showing = value
        }

        private val dismissChargePopupSafely = { popup: ChatSubView ->
            popup.chargePopup?.dismiss()
        }

        private val dismissChargePopupLater = { popup: ChatSubView ->
            popup.chargePopup?.dismiss()
        }

        private fun ignoreView(view: View) {}
    }

    /**
     * Order matters. The layout must be inflated before any findViewById, and BusUtils
     * registration must happen before tagged events can reach this view. setupViewState then binds
     * the listeners and the status-bar margin, the proximity sensor is registered, and the
     * super-like animation loop starts.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.fragment_message_chat, this, true)
        chatPresenter?.attachLoadingView(this)
        BusUtils.register(this)
        loadBlockFlags()
        setupViewState()
        registerProximitySensor()
        startSuperLikeAnimate()
    }

    private val checkInterval = 30L

    // ---- from ChatSubView.kt ----
    private fun showReplyPopup(
        roomIds: ArrayList<String>,
        userId: String?,
        cloudInfoBO: OffVideoDatingBean?
    ) {
        // Needs a top activity and does nothing while an evaluation popup is showing. Other popups
        // are closed first, so only this one stays. Without dating data, the duration falls back
        // to "0" and the coin count to 0.
        val chatActivity = ActivityUtils.getTopActivity() ?: return
        if (replyPopup?.isShowing == true) return
        dismissPopups()

        val evaluationPopup = EvaluationPopupWindow(
            chatActivity,
            roomIds,
            mChatInfo?.datingRoomInfo?.roomID ?: "",
            userId ?: "",
            cloudInfoBO?.datingDuration ?: "0",
            cloudInfoBO?.datingCoin ?: 0
        )
        replyPopup = evaluationPopup
        evaluationPopup.show()
    }

    /**
     * Same guard and popup as showReplyPopup, but the feedback list, room and user come from an
     * EvaluationBO instead of the session.
     */
    internal fun showEvaluationPopup(cloudInfoBO: EvaluationBO) {
        val chatActivity = ActivityUtils.getTopActivity() ?: return
        if (replyPopup?.isShowing == true) return
        dismissPopups()

        val evaluationPopup = EvaluationPopupWindow(
            chatActivity,
            cloudInfoBO.list,
            cloudInfoBO.roomID ?: "",
            cloudInfoBO.userID ?: "")
        replyPopup = evaluationPopup
        evaluationPopup.show()
    }

    /**
     * Returns without showing anything when no activity is on top or the experience-end popup is
     * already open. Otherwise it opens the low-balance popup through showTipDialog.
     */
    private fun showExperienceEndPopup(content: String) {
        ActivityUtils.getTopActivity() ?: return
        if (expPopup?.isShowing == true) return
        showTipDialog("体验结束充钱")
    }

    /**
     * Each toggle in the menu acts in three steps. It changes the local RTC state, writes a local
     * notice through VideoStateMessenger, and sends a type 1018 tip to the dating chat room, which
     * the other side turns into its own notice in handleBlockNotice. Nothing opens while the
     * activity is finishing or destroyed.
     */
    private fun showChargeMenu(view: View) {
        val chatActivity = mRoomChatContentView.roomChatActivity ?: return
        if (chatActivity.isFinishing || chatActivity.isDestroyed) {
            return
        }

        blockDialog = LiveFunctionPopup(chatActivity)
        blockDialog?.setListener(object : LiveFunctionPopup.LiveFunctionListener{
            override fun onPictureClick() {
                onSelectImage()
            }

            override fun onVideoStateChanged(isBuy: Boolean) {
                // The video toggle drives toggleVideoState, which switches the avatar stream and
                // starts or stops RTC audio. It is announced with isVideo true.
                toggleVideoState(isBuy)
                VideoStateMessenger.notifyVideoState(
                    this@ChatSubView.mAccount, MainApplication.application.getString(R.string.str_you), true, isBuy, mMessagePanel?.getLastMessage()?.time
                )
                sendVideoStateMessage(true, isBuy)
            }

            override fun onMicStateChanged(isBuy: Boolean) {
                // The mic toggle drives toggleMicState, which starts, stops or mutes RTC video. It
                // is announced with isVideo false.
                toggleMicState(isBuy)
                VideoStateMessenger.notifyVideoState(
                    this@ChatSubView.mAccount, MainApplication.application.getString(R.string.str_you), false, isBuy, mMessagePanel?.getLastMessage()?.time
                )
                sendVideoStateMessage(false, isBuy)
            }
        })
        blockDialog?.showMenu(view)
    }

    /**
     * 处理神秘卡逻辑
     *
     * @param data 用户会话信息
     * @param isPaging 为 true 时先把开始时间由秒换算为毫秒
     */
    private fun applyMysteryState(data: EnterChatBean, isPaging: Boolean) {
        // The blur button always opens the confirm popup for this session, whichever branch runs
        // below.
        val ivRemoveLiveBlur = findViewById<ImageView>(R.id.iv_remove_live_blur)
        ClickUtils.setClickListener(ivRemoveLiveBlur){
            showRemoveLiveBlurAlert(data)
        }
        // 神秘卡剩余秒数
        var countdown = 0
        if (data.mysteryStartTime > 0) {
            // Only bindEnterChatBean passes true. The bean is changed in place, so the start time
            // is already in milliseconds when onResume or onRemoveLiveBlurSuccess call again with
            // false.
            if (isPaging) {
                data.mysteryStartTime = data.mysteryStartTime * 1000
            }
            // Seconds left = configured duration (60 when missing) minus whole seconds elapsed
            // since the start. Example: a duration of 60 with a start 25 000 ms ago gives 35. A
            // start 70 s ago gives -10, so the else branch runs.
            countdown = ((data.mysteryConfig?.duration ?: 60) - (System.currentTimeMillis() - data.mysteryStartTime) / 1000).toInt()
        }
        if (countdown > 0) {
            // The creator runs the countdown only while the other user is live and no session of
            // type 2 is cached. Anyone else runs it only when such a session exists.
            if (data.mysteryCreateUserID == UserRepository.userId) {
                // 开启卡片的用户
                if (data.isOtherLiving) {
                    if (!ChatViewCache.hasSessionWith(2)) {
                        startRemoveBlurCountdown(countdown)
                    }
                }
            } else {
                //未开卡人
                if (ChatViewCache.hasSessionWith(2)) {
                    startRemoveBlurCountdown(countdown)
                }
            }
        } else {
            // With no time left, status 0 leaves the button as it is. Otherwise the button shows
            // when no session of type 2 or 4 is cached and the other user is live.
            if (data.mysteryStatus == 0) return
            if (!ChatViewCache.hasSessionWith(2) && !ChatViewCache.hasSessionWith(4) && data.isOtherLiving) {
                ivRemoveLiveBlur.visibility = VISIBLE
            }
        }
    }

    /**
     * 把已保存的回复消息 ID 交给当前会话的消息面板
     */
    private fun applyReplyMessages() {
        // An unreadable stored record ends here. Ids are applied only when the record's target,
        // after adding the key prefix, is this conversation.
        if (lastRoomId.isNotEmpty()) {
            val replyMsg =
                JsonUtils.fromJson2(lastRoomId, ReplyMsgInfoBO::class.java) ?: return
            if (UserRepository.prefixUserId(replyMsg.targetUserID ?: "") == mAccount) {
                replyMsg.replyMsgIdList?.let {
                    mMessagePanel?.markReplied(it)
                }
            }
        }
    }

    /**
     * Nothing happens without an activity or while the gift panel is already visible. List
     * scrolling is suspended while the panel is open. Cached gift info is used only when both its
     * gift list and time list are non-empty; otherwise the config is fetched and the panel opens
     * in the callback.
     */
    private fun loadGiftInfo() {
        mRoomChatContentView.roomChatActivity ?: return
        val sendGiftView = findViewById<SendGiftView>(R.id.send_gift_view)
        if (sendGiftView?.visibility == VISIBLE) return
        collapseRequested = false
        inputPanel?.needScroll = false

        val giftInfo = MmkvStore.getObject<GiftInfoBean>(
            "MMKV_USER_GIFT_INFO",
            "MMKV_USER_GIFT_INFO",
        )
        if (giftInfo != null && !giftInfo.giftList.isNullOrEmpty() && !giftInfo.timeList.isNullOrEmpty()) {
            sendGift(giftInfo)
            return
        }

        ConfigHelper.requestGiftInfo { info ->
            sendGift(info)
        }
    }

    // 对方不在线时结束约会房间
    private fun showDatingTimeout() {
        // Returns without a request when there is no dating room id. Once the close completes, the
        // call is left without the finalize steps.
        stopDatingRoom(
            mChatInfo?.datingRoomInfo?.roomID ?: return,
            false,
            "对方不在线挂断"
        ) {
            leaveVideoDating(false)
        }
    }

    // ---- from ChatSubView.2.kt ----
    private fun sendGift(data: GiftInfoBean) {
        // The target user is built from the unprefixed account and the title bar's name and
        // avatar. The blank area above the panel is shown so that a tap on it closes the panel,
        // and the panel slides to translationY 0, its open position.
        val roomChatActivity = mRoomChatContentView.roomChatActivity ?: return
        (findViewById<SendGiftView>(ViewIds.send_gift_view))?.showGift(
            roomChatActivity,
            data,
            SendGiftView.SEND_TYPE_CHAT,
            targetUser = UserInfoBO().apply {
                id = UserRepository.removeKeyPrefix(mAccount)
                nickname = findViewById<ChatTitleView>(ViewIds.chat_title_view)?.nickName ?: ""
                avatar = findViewById<ChatTitleView>(ViewIds.chat_title_view)?.targetAvatar ?: ""
                gender = targetUserGender.toString()
            }
        )
        findViewById<View>(ViewIds.send_gift_blank)?.visibility = View.VISIBLE
        animateSendGiftView(0)
    }

    private fun showFreeVideoHangUpDialog() {
        val roomChatActivity = mRoomChatContentView.roomChatActivity ?: return
        // Outside a free experience, the text states the time used in whole minutes: hasDatingTime
        // 125 gives 2. Otherwise a fixed free-video text is used.
        val desc = if (!datingStarted) {
            MainApplication.getInstance().getString(
                R.string.str_receive_no_free_video_hang_up,
                (mChatInfo?.datingRoomInfo?.hasDatingTime ?: 0L) / 60
            )
        } else {
            MainApplication.getInstance()
                .getString(R.string.str_receive_free_video_hang_up)
        }

        ConfirmPopup(
            roomChatActivity,
            true,
            desc,
            ContextCompat.getColor(
                MainApplication.getInstance(),
                R.color.c_161616
            ),
            true,
            16f,
            null,
            null,
            null,
            null,
            null,
            MainApplication.getInstance().getString(R.string.str_cancel),
            null,
            null,
            null,
            true,
            null,
            MainApplication.getInstance().getString(R.string.str_ensure),
            ContextCompat.getColor(
                MainApplication.getInstance(),
                R.color.c_9896a0
            ),
            null,
            null,
            true,
            {
                mChatInfo?.datingRoomInfo?.roomID?.let {
                    // Both hang-up dialogs pass the same flag and reason string to stopDatingRoom.
                    stopDatingRoom(it, false, "主动挂断", null)
                }
            },
            null,
            null
        ).showAtCenter()
    }

    /**
     * Posts the clear-ding event for the current account after a short delay.
     */
    private fun clearDingEvent() {
        postDelayed({
            com.blankj.utilcode.util.BusUtils.post("EVENT_CLEAR_DING", mAccount)
        }, 300L)
    }

    /**
     * Schedule reset of the unread count for the current account.
     */
    private fun clearUnread() {
        // Runs on every entry and resume. 300 ms later, the app is told through EVENT_CLEAR_UNREAD
        // and the IM SDK's unread count for this P2P session is cleared.
        postDelayed({
            com.blankj.utilcode.util.BusUtils.post("EVENT_CLEAR_UNREAD", mAccount)
            val sessionType = SessionTypeEnum.P2P
            NIMClient.getService(MsgService::class.java).clearUnreadCount(mAccount, sessionType)
        }, 300L)
    }

    /**
     * Shown when the user taps hang-up during a connected call. Only the confirm button closes the
     * dating room, with the same reason text as the free-video dialog.
     */
    private fun showConfirmHangUpDialog() {
        val roomChatActivity = mRoomChatContentView.roomChatActivity ?: return

        ConfirmPopup(
            roomChatActivity,
            true,
            MainApplication.getInstance().getString(R.string.str_confirm_hang_up_video),
            ContextCompat.getColor(
                MainApplication.getInstance(),
                R.color.c_161616
            ),
            false,
            16f,
            null,
            null,
            null,
            null,
            null,
            MainApplication.getInstance().getString(R.string.str_cancel),
            null,
            false,
            null,
            true,
            null,
            MainApplication.getInstance().getString(R.string.str_ensure),
            ContextCompat.getColor(
                MainApplication.getInstance(),
                R.color.c_161616
            ),
            false,
            null,
            true,
            {
                mChatInfo?.datingRoomInfo?.roomID?.let {
                    stopDatingRoom(it, false, "主动挂断", null)
                }
            },
            null,
            null
        ).showAtCenter()
    }

    /**
     * Closes the gift panel by sliding it down by its own height; 400 dp is used only when the
     * panel view is missing. 300 ms later, after the slide, the blank area is hidden, the panel is
     * reset and list scrolling resumes.
     */
    private fun expandGiftView() {
        val giftViewHeight =
            (findViewById<SendGiftView>(ViewIds.send_gift_view))?.height ?: com.blankj.utilcode.util.SizeUtils.dp2px(
                400f
            )
        animateSendGiftView(giftViewHeight)

        collapseRequested = true

        postDelayed({
            findViewById<View>(ViewIds.send_gift_blank)?.visibility = View.GONE
            findViewById<SendGiftView>(ViewIds.send_gift_view).reset()
            inputPanel?.needScroll = true
        }, 300)

    }

    /**
     * The title replaces "Ta" in the configured start text with the pronoun for the other user's
     * gender. The description gives the duration in whole minutes, so 90 seconds reads as 1.
     * Confirm asks the presenter to remove the blur for the unprefixed account, and the popup is
     * kept in popupView until it is dismissed.
     */
    private fun showRemoveLiveBlurAlert(data: EnterChatBean) {
        val roomChatActivity = mRoomChatContentView.roomChatActivity ?: return
        ConfirmPopup(
            roomChatActivity,
            true,
            data.mysteryConfig?.startText?.replace(
                "Ta",
                GenderUtils.getPronoun(
                    data.targetUserGender
                )
            ) ?: "",
            ContextCompat.getColor(roomChatActivity, R.color.c_161616),
            false,
            null,
            roomChatActivity.getString(
                R.string.str_chat_remove_live_blur_alert_desc,
                "${(data.mysteryConfig?.duration ?: 60) / 60}" +
                        MainApplication.getInstance().getString(R.string.str_minutes)
            ),
            ContextCompat.getColor(roomChatActivity, R.color.c_9896A0),
            null,
            12f,
            null,
            roomChatActivity.getString(R.string.str_cancel),
            ContextCompat.getColor(roomChatActivity, R.color.c_9896A0),
            null,
            null,
            true,
            null,
            roomChatActivity.getString(R.string.str_ensure),
            ContextCompat.getColor(roomChatActivity, R.color.c_7050F3),
            null,
            null,
            true,
            {
                chatPresenter?.loadLiveBlur(
                    UserRepository.removeKeyPrefix(mAccount)
                )

            },
            null,
            null
        ).also {
            popupView = it
            it.setOnDismissListener {
                popupView = null
            }
        }.showAtCenter()
    }

    /**
     * Only builds the overlay-permission popup; startFloatWindow shows it. Confirm starts the
     * floating meeting window for the stack's target user.
     */
    private fun initFloatViewTipPopup() {
        val roomChatActivity = mRoomChatContentView.roomChatActivity ?: return
        popupWindow = ConfirmPopup(
            roomChatActivity,
            true,
            null,
            null,
            null,
            null,
            MainApplication.getInstance().getString(R.string.string_open_float_view_tip),
            null,
            null,
            null,
            null,
            MainApplication.getInstance().getString(R.string.str_disable_for_now),
            ContextCompat.getColor(roomChatActivity, R.color.c_9D9EA7),
            true,
            null,
            true,
            {},
            MainApplication.getInstance().getString(R.string.str_confirm),
            ContextCompat.getColor(roomChatActivity, R.color.c_050218),
            true,
            null,
            true,
            {
                VideoChatFloatWindow.INSTANCE.startMeeting(
                    mRoomChatContentView.targetUserID,
                    UserRepository.removeKeyPrefix(mAccount)
                )
            },
            null,
            null
        )
    }

    /**
     * The partner view is unblurred first: otherVideoAvatarView when the current user created the
     * session, videoAvatarView otherwise. If a countdown already runs, that is all. onResume
     * relies on this to reapply the unblur with an argument of 0.
     */
    private fun startRemoveBlurCountdown(remainingSeconds: Int) {
        if (mChatInfo?.mysteryCreateUserID == UserRepository.getUserId()) {
            mRoomChatContentView.otherVideoAvatarView?.setVideoNeedBlur(false)
        } else {
            mRoomChatContentView.videoAvatarView?.setVideoNeedBlur(false)
        }
        if (this.countdownTimer != null) {
            return
        }

        findViewById<ImageView>(ViewIds.iv_remove_live_blur).visibility = View.GONE
        findViewById<BLFrameLayout>(ViewIds.layout_remove_live_blur_countdown).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_remove_live_blur_countdown).text =
            chatPresenter?.formatDuration(remainingSeconds)
        // The tick callback recomputes the remaining time from mysteryStartTime instead of
        // counting down, so time spent paused is not lost. Example: a duration of 60 with a start
        // 45 s ago shows 15. At 0 or below, resetBlurCountdown removes the timer.
        this.countdownTimer = CountdownTimer(1000L, 0L, remainingSeconds.toLong(), Int.MAX_VALUE, false, false, false, 0L, 0)
            .also { timer ->
                CountdownManager.register(timer) {
                    // Seconds left of the mystery session, counted from its start time
                    val duration =
                        ((mChatInfo?.mysteryConfig?.duration ?: 60) - (System.currentTimeMillis() - (mChatInfo?.mysteryStartTime
                            ?: System.currentTimeMillis())) / 1000).toLong()
                    if (duration <= 0) {
                        resetBlurCountdown()
                    } else {
                        findViewById<TextView>(ViewIds.tv_remove_live_blur_countdown).text =
                            chatPresenter?.formatDuration(duration.toInt())
                    }
                }
            }
    }

    /**
     * There are three outcomes. An RTC conflict toast only reopens the start gate; a missing
     * RECORD_AUDIO permission first asks through a dialog; a held permission launches at once. A
     * cancelled dialog or a refused permission also reopens the gate, so the user can try again.
     */
    private fun checkAudioPermission(isExperienceEnd: Boolean) {
        if (RtcManager.INSTANCE.showConflictToast(1, true, 2, false)) {
            canCreate = true
        } else if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            showAudioPermissionDialog(
                onCanceled = {
                    canCreate = true
                },
                onConfirmed = {
                    PermissionRequester.instance.requestAudio { granted ->
                        // A grant launches the dating; a refusal lets a later attempt start again.
                        if (granted) {
                            chatPresenter?.launchVideoDating(
                                UserRepository.removeKeyPrefix(mAccount),
                                mChatInfo?.roomInfo?.rtcRoomInfo?.rtcRoomID,
                                isExperienceEnd
                            )
                        } else {
                            canCreate = true
                        }
                    }
                }
            )
        } else {
            // The message is sent here when the permission was already held.
            chatPresenter?.launchVideoDating(
                UserRepository.removeKeyPrefix(mAccount),
                mChatInfo?.roomInfo?.rtcRoomInfo?.rtcRoomID,
                isExperienceEnd
            )
        }
    }

    // ---- from ChatSubView.3.kt ----
    private fun showBottomDialog() {
        // The dialog's timeout reports status 1 for the pending mystery, and its cancel action
        // reports a withdrawal; both close the dialog first.
        val activity = mRoomChatContentView.roomChatActivity ?: return
        blurDialog = WaitAnswerDialog("", activity)
            .also {
                it.setOnTimeout {
                    blurDialog?.dismiss()
                    chatPresenter?.reportMysteryStatus(mChatInfo?.mysteryID, 1)//增加超时的处理
                }
                it.setOnCancel {
                    blurDialog?.dismiss()
                    chatPresenter?.reportMystery(mChatInfo?.mysteryID) //取消
                }
            }
        blurDialog?.showAtCenter()
        blurDialog?.showWaitProgress()
    }

    /**
     * Needs a top activity. Without a server message, the text names the other user from the title
     * bar. The runner gets isSelf, and an empty EvaluationBO when none is given.
     */
    private fun showViolationDialog(message: String?, isSelf: Boolean, evaluationBO: EvaluationBO?) {
        val activity = ActivityUtils.getTopActivity() ?: return
        OneButtonTipPopup(
            activity,
            LiveInfoEventRunner(isSelf, this, evaluationBO ?: EvaluationBO())
        ).showMessage(message ?: MainApplication.application.getString(R.string.str_violations_close_video_meeting, findViewById<ChatTitleView>(R.id.chat_title_view).getNickName()))
    }

    //开始私密语音聊天
    private fun startPrivateCall() {
        // Launches PrivateCallActivity with the unprefixed account, the title bar's name and
        // avatar, and the current room's chat-room and room ids. setRoomInfo calls it once the
        // room is known.
        val activity = mRoomChatContentView.roomChatActivity ?: return
        val nickname = findViewById<ChatTitleView?>(R.id.chat_title_view)
        val avatar = findViewById<ChatTitleView?>(R.id.chat_title_view)
        val privateBO = PrivateCallBO(
            UserRepository.removeKeyPrefix(mAccount),
            nickname?.getNickName(),
            avatar?.targetAvatar,
            roomInfo?.chatRoomID,
            roomInfo?.roomID
        )
        PrivateCallActivity.start(activity, privateBO)
    }

    // 不是自己发送的红包，才解析
    private fun isNotSelfMessage(message: IMMessage): Boolean {
        // Only a red envelope sent by the current user gives false. Any other message, or an
        // envelope from anyone else, gives true.
        return !isRedEnvelope(message.remoteExtension) || message.fromAccount != UserRepository.getUserId()
    }

    /**
     * A positive start time resumes the clock from it. Otherwise, and only when no call is
     * running, the start sound plays, the start is set to now, and the block and online flags are
     * cleared in memory and MmkvStore together with the RTC status count. The close marker is
     * reset either way, and then the one-second clock is registered.
     */
    private fun startCallTimer(startTime: Long?) {//开启约会倒计时器
        // startTime：代表第二次进入的时候已经通话开始的时间，如果是0代表第一次进入房间
        if (startTime ?: 0 > 0) {
            callStartMillis = startTime ?: 0
        } else if (callStartMillis <= 0) {
            SoundPlayer.play(R.raw.live_start_and_finish_audio)
            callStartMillis = System.currentTimeMillis()
            hasBlockVideo = false
            hasBlockMic = false
            targetUserOnline = false
            MmkvStore.putBoolean(UserRepository.getUserKey(), "MMKV_TARGET_USER_HAS_ONLINE", false)
            MmkvStore.putBoolean(UserRepository.getUserKey(), "MMKV_HAS_BLOCK_MIC", false)
            MmkvStore.putBoolean(UserRepository.getUserKey(), "MMKV_HAS_BLOCK_VIDEO", false)
            MmkvStore.putInt(UserRepository.getUserKey(), "MMKV_RTC_STATUS_COUNTS", 0)
        }
        hasOffice = false

        CountdownManager.register(helper) {
            // 流逝时间
            mChatInfo?.datingRoomInfo?.apply {
                // Each tick adds one second to hasDatingTime instead of reading the wall clock, so
                // the shown time follows the ticks received.
                hasDatingTime = (mChatInfo?.datingRoomInfo?.hasDatingTime ?: 0L) + 1L
            }
            val hasDatingTime = mChatInfo?.datingRoomInfo?.hasDatingTime ?: 0L
            val text = "%02d"
            findViewById<ChatTitleView?>(R.id.chat_title_view)?.timeView?.setTextColor(Color.parseColor(if (mIsFree) "#FF0000" else "#FFFFFF"))

            if (mIsFree) { //如果是免费体验，那么就变成红色的时间
                // 免费体验（免费剩余时间 = 免费体验时间 - 已耗时）
                val freeRemainTime =
                    (mChatInfo?.datingRoomInfo?.freeExperienceTime ?: 0L) - hasDatingTime
                // Free remaining time = freeExperienceTime minus elapsed time, floored at 0.
                // Example: 180 and 170 show 10. At 185 it shows 0, and if the call is connected
                // and not yet closed, the room is closed with isTimeEnd true.
                val remainTime = if (freeRemainTime <= 0) 0L else freeRemainTime
                if (isCallConnected()) {// 已接通时显示免费体验剩余时间，结束后挂断
                    findViewById<ChatTitleView?>(R.id.chat_title_view)?.timeView?.text = MainApplication.application.getString(R.string.str_video_chat_experience_remain_time, remainTime)
                    if (freeRemainTime <= 0 && !hasOffice) {
                        mChatInfo?.datingRoomInfo?.roomID?.also {

                            stopDatingRoom(it, true, "计时器满挂断", null)
                        }
                    }
                } else {
                    // 未接通时显示剩余时间
                    findViewById<ChatTitleView?>(R.id.chat_title_view)?.timeView?.text = MainApplication.application.getString(R.string.str_video_chat_remain_time, remainTime)
                }

            } else { //非免费体验，白色的时间
                // Paid calls show hh:mm:ss with hours capped at 99, so 3725 seconds reads
                // 01:02:05.
                val seconds = text.format(hasDatingTime % 60)
                val minutes = text.format(hasDatingTime / 60 % 60)
                val hour = text.format(min(99L, hasDatingTime / 60 / 60))
                findViewById<ChatTitleView?>(R.id.chat_title_view)?.timeView?.text = "$hour:$minutes:$seconds"
            }
            // callResetGiftView acts only while the panel is showing, so after the first minute
            // the panel is closed on any tick where it is open.
            if (!Members.targetUserOnline && hasDatingTime >= 60) { //如果已经持续一分钟且对方没有进入聊天室，重置送礼状态
                callResetGiftView()
            }
            // The paid remaining time counts down locally each second and is overwritten by 1201
            // and 1202 tips. The low-balance bar shows only from 1 to 60 seconds: 45 shows 45,
            // while 61 or 0 hides it.
            if (isCallConnected() && !mIsFree) { //如果已经连接成功，但不是免费，剩余时长减一秒
                mChatInfo?.datingRoomInfo?.apply { datingRemainDuration = (mChatInfo?.datingRoomInfo?.datingRemainDuration ?: 0L) - 1L }
                val remaining = mChatInfo?.datingRoomInfo?.datingRemainDuration ?: 0L
                if (remaining <= 0) {
                    findViewById<BalanceNotEnoughView?>(R.id.balance_not_enough_view)?.hide()
                } else if (remaining > 60) {
                    findViewById<BalanceNotEnoughView?>(R.id.balance_not_enough_view)?.hide()
                } else {
                    findViewById<BalanceNotEnoughView?>(R.id.balance_not_enough_view)?.showRemainingTime(remaining)
                }
            }
        }
    }

    /**
     * Ends the call on this side. The server room timer stops if the call was connected, the call
     * state is reset, the stack switches to sub view 3 with this user, and the bill is recorded
     * for killUserID, which only counts when it is the current user. Female users with auto
     * callback enabled also release jobs and timers one second later.
     */
    private fun kickUser(killUserID: String?, needShowDatingState: Boolean) {
        if (callConnected) {
            chatPresenter?.stopRoomTimer()
        }
        resetCallState()
        if (pictureDialog?.isShowing == true) {
            pictureDialog?.dismiss()
        }
        val map = HashMap<String, Any>().apply {
            put(
                "KEY_USER_ID", UserRepository.removeKeyPrefix(mAccount)
            )
            killUserID?.let {
                put("KEY_KILL_USER_ID", it)
            }
            put("KEY_NEED_SHOW_DATING_STATE", needShowDatingState)
        }
        mRoomChatContentView.switchSubView(3, map)
        recordVideoDatingBill(killUserID?.toInt() ?: 0)

        if (AutoCallbackFloat.isCallbackEnabled() && UserRepository.getUser()?.isFeMale() == true)
            MainThread.postDelayed({
                releaseResources()
            }, 1000)
    }

    // ---- from ChatSubView.4.kt ----
    private fun startSuperLikeAnimate() {
        // Any running loop is cancelled first, so the new ticker is the only one. The PAG file is
        // set once; each tick then replays it, the first after 8 seconds.
        cancelPendingJobs()
        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView)
                .findViewById<PAGView>(ViewIds.pag_super_like).setFile(pagSendGift)
        eventChannel = ticker(delayMillis, delayMillis)
        // Advances the super-like animation on every tick until the channel is cancelled
        giftJob = MainScope().launch {
            for (tick in eventChannel!!) {
                advanceSuperLike()
            }
        }
    }

    /**
     * Reports the income side with rmbCount and the paying side with roseCount for a mystery
     * session. Any exception while building the report is caught, so the unblur flow goes on.
     */
    private fun recordMysteryBill() {
        try {
            val incomeUserId = mChatInfo?.incomeUserID ?: 0
            val incomeGenderText = if (mChatInfo?.targetUserGender == 1) "" else ""
            val incomeNickName = findViewById<ChatTitleView>(ViewIds.chat_title_view)?.nickName ?: ""
            val payUserId = UserRepository.getUserId().toInt()
            val payGenderText = if ("" == UserRepository.getUser()?.gender) "" else ""
            val payNickName = UserRepository.getUser()?.nickname
            val rmbCount = mChatInfo?.mysteryConfig?.rmbCount ?: 0
            val roseCount = mChatInfo?.mysteryConfig?.roseCount ?: 0
            PaymentEvents.INSTANCE.income(incomeUserId, incomeGenderText, incomeNickName, payUserId,
                    payGenderText, payNickName, rmbCount, 0, "", "", null)
            PaymentEvents.INSTANCE.consume(incomeUserId, incomeGenderText, incomeNickName, payUserId,
                    payGenderText, payNickName, roseCount, "", "", null, false)
        } catch (e: Exception) {
        }
    }


    /**
     * Records only when userId is positive and is the current user. When the current user is the
     * income side, names and gender texts swap. Prices and remarks depend on whether userId is the
     * payer: payer 100 kicked as user 100 gives the configured prices with income and consumption
     * remarks, while anyone else gives 0 with refund and return remarks.
     */
    private fun recordVideoDatingBill(userId: Int?) {
        try {
            if ((userId ?: 0) <= 0) {
                return
            }
            val myUserId = UserRepository.getUserId().toInt()
            if (userId == null || userId != myUserId) {
                return
            }
            val incomeUserId = mChatInfo?.incomeUserID ?: 0
            var payGenderText = ""
            var incomeGenderText = if (mChatInfo?.targetUserGender == 1) "" else ""
            var payNickName: String? = ""
            var incomeNickName = findViewById<ChatTitleView>(ViewIds.chat_title_view)?.nickName ?: ""
            val payUserId = mChatInfo?.payUserID ?: 0
            val myGenderText = if ("" == UserRepository.getUser()?.gender) "" else ""
            val myNickName = UserRepository.getUser()?.nickname
            // When the current user is the income side, the income and pay sides swap their texts
            if (mChatInfo?.incomeUserID.toString() == UserRepository.getUserId()) {
                incomeGenderText = if ("" == UserRepository.getUser()?.gender) "" else ""
                incomeNickName = UserRepository.getUser()?.nickname ?: ""
                if (mChatInfo?.targetUserGender != 1) {
                    payGenderText = ""
                }
                findViewById<ChatTitleView>(ViewIds.chat_title_view)?.nickName?.let {
                    payNickName = it
                }
            } else {
                payGenderText = myGenderText
                payNickName = myNickName
            }
            val chatConfig = mChatInfo?.chatConfig
            val incomePrice = if (userId == mChatInfo?.payUserID) {
                chatConfig?.incomeUserConfig?.price ?: 0
            } else {
                0
            }
            val payPrice = if (userId == mChatInfo?.payUserID) {
                chatConfig?.payUserConfig?.price ?: 0
            } else {
                0
            }
            val incomeRemark = if (userId == mChatInfo?.payUserID) "视频约会收入" else "视频约会退款"
            val expenseRemark = if (userId == mChatInfo?.payUserID) "视频约会消费" else "视频约会返还"
            PaymentEvents.INSTANCE.income(incomeUserId, incomeGenderText, incomeNickName, payUserId,
                    payGenderText, payNickName, incomePrice, 0, "", incomeRemark, null)
            PaymentEvents.INSTANCE.consume(incomeUserId, incomeGenderText, incomeNickName, payUserId,
                    payGenderText, payNickName, payPrice, "", expenseRemark, null, false)
        } catch (e: Exception) {
        }
    }

    /**
     * Opens the low-balance popup with its callback text.
     */
    private fun onCallbackBalanceInsufficient() {
        showTipDialog("回拨男方没钱")
    }

    /**
     * Reads whether a call was running before clearing the start time, so the end sound plays
     * once: a second call finds 0 and returns silently. The title clock is cleared and
     * unregistered, and the speaker is turned on when the cache is in mode 2.
     */
    private fun resetCallState() {
        val callStarted = callStartMillis > 0L
        callStartMillis = 0L
        targetUserOnline = false
        hasBlockMic = false
        hasBlockVideo = false
        findViewById<ChatTitleView>(ViewIds.chat_title_view)?.timeView?.text = ""
        MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_TARGET_USER_HAS_ONLINE", false)
        MmkvStore.putBoolean(UserRepository.getUserId(), "", false)
        MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_HAS_BLOCK_VIDEO", false)
        CountdownManager.unregister(helper)
        if (ChatViewCache.isInMode(2)) {
            RtcManager.INSTANCE.setSpeakerOn(true)
        }
        if (!callStarted) {
            return
        }
        SoundPlayer.play(R.raw.live_start_and_finish_audio)
    }

    /**
     * Anchors the device-control menu at the title bar.
     */
    private fun onMoreClick() {
        showChargeMenu(findViewById(ViewIds.chat_title_view))
    }

    /**
     * Cancelling the job ends the for loop over the channel; cancelling the channel stops the
     * ticker itself.
     */
    private fun cancelPendingJobs() {
        giftJob?.cancel()
        eventChannel?.cancel()
    }

    private fun updateDatingUi(datingState: Boolean? = null) {
        // chatType 4 shows the dating views and the title clock; any other type hides both.
        if (chatType == 4) {
            findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).updateVideoDatingViews(true)
            findViewById<ChatTitleView>(ViewIds.chat_title_view)?.timeView?.visibility = View.VISIBLE
        } else {
            findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).updateVideoDatingViews(false)
            findViewById<ChatTitleView>(ViewIds.chat_title_view)?.timeView?.visibility = View.GONE
        }
    }

    /**
     * Recordings shorter than 1000 ms, or without a file, are not sent. An 800 ms recording, for
     * example, only shows the minimum-length toast.
     */
    private fun sendAudioMessage(file: File?, duration: Long) {
        if (duration >= 1000L && file != null) {
            chatPresenter?.sendAudioMessage(mAccount, file, duration)
            return
        }
        ToastUtils.showShort(MainApplication.getInstance()
                .getString(R.string.str_you_need_to_at_least_record_for_1_second))
    }

    /**
     * Voice input is refused during a call. Otherwise the bottom action bar is hidden and the
     * input panel shows its audio layout.
     */
    private fun switchToAudioInput() {
        if (isInCall()) {
            ToastUtils.showShort(R.string.str_can_not_play_audio)
            return
        }
        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).visibility = View.GONE
        inputPanel?.switchToAudioLayout()
    }

    private fun onCloseClick() {
        exitRoomChat()
    }

    /**
     * Logs the tip, then acts only for the payer named in it. The refresh event fires when exactly
     * one free date was counted, the ringing sound stops, the bottom bar's dating views are turned
     * off, and the stack switches to sub view 4 with this user and the room info when present.
     */
    private fun onVideoDatingAgreed(message: ChatRoomMessage) {
        TraceHelper.trace("video_dating_is_agreed", false,
                "1001同意云信消息：" + GsonUtils.toJson(message.remoteExtension))
        if (message.remoteExtension.containsKey("payUserID")) {
            val payUserId = message.remoteExtension["payUserID"].toString()
            // Only the paying side switches to the dating view
            if (UserRepository.getUserId() != payUserId) {
                return
            }
            if (freeExperienceCounts == 1) {
                BusUtils.post("EVENT_REFRESH_FREE_EXPERIENCE_UI")
            }
            SoundPlayer.stop()
            findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).updateVideoDatingViews(false)
            val map = HashMap<String, Any>()
            map["KEY_USER_ID"] = UserRepository.removeKeyPrefix(mAccount)
            roomInfo?.let {
                map["KEY_ROOM_INFO"] = it
            }
            mRoomChatContentView.switchSubView(4, map)
        }
    }

    private fun onSuperLikeClick() {
        // A profile already marked isSuperLike goes through likeCheck. Otherwise a super like is
        // sent, which may end in a recharge.
        if (userHomeInfo?.isSuperLike == true) {
            reportUserProfile()
        } else {
            handleRoseShortage()
        }
    }

    // ---- from ChatSubView.5.kt ----
    // Returns false and shows the permission popup again while the permission is still missing
    private fun startFloatWindow(finishAfter: Boolean): Boolean {
        // With overlay permission, the floating meeting window starts; finishAfter then returns to
        // sub view 2 when a session of that type is cached, or finishes the activity. Without
        // permission, the popup is rebuilt and shown, and false is returned.
        if (MPermission.hasPermissionOnActivityResult(MainApplication.application)) {
            VideoChatFloatWindow.INSTANCE.startMeeting(mRoomChatContentView.targetUserID, UserRepository.removeKeyPrefix(mAccount))
            if (finishAfter) {
                if (ChatViewCache.hasSessionOfType(2)) {
                    mRoomChatContentView.switchSubView(2)
                } else {
                    mRoomChatContentView.roomChatActivity?.finish()
                }
            }
            return true
        }
        popupWindow?.dismiss()
        initFloatViewTipPopup()
        popupWindow?.showAtCenter()
        return false
    }

    private fun setVideoEnabled(enable: Boolean) {
        // enable false calls setSpeakerMuted(true); true unmutes.
        RtcManager.INSTANCE.setSpeakerMuted(!enable)
    }

    private fun reportUserProfile() {
        // Acts only when the profile carries a super-like type.
        userHomeInfo?.let {
            if (!it.superLikeType.isNullOrEmpty()) {
                LikeHelper.likeCheck(
                    it.id,
                    it.gender,
                    it.nickname,
                    userHomeInfo?.superLikeType
                )
            }
        }
    }

    private fun handleRoseShortage() {
        // LikeHelper's callback reports a shortage through isRoseEnough. The missing rose count is
        // then stored and the recharge popup opens.
        userHomeInfo?.let {
            if (!it.superLikeType.isNullOrEmpty()) {
                LikeHelper.superLike(
                    null,
                    it.id,
                    it.gender,
                    it.nickname,
                    userHomeInfo?.superLikeType
                ) { gift: GiftMessageBO? ->
                    if (gift != null && !gift.isRoseEnough) {
                        onRoseNotEnough(gift.roseCount)
                    }
                }
            }
        }
    }

    private fun updateDatingRemainDuration(message: ChatRoomMessage) {
        // Ignored unless the call is connected. A value that is not a number is skipped; otherwise
        // it replaces the locally counted remaining time.
        if (!callConnected) return
        if (message.remoteExtension.containsKey("datingRemainDuration")) {
            message.remoteExtension.get("datingRemainDuration").toString().toLongOrNull()?.let {
                mChatInfo?.datingRoomInfo?.datingRemainDuration = it
            }
        }
    }

    private fun handleBlockMessage(message: ChatRoomMessage) {
        // Acts only when the tip names the current user, and the block menu closes first.
        // operateType 2 and 1 each turn their device off if needed, show it off on the bottom bar,
        // and store the flag in the companion, MmkvStore and VideoStateMessenger. Other values
        // only close the menu.
        var targetID = message.remoteExtension.get("userID").toString()
        var optType: Int? = null
        if (message.remoteExtension.containsKey("operateType")) {
            optType = message.remoteExtension.get("operateType").toString().toInt()
        }


        if (UserRepository.userId.equals(targetID)) {
            blockDialog?.dismiss()
            // 封麦
            if (optType != null && optType == 2) {
                if (RtcManager.INSTANCE.isVideoOn()) {
                    toggleMicState(false)
                    VideoStateMessenger.notifyVideoState(
                        mAccount,
                        MainApplication.application.getString(R.string.str_you),
                        false,
                        false,
                        mMessagePanel?.getLastMessage()?.time
                    )
                    updateBlockStatus(false, false)
                }
                // 缓存麦的状态
                hasBlockMic = true
                MmkvStore.putBoolean(
                    UserRepository.userId,
                    "MMKV_HAS_BLOCK_MIC",
                    true
                )
                VideoStateMessenger.saveBlockState(mAccount, false)
            } else if (optType != null && optType == 1) {
                // 封视频
                if (RtcManager.INSTANCE.isAudioOn()) {
                    toggleVideoState(false)
                    VideoStateMessenger.notifyVideoState(
                        mAccount,
                        MainApplication.application.getString(R.string.str_you),
                        true,
                        false,
                        mMessagePanel?.getLastMessage()?.time
                    )
                    updateBlockStatus(true, false)
                }
                // 缓存视频的状态
                hasBlockVideo = true
                MmkvStore.putBoolean(
                    UserRepository.userId,
                    "MMKV_HAS_BLOCK_VIDEO",
                    true
                )
                VideoStateMessenger.saveBlockState(mAccount, true)
            }
        }
    }

    private fun handleMuteVideoMessage(message: ChatRoomMessage) {
        // For the current user, operateType 1 records isMuteVideo and calls setVideoEnabled(false)
        // if RTC audio is on; 2 clears the record and calls setVideoEnabled(true) if audio is off.
        // For anyone else, only the tip's message text is toasted, when present.
        var targetUserID = message.remoteExtension.get("userID").toString()
        var optType: Int? = null
        if (message.remoteExtension.containsKey("operateType")) {
            optType = message.remoteExtension.get("operateType").toString().toInt()
        }
        val isTarget = UserRepository.userId.equals(targetUserID)
        if (isTarget) {
            blockDialog?.dismiss()
            if (optType != null && optType == 1) {
                // 缓存视频的状态
                mChatInfo?.isMuteVideo = true
                if (RtcManager.INSTANCE.isAudioOn()) {
                    setVideoEnabled(false)
                }
            } else if (optType != null && optType == 2) {
                // 缓存视频的状态
                mChatInfo?.isMuteVideo = false
                if (!RtcManager.INSTANCE.isAudioOn()) {
                    setVideoEnabled(true)
                }
            }
        } else {
            // 其他人的视频操作
            val tipMessage = message.remoteExtension.get("message") as? String
            if (!tipMessage.isNullOrEmpty()) {
                ToastUtils.showShort(tipMessage)
            }
        }
    }

    private fun handleOnlineMemberList(message: ChatRoomMessage) {
        if (message.remoteExtension.containsKey("onlineMemberList")) {
            // Online means exactly two members in the list; a value that is not a list gives
            // false, and a missing key leaves the flag unchanged. Example: with one member,
            // targetUserOnline stays false, and after 60 seconds of call time the gift panel
            // closes.
            val onlineMemberList =
                message.remoteExtension.get("onlineMemberList") as? MutableList<String>
            targetUserOnline = onlineMemberList?.size == 2
            MmkvStore.putBoolean(
                UserRepository.userId,
                "MMKV_TARGET_USER_HAS_ONLINE",
                targetUserOnline
            )
        }
    }

    private fun handleBlockNotice(message: ChatRoomMessage) {
        // Fields are read as text: only "true", in any case, gives true. A missing key gives
        // "null", which reads as false.
        val isVideo = message.remoteExtension.get("isVideo").toString().toBoolean()
        val isOpen = message.remoteExtension.get("isOpen").toString().toBoolean()
        val targetNick = message.remoteExtension.get("t_user_nick").toString()
        VideoStateMessenger.notifyVideoState(mAccount, targetNick, isVideo, isOpen)
    }

    @SuppressLint("MissingPermission")
    private fun handleSystemMessage(recentMessage: List<IMMessage>) {
        // Each incoming text, image or audio message plays the notice sound and vibrates once for
        // 300 ms, so a batch of three such messages plays three times.
        for (message in recentMessage) {
            if ((message.msgType == MsgTypeEnum.text || message.msgType == MsgTypeEnum.image
                        || message.msgType == MsgTypeEnum.audio) && message.direct == MsgDirectionEnum.In
            ) {
                SoundPlayer.play(R.raw.chat_msg_notice)
                VibrateUtils.vibrate(longArrayOf(0L, 300L), -1)
            }
        }
    }

    private fun handlePaymentMessage(message: ChatRoomMessage) {
        // Acts only for the payer named in the tip, who leaves the call with the full teardown.
        if (message.remoteExtension.containsKey("payUserID")) {
            val payUserID = message.remoteExtension.get("payUserID").toString()
            if (!UserRepository.userId.equals(payUserID)) return
            leaveVideoDating(true)
        }
    }

    private fun handleOffDatingMessage(message: ChatRoomMessage) {
        // Every field is optional and a missing key gives null. The exception is isFull, which
        // gives false when missing and null when it is not a Boolean.
        val userID =
            if (message.remoteExtension.containsKey("userID"))
                message.remoteExtension.get("userID").toString() else null
        val tipMessage =
            if (message.remoteExtension.containsKey("message"))
                message.remoteExtension.get("message").toString() else null
        var childType =
            if (message.remoteExtension.containsKey("childType"))
                message.remoteExtension.get("childType").toString().toIntOrNull() else null
        val operateType =
            if (message.remoteExtension.containsKey("operateType"))
                message.remoteExtension.get("operateType").toString().toIntOrNull() else null
        val isFull =
            if (message.remoteExtension.containsKey("isFull"))
                message.remoteExtension.get("isFull") as? Boolean else false
        val datingDuration =
            if (message.remoteExtension.containsKey("datingDuration"))
                message.remoteExtension.get("datingDuration").toString() else null
        val datingCoin =
            if (message.remoteExtension.containsKey("datingCoin"))
                message.remoteExtension.get("datingCoin").toString().toIntOrNull() else null
        mAmount =
            if (message.remoteExtension.containsKey("mAmount"))
                message.remoteExtension.get("mAmount").toString().toIntOrNull() ?: 0 else 0
        // operateType 1 ends the date for both sides. Any other value, including none, removes
        // only the named user from the call.
        when (operateType) {
            // 视频 约会时间结束
            1 -> {
                // A non-full end naming the current user returns at once; a null isFull goes on.
                if (isFull == false) {
                    if (UserRepository.userId.equals(userID)) return
                }

                // Popups need a connected call. In a free experience, only a full end shows the
                // experience-end popup. Otherwise a full end shows the low-balance popup, and any
                // other end shows the evaluation popup with the tip's duration and coins.
                if (callConnected) {
                    if (datingStarted) {
                        if (isFull == true) showExperienceEndPopup(UserRepository.removeKeyPrefix(mAccount))
                    } else {
                        if (isFull == true) {
                            showTipDialog("视频约会没钱结束")
                        } else {
                            // 评价
                            mChatInfo?.feedbackInfo?.let {
                                showReplyPopup(
                                    it, userID,
                                    OffVideoDatingBean(
                                        datingDuration ?: "",
                                        datingCoin ?: 0
                                    )
                                )
                            }
                        }
                    }
                }
                TraceHelper.onEvent(
                    "off_dating_result", false,
                    "方式 = 1008消息挂断 ,roomID = ${mChatInfo?.datingRoomInfo?.roomID}, data = ${GsonUtils.toJson(message.remoteExtension)}"
                )
                // The live room is left and the call torn down whether or not a popup was shown.
                mRoomChatContentView.exitLiveRoom(null)
                kickUser(userID, false)
                if (isFull == true) {
                    ToastUtils.showShort(MainApplication.application.getString(R.string.str_off_dating_by_time_end))
                } else {
                    ToastUtils.showShort(MainApplication.application.getString(R.string.str_off_dating_by_other))
                }
            }
            // 强制下麦
            else -> {
                // 这个人不是自己
                if (!UserRepository.userId.equals(userID)) return
                // Without a childType, 2 is used when a cached type-2 session's live sub view
                // reports startLive, and 1 otherwise. Only 1 and 2 show the violation dialog, with
                // isSelf false and true respectively.
                if (childType == null) {
                    // 是否在开直播间
                    val liveSubView =
                        ChatViewCache.findSessionByType(2)?.findSubViewByType(2) as? LiveSubView
                    childType =
                        if (liveSubView?.startLive == true) 2 else 1
                }
                val evaluation = EvaluationBO().apply {
                    list = mChatInfo?.feedbackInfo
                    roomID = mChatInfo?.datingRoomInfo?.roomID
                    this.userID = userID
                }
                mRoomChatContentView.exitLiveRoom(userID)
                kickUser(userID, false)
                when (childType) {
                    1 -> {
                        showViolationDialog(tipMessage, false, evaluation)
                    }
                    2 -> {
                        showViolationDialog(tipMessage, true, evaluation)
                    }
                }
            }
        }
    }

    private fun getActionList(): List<BaseAction> {
        // The list is empty, so the input panel gets no extra action buttons.
        val actions: MutableList<BaseAction> = ArrayList()
        return actions
    }

    private fun toggleMicState(enable: Boolean) {
        // Drives RTC video. Once RTC has started, enabling starts video and unmutes, and disabling
        // only mutes; before that it simply starts or stops video.
        RtcManager.INSTANCE.apply {
            if (isStarted()) {
                if (enable) startVideo()
                setVideoMuted(!enable)
            } else {
                if (enable) startVideo() else stopVideo()
            }
        }
    }

    private fun toggleVideoState(enable: Boolean) {
        // Switches the avatar view's stream, then starts RTC audio and unmutes the speaker when
        // isMuteVideo is false. Disabling stops all audio.
        mRoomChatContentView.videoAvatarView?.let { it.switchStream(it.strUserID, enable) }

        if (enable) {
            RtcManager.INSTANCE.apply {
                startAudio()
                if (mChatInfo?.isMuteVideo == false) {
                    setSpeakerMuted(!enable)
                }
            }
        } else {
            RtcManager.INSTANCE.stopAllAudio()
        }
    }

    // ---- from ChatSubView.6.kt ----
    private fun handleRoseShortage(message: ChatRoomMessage) {
        // Acts only for the payer named in the tip. The call is left with the full teardown, the
        // invite for the current room is answered with true, and the tip text, or a default about
        // missing roses, is toasted.
        if (message.remoteExtension.containsKey("payUserID")) {
            val payUserID = message.remoteExtension["payUserID"].toString()
            val tips = if (message.remoteExtension.containsKey("tip")) {
                message.remoteExtension["tip"].toString()
            } else {
                MainApplication.application.getString(R.string.str_you_not_have_enough_rose_auto_call_canceled)
            }
            if (UserRepository.getUserId() == payUserID) {
                leaveVideoDating(true)
                roomInfo?.roomID?.let {
                    chatPresenter?.answerVideoInvite(it, true)
                }
                ToastUtils.showShort(tips)
            }
        }
    }

    private fun playSendGiftAnimation() {
        // Plays the send-gift PAG once on the bottom bar; repeatCount 1 keeps it from looping.
        val topHalf: PAGView = findViewById<View>(ViewIds.chatBottomActionView)
            .findViewById<View>(ViewIds.pag_super_like) as PAGView
        topHalf.repeatCount = 1
        topHalf.setFile(pagSendGift)
        topHalf.play()
    }

    private fun handleCallHangupMessage(msg: ChatRoomMessage) {

        // Missing keys give null. A missing user id never matches the current user, so
        // endDatingIfMatched then does nothing.
        val roomId = if (msg.remoteExtension.containsKey("roomID")) {
            msg.remoteExtension["roomID"].toString()
        } else {
            null
        }

        val hangupUserId = if (msg.remoteExtension.containsKey("userID")) {
            msg.remoteExtension["userID"].toString()
        } else {
            null
        }

        endDatingIfMatched(hangupUserId, roomId, "1051消息挂断")

    }

    // Routes a chat room tip message by the "type" in its remote extension
    private fun dispatchRoomChatTip(msg: ChatRoomMessage) {
        // A missing type turns into the text "null" and, like any unlisted code, is ignored.
        LogUtils.d("handleRoomChatTipMessage:" + GsonUtils.toJson(msg.remoteExtension))
        val type = msg.remoteExtension["type"].toString()
        when (type) {
            "1203" -> handleMuteVideoMessage(msg)
            "1201", "1202" -> updateDatingRemainDuration( msg)

            "1001" -> onVideoDatingAgreed( msg)
           "1051" -> {
                handleCallHangupMessage(msg)
            }
            "1002" -> handleOnlineMemberList(msg)
            "1018" -> {
                handleBlockNotice(msg)
            }

            "1008" -> handleOffDatingMessage(msg)
            "1020" -> handleBlockMessage(msg)
            "1007" -> handlePaymentMessage(msg)
            "1017" -> handleRoseShortage(msg)
        }
    }

    private fun endDatingIfMatched(userId: String?, roomId: String?, tip: String?) {
        // Acts only in a free experience, for a message naming this room and the current user, and
        // only while the date is not already closed. The close is sent with isTimeEnd true and the
        // message's tip as the reason.
        if (!datingStarted) {
            return
        }
        val currentRoomId = mChatInfo?.datingRoomInfo?.roomID
        if (currentRoomId == roomId && UserRepository.getUserId() == userId) {
            mChatInfo?.datingRoomInfo?.let {
                it.roomID?.let { datingRoomId1 ->
                    if (!hasOffice) {
                        stopDatingRoom(datingRoomId1, true, tip ?: "", null)
                    }
                }
            }
        }
    }

    private fun animateSendGiftView(targetY: Int, duration: Long = 300) {
        // The running animation is cancelled first, so the new target is not overridden. 0 is the
        // open position and the panel height is the closed one.
        findViewById<SendGiftView>(ViewIds.send_gift_view)?.animate().let {
            it?.cancel()
            findViewById<SendGiftView>(ViewIds.send_gift_view)?.animate()?.translationY(targetY.toFloat())?.setDuration(duration)?.start()
        }
    }

    private fun showPrivacyTips() {
        // The privacy tip shows unless a session of type 2 is cached.
        if (!ChatViewCache.hasSessionWith(2)) {
            chatPresenter?.showTip(MainApplication.application.getString(R.string.str_tip_ensure_privacy))
        }

        // The screen clearing tip is shown only once per user
        if (!MmkvStore.getBoolean(UserRepository.getUserId(), "MMKV_HAS_SHOW_FIRST_CONNECTION", false)) {
            chatPresenter?.showTip(MainApplication.application.getString(R.string.str_tip_the_left_screen_clearing))
            MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_HAS_SHOW_FIRST_CONNECTION", true)
        }
    }

    private fun resetBlurCountdown(isClearTime: Boolean = true) {
        // chatType 3 blurs both video views again. A registered timer is removed, and when
        // isClearTime is set and the current user created the session, the presenter is asked to
        // end it; onLiveStreamEnded passes false.
        if (chatType == 3) {
            mRoomChatContentView.videoAvatarView?.setVideoNeedBlur(true)
            mRoomChatContentView.otherVideoAvatarView?.setVideoNeedBlur(true)
        }

        countdownTimer?.let {
            CountdownManager.unregister(it)
            if (isClearTime) {
                if (mChatInfo?.mysteryCreateUserID == UserRepository.getUserId()) {
                    chatPresenter?.requestMystery(mChatInfo?.mysteryID)
                }
            }
            countdownTimer = null
        }

        // Zeroing mysteryID means later agree or refuse events carrying the old id no longer
        // match.
        mChatInfo?.mysteryID = 0
        findViewById<View>(ViewIds.layout_remove_live_blur_countdown)?.visibility = View.GONE
        // With status 0 the button is left untouched. Otherwise it shows only while the other user
        // is live, no type-2 session is cached and chatType is 3.
        if (mChatInfo?.mysteryStatus != 0) {
            if (mChatInfo?.isOtherLiving == true && ChatViewCache.hasSessionWith(2) == false && chatType == 3) {
                findViewById<View>(ViewIds.iv_remove_live_blur)?.visibility = View.VISIBLE
            } else {
                findViewById<View>(ViewIds.iv_remove_live_blur)?.visibility = View.GONE
            }
        }
    }

    private fun bindViews() {
        // Passes the stack and account into the child views and hides the text input bar until it
        // is asked for. It then reloads the title and asks the presenter to enter this chat with
        // the unprefixed id.
        findViewById<BottomInputView>(ViewIds.textMessageLayout).mRoomChatContentView = mRoomChatContentView
        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).mRoomChatContentView = mRoomChatContentView
        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).mAccount = mAccount
        findViewById<BottomInputView>(ViewIds.textMessageLayout).visibility = View.GONE
        findViewById<ChatTitleView>(ViewIds.chat_title_view).mRoomChatContentView = mRoomChatContentView
        findViewById<ChatTitleView>(ViewIds.chat_title_view).loadUserInfo(mAccount, mChatInfo?.isDating == true, isAudioShown)
        chatPresenter?.enterChat(UserRepository.removeKeyPrefix(mAccount))
    }

    private fun applyEnterArgs(params: HashMap<String, Any>?) {

        // Without KEY_USER_ID nothing below runs, so the view keeps its previous account and
        // bindings.
        val userId = params?.get("KEY_USER_ID")?.toString() ?: return

        val prefixUserId = UserRepository.prefixUserId(userId)

        // Each parameter is cast with as?, so a missing or wrongly typed value becomes null or its
        // default.
        val startTime = params?.get("KEY_ROOM_DATING_START_TIME") as? Long
        val needAnim = params?.get("KEY_NEED_ANIM") as? Boolean
        isAudioShown = params?.get("KEY_NEED_SHOW_DATING_STATE") as? Boolean ?: true
        roomInfo = params?.get("KEY_ROOM_INFO") as? RoomInfoBO

        val fromPage = params?.get("KEY_FROM_PAGE") as? String

        isGiftPanelShown = params?.get(KEY_LAUNCH_OUTSIDE) as? Boolean ?: false

        isGiftBoxShowing = params?.get("KEY_IS_CALLBACK") as? Boolean ?: false

        userHomeInfo = params?.get(KEY_NEED_SEND_SUPER_LIKE) as? UserHomeInfoBO

        isFollowed = params?.get("KEY_IS_COMING_MAIN") as? Boolean


        MessageManager.fetchUserLevelRemote(prefixUserId) { level -> findViewById<ChatTitleView>(ViewIds.chat_title_view).level = level }


        // The fade starts after 290 ms and lasts 500 ms.
        if (needAnim == true) {
            alpha = 0f
            animate().alpha(1f).setDuration(500).setStartDelay(290).start()
        }

        // Compared before mAccount is overwritten, so re-entering with the same user keeps the
        // existing panels.
        isInitialized = this.mAccount == prefixUserId
        this.mAccount = prefixUserId

        // chatType must already be set, as onEnter does before this call, for the clock to start
        // here.
        if (chatType == 4) {
            startCallTimer(startTime)
        }

        isReadOpened = params?.get("KEY_IS_LESS_MONEY") as? Boolean ?: false

        bindViews()

        clearUnread()

        clearDingEvent()

    }

    private fun setChattingTarget() {
        // Marks this P2P account as the conversation being viewed in the IM SDK. onResume sets it
        // again, and resetChattingAccount clears it on destroy.
        NIMClient.getService(MsgService::class.java).setChattingAccount(mAccount, sessionType)
    }

    private fun sendVideoStateMessage(isVideo: Boolean, isOpen: Boolean) {
        // Sends a type 1018 tip to the dating chat room with the device, its new state, and the
        // sender's avatar, nickname and gender. The receiving view reads it in handleBlockNotice.
        val roomID = mChatInfo?.datingRoomInfo?.chatRoomID
        val message = ChatRoomMessageBuilder.createTipMessage(roomID)
        val extensions: MutableMap<String, Any> = HashMap()
        extensions["type"] = "1018"
        extensions["isVideo"] = isVideo
        extensions["isOpen"] = isOpen
        extensions["t_user_avatar"] = UserRepository.getUser()?.avatar ?: ""
        extensions["t_user_nick"] = UserRepository.getUser()?.nickname ?: ""
        extensions["t_user_gender"] = UserRepository.getUser()?.gender ?: ""
        message.remoteExtension = extensions
        NIMClient.getService(ChatRoomService::class.java).sendMessage(message, true)
    }

    // ---- from ChatSubView.7.kt ----
    @SuppressLint("ClickableViewAccessibility")
    private fun bindViewListeners() {
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.tv_noble_alert_close)) { }

        ClickUtils.setClickListener(findViewById<BLTextView>(R.id.tv_noble_alert_go)) { }

        val sendGiftView = findViewById<SendGiftView>(R.id.send_gift_view)
        if (sendGiftView != null) {
            ClickUtils.setClickListener(sendGiftView) { }
        }

        findViewById<SendGiftView>(R.id.send_gift_view)?.run {
            // A non-numeric account sends nothing.
            onSendClick = { giftId, count, giftImageUrl, view ->
                val userId = UserRepository.removeKeyPrefix(mAccount).toIntOrNull()
                if (userId != null) {
                    chatPresenter?.sendGift(
                        userId, giftId, count, giftImageUrl, view
                    )
                }
            }
        }

        findViewById<BalanceNotEnoughView>(R.id.balance_not_enough_view)?.run {
            setShowCharge {
                // The low-balance bar's button opens the recharge popup for the dating scene.
                showChargeWindow("视频约会")
            }
        }

        findViewById<ChatTitleView>(R.id.chat_title_view).apply {
            setMIChatTitleContact(object : GiftPopupCallback {
                override fun onBackClick() {
                    // Back pops this view off the stack.
                    mRoomChatContentView.removeTopSubView()
                }

                override fun onMoreClick() {
                    hideInputLayout()
                    this@ChatSubView.onMoreClick()
                }

                override fun onViewClick(view: View) {
                    // A tap in the title reports action 1 on the other user, but only when the
                    // account is numeric.
                    val userId = UserRepository.removeKeyPrefix(mAccount).toIntOrNull()
                    if (userId != null) {
                        chatPresenter?.submitUserAction(userId, 1, view)
                    }
                }

                override fun onCancel() {}
            })
        }

        findViewById<BottomInputView>(R.id.textMessageLayout).apply {
            setMBottomInputContact(object : ViewClickCallback {
                override fun onClick(view: View) {
                    hideInputLayout()
                    showChargeMenu(view)
                }

                // Before the call connects this starts a date; during a call it asks to hang up.
                // onOffRingClicked below follows the same rule.
                override fun onCancel() {
                    hideInputLayout()
                    if (!isCallConnected()) {
                        startVideoDating(false)
                    } else {
                        showConfirmHangUpDialog()
                    }
                }
            })
        }

        findViewById<PanelAudioRecordView>(R.id.audio_record_view).apply {
            mIAudioPanelContact = (object : FileTransferCallback {
                // The title bar ignores taps during recording. Both the success and the failure
                // path restore it and hide the recording display.
                override fun onStart() {
                    inputLocked = true
                    inputPanel?.setRecordingShow(true)
                    this@ChatSubView.findViewById<ChatTitleView>(R.id.chat_title_view).setClickEnable(false)
                }

                override fun onFileReady(file: File, duration: Long) {
                    inputLocked = false
                    sendAudioMessage(file, duration)
                    inputPanel?.setRecordingShow(false)
                    this@ChatSubView.findViewById<ChatTitleView>(R.id.chat_title_view).setClickEnable(true)
                }

                override fun onFailed() {
                    inputLocked = false
                    inputPanel?.setRecordingShow(false)
                    this@ChatSubView.findViewById<ChatTitleView>(R.id.chat_title_view).setClickEnable(true)
                }
            })
        }

        val sendGiftBlank = findViewById<View>(R.id.send_gift_blank)
        if (sendGiftBlank != null) {
            // A tap on the blank area above the gift panel closes the panel.
            ClickUtils.setClickListener(sendGiftBlank) {
                expandGiftView()
            }
        }

        findViewById<ChatBottomActionView>(R.id.chatBottomActionView).apply {
            setMCallBack(object : ChatBottomActionView.ActionCallback {
                override fun onInputClicked() {
                    showTextInput()
                }

                override fun onOffRingClicked() {
                    hideInputLayout()
                    if (!isCallConnected()) {
                        startVideoDating(false)
                    } else {
                        showConfirmHangUpDialog()
                    }
                }

                // Mic changes go out with isVideo false, so the peer's handleBlockNotice reports
                // them as the mic.
                override fun onMicChanged(isEnabled: Boolean) {
                    toggleMicState(isEnabled)
                    VideoStateMessenger.notifyVideoState(
                        mAccount,
                        MainApplication.application.getString(R.string.str_you),
                        false,
                        isEnabled,
                        mMessagePanel?.getLastMessage()?.time
                    )
                    sendVideoStateMessage(false, isEnabled)
                }

                // The camera choice is also stored under MMKV_HAD_OPEN_VIDEO for the current user.
                override fun onPublishChanged(isEnabled: Boolean) {
                    MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_HAD_OPEN_VIDEO", isEnabled)
                    setVideoEnabled(isEnabled)
                    VideoStateMessenger.notifyVideoState(
                        mAccount,
                        MainApplication.application.getString(R.string.str_you),
                        true,
                        isEnabled,
                        mMessagePanel?.getLastMessage()?.time
                    )
                    sendVideoStateMessage(true, isEnabled)
                }

                override fun onVideoDatingClicked() {
                    startVideoDating(false)
                }

                // Releasing the super-like button opens the gift panel.
                override fun onSuperLikeReleased() {
                    loadGiftInfo()
                }
            })
        }

        findViewById<SVGAImageView>(R.id.svg_gift).setOnClickListener {
            // Taps on the gift animation are consumed here and do nothing.
            ignoreView(it)
        }

        ClickUtils.setClickListener(findViewById<TextView>(R.id.iv_task_top_close)) {
            // Storing false keeps the banner hidden on later entries too, because
            // bindEnterChatBean shows it only while this flag is true.
            MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_IS_SHOW_MESSAGE_TOP_TASK_CLOSE", false)
            findViewById<BLConstraintLayout>(R.id.ll_task_top).visibility = View.GONE
        }
    }

    private fun resetChattingAccount() {
        // Tells the IM SDK that no conversation is being viewed; onDestroy calls it.
        NIMClient.getService(MsgService::class.java).setChattingAccount(
            MsgService.MSG_CHATTING_ACCOUNT_NONE,
            SessionTypeEnum.None
        )
    }

    private fun applyStatusBarMargin() {
        // Pushes the title below the status bar by setting its top margin to the bar height.
        // Nothing changes without an activity.
        val activity = mRoomChatContentView.roomChatActivity ?: return

        val titleView = findViewById<ChatTitleView>(R.id.chat_title_view)
        val layoutParams = titleView.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.topMargin = ImmersionBar.getStatusBarHeight(activity)
    }

    // ---- from ChatSubView.8.kt ----
    private fun initMessagePanel(account: String) {
        val activity: RoomChatActivity = mRoomChatContentView.roomChatActivity ?: return
        // Two Containers are built with the same arguments. One serves the input panel; the other
        // is returned to the list adapter through getContainer.
        val panelContainer = Container(activity, account, sessionType, this@ChatSubView)
        val viewById = findViewById<ChatDatingMessageView>(ViewIds.chat_dating_message)
        viewById?.initSession(account, activity, sessionType)
        val listContainer = Container(activity, account, sessionType, this@ChatSubView)
        val inputPanel = InputPanel(panelContainer, findViewById<ConstraintLayout>(ViewIds.root_container), getActionList()).apply {

            setOnInputPanelListener(object : InputPanel.OnInputPanelListener {
                override fun onPanelShow(isEmojiPanel: Boolean) {
                    this@ChatSubView.showSendButton = !isEmojiPanel
                }

                override fun onSendVisibility(visible: Boolean) {
                    this@ChatSubView.updateSendButton(visible)
                }

                // The soft keyboard height is stored once measured. getSoftInputHeight returns it,
                // or 0 before any measurement.
                override fun onSoftInputHeightOk(softInputHeight: Int) {
                    MmkvStore.putInt(
                        "SP_SOFT_INPUT_HEIGHT",
                        "SP_SOFT_INPUT_HEIGHT",
                        softInputHeight
                    )
                }

                override fun onInputPanelCollapse() {

                }

                override fun getSoftInputHeight(): Int {
                    return MmkvStore.getInt(
                        "SP_SOFT_INPUT_HEIGHT",
                        "SP_SOFT_INPUT_HEIGHT",
                        0
                    )
                }

                override fun getMoreViewHeight(): Int {
                    return 0
                }
            })
        }
        this.inputPanel = inputPanel
        mMessagePanel = ChatListAdapter(object :
            ChatContact {
            override fun onMessageSent(message: IMMessage) {
                this@ChatSubView.chatPresenter?.sendMessage(message, true)
            }

            override fun onMessageReceived(message: IMMessage) {
                this@ChatSubView.chatPresenter?.processMessage(message)
            }

            override fun onRefresh() {

            }

            override fun isInVideoDate(): Boolean {
                return this@ChatSubView.isInVideoDate()
            }

            override fun getTargetGender(): Int {
                return this@ChatSubView.targetUserGender
            }

            override fun getMIsPayUser(): Boolean? {
                return this@ChatSubView.mIsPayUser
            }

            override fun getContainer(): Container {
                return listContainer
            }

            override fun getMIsVideoLocked(): Boolean {
                // A null lock state counts as locked.
                return this@ChatSubView.mIsVideoLocked ?: true
            }

            // Loading counts as finished whenever no video date is running.
            override fun isLoadFinished(): Boolean {
                return !this@ChatSubView.isMessageListBlocked()
            }

            override fun getViewHolderClass(message: IMMessage): Class<out RecyclerViewHolder<*, *, *>> {
                return when (message.msgType) {
                    MsgTypeEnum.text -> ChatMsgTextViewHolder::class.java
                    MsgTypeEnum.image -> ChatMsgImageViewHolder::class.java
                    MsgTypeEnum.audio -> ChatMsgAudioViewHolder::class.java
                    MsgTypeEnum.tip -> viewHolderForTip(message)
                    MsgTypeEnum.custom -> viewHolderForAttachment(message)
                    else -> UnKnowMsgViewHolder::class.java
                }
            }

            // This list has to hold every class getViewHolderClass can return, including
            // UnKnowMsgViewHolder as the fallback.
            override fun getViewHolderClasses(): List<Class<out RecyclerViewHolder<*, *, *>>?> {
                val classes: MutableList<Class<out RecyclerViewHolder<*, *, *>>?> = ArrayList()
                classes.add(ChatMsgTextViewHolder::class.java)
                classes.add(ChatMsgImageViewHolder::class.java)
                classes.add(ChatMsgAudioViewHolder::class.java)
                classes.add(ChatMsgTipViewHolder::class.java)
                classes.add(ViewAdTipViewHolder::class.java)
                classes.add(ChatMsgVideoStatusViewHolder::class.java)
                classes.add(ChatMsgGiftViewHolder::class.java)
                classes.add(ChatMsgRemoveBlurStatusViewHolder::class.java)
                classes.add(ChatMsgGiftSystemViewHolder::class.java)
                classes.add(ChatMsgDingViewHolder::class.java)
                classes.add(ChatMsgDingReturnViewHolder::class.java)
                classes.add(ChatGirlGroupShareViewHolder::class.java)
                classes.add(ChatGirlFriendRoomViewHolder::class.java)
                classes.add(UnKnowMsgViewHolder::class.java)
                return classes

            }

            // picks the holder by the custom attachment's type code
            private fun viewHolderForAttachment(message: IMMessage): Class<out RecyclerViewHolder<*, *, *>> {
                // A custom message without an attachment, or with a type code not listed here,
                // gets the unknown-message holder. Every class returned here also appears in
                // getViewHolderClasses.
                if (message.attachment == null) {
                    return UnKnowMsgViewHolder::class.java
                }
                return when ((message.attachment as BaseMessageAttachment).getType()) {
                    3 -> ChatMsgVideoStatusViewHolder::class.java
                    5 -> ChatMsgGiftViewHolder::class.java
                    6 -> ChatMsgRemoveBlurStatusViewHolder::class.java
                    7 -> ChatMsgGiftSystemViewHolder::class.java
                    9 -> ChatMsgDingViewHolder::class.java
                    10 -> ChatMsgDingReturnViewHolder::class.java
                    11 -> ChatGirlGroupShareViewHolder::class.java
                    13 -> ChatGirlFriendRoomViewHolder::class.java
                    else -> UnKnowMsgViewHolder::class.java
                }
            }

            private fun viewHolderForTip(message: IMMessage): Class<out RecyclerViewHolder<*, *, *>> {
                // Tips whose remote extension marks an ad tip get their own holder; all other tips
                // get the plain one.
                return if (message.toExtensionMap().isAdTip()) {
                    ViewAdTipViewHolder::class.java
                } else ChatMsgTipViewHolder::class.java
            }

            @SuppressLint("ClickableViewAccessibility")
            override fun getExtraFooterView(): View?{
                // Each call inflates a new footer and replaces mFootView. The ding button and tip
                // texts are filled with the current user's title and the target gender, and a tap
                // opens showDingTip.
                mFootView = View.inflate(activity,R.layout.chat_mesaage_footer_view,null)
                mFootView?.findViewById<BLTextView>(ViewIds.btv_chat_ding)?.text = MainApplication.application.getString(R.string.str_room_chat_ding_btn,GenderUtils.getUserTitle(),GenderUtils.getGenderTitle(targetUserGender))
                mFootView?.findViewById<BLTextView>(ViewIds.btv_chat_ding_tip)?.text =MainApplication.application.getString(R.string.str_room_chat_ding_tip,GenderUtils.getUserTitle(),GenderUtils.getGenderTitle(targetUserGender))
                mFootView?.findViewById<FrameLayout>(ViewIds.fl_chat_ding)?.let { ClickUtils.setClickListener(it) { this@ChatSubView.showDingTip() } }
                return mFootView
            }

            private fun showMessageList(chatSubView: ChatSubView) {
                // The greeting is sent only on the first empty list, 500 ms later, and only when
                // the session has greeting text. The flag is set before the delay, so a second
                // call cannot queue another.
                chatSubView.findViewById<RecyclerView>(ViewIds.messageListView).visibility = View.VISIBLE
                if (chatSubView.mMessagePanel?.getFirstMessage() == null && !chatSubView.isShowSalutatoryMessage) {
                    chatSubView.isShowSalutatoryMessage = true
                    //发送打招呼话术
                    if (!chatSubView.mChatInfo?.salutatoryText.isNullOrEmpty()) {
                        MainThread.postDelayed({
                            sendSalutatory(chatSubView)
                        },500L)
                    }
                }
            }

            private fun sendSalutatory(chatSubView: ChatSubView) {
                chatSubView.chatPresenter?.sendTextMessage(chatSubView.mChatInfo?.salutatoryText)
            }

            override fun updateInitialState(hasMoreMessage: Boolean) {
                // This stores true under this account's id, which is the same key isLoadingMore
                // reads. After any first load, isLoadingMore returns true for this account.
                MmkvStore.putBoolean(UserRepository.getStoreName(),this@ChatSubView.mAccount, true)
                // The list becomes visible 60 ms later; reply marks are applied at once.
                this@ChatSubView.findViewById<RecyclerView>(ViewIds.messageListView).postDelayed(
                    {
                        showMessageList(this@ChatSubView)
                    },
                    60
                )
                this@ChatSubView.applyReplyMessages()
                // With more messages, the panel reloads and the newest message is passed to
                // onMessageSent.
                if(hasMoreMessage) {
                    this@ChatSubView.mMessagePanel?.reloadMessages()
                    val lastMsg = this@ChatSubView.mMessagePanel?.getLastMessage()
                    lastMsg?.let {
                        this@ChatSubView.onMessageSent(
                            UserRepository.removeKeyPrefix(it.fromAccount),
                            it.time,
                            false
                        )
                    }
                    val oldestMsg = this@ChatSubView.mMessagePanel?.getFirstMessage()
                    oldestMsg?.let {
                        // A reward tip is inserted for the oldest message only when the current
                        // user is female and the message came from the other side with a positive
                        // reward and a reply reward that is not received, expired or already
                        // tipped. The tip is timed 100 ms after the message so it sorts right
                        // below it, and isInsertRewardTip is stored so it is added once.
                        if ((UserRepository.getUser()?.isFeMale == true) && it.fromAccount != UserRepository.getUserId() && it.remoteExtension.getRewardAmount() > 0 && it.remoteExtension.hasReplyReward() && !it.remoteExtension.isRewardReceived() && !it.remoteExtension.isRewardExpired() && !it.localExtension.isRewardTipInserted()
                        ) {
                            TipMessageFactory.createTimedTipMessage(
                                this@ChatSubView.mAccount,
                                String.format(
                                    MainApplication.application.getString(R.string.str_reply_msg_reward_tip),
                                    it.remoteExtension.getRewardAmount().toString()
                                ),
                                it.time + 100
                            )
                            val localExtension: MutableMap<String, Any> = it.localExtension ?: LinkedHashMap()
                            localExtension["isInsertRewardTip"] = true
                            it.localExtension = localExtension
                            MessageManager.updateMessage(it)
                        }
                    }
                }
                this@ChatSubView.mMessagePanel?.getMessageAdapter()?.notifyDataSetChanged()
            }

            // True as soon as one message is an active ding attachment.
            override fun hasNewMessages(messages: List<IMMessage>): Boolean {
                for (message in messages) {
                    if (message.msgType == MsgTypeEnum.custom && message.attachment.isDingAttachment()
                        && message.isDingActive()
                    ) {
                        return true
                    }
                }
                return false
            }

            override fun getItemLayoutId(): Int {
                return R.layout.nim_chat_message_item
            }

            override fun getEnterChatBean(): EnterChatBean? {
                return this@ChatSubView.mChatInfo
            }

            override fun getMessageListView(): RecyclerView {
                return this@ChatSubView.findViewById(ViewIds.messageListView)
            }

            override fun filterMessages(
                nimMessages: List<IMMessage>,
                hidden: Boolean
            ): List<IMMessage> {
                val result: MutableList<IMMessage> = ArrayList()
                nimMessages.forEach {
                    if (this@ChatSubView.shouldShowMessage(it)){
                        result.add(it)
                    }
                }
                return result
            }

            override fun onMessagesReceived(result: List<IMMessage>) {
                result.forEach {
                    if (it.fromAccount != UserRepository.getUserId()){
                        // the comparison result is not used
                        it.remoteExtension?.get("isShowSuperLikeTip") == true
                    }
                    // like == 1 plays the like animation, giftType 1 gifts play it with
                    // like_super_anim_icon, and system gifts with an effect URL are queued in the
                    // gift presenter.
                    if (it.remoteExtension?.get("like") == 1){
                        LikeHelper.showLikeAnimation()
                    }
                    if (it.msgType == MsgTypeEnum.custom && it.attachment is GiftMessageAttachment){
                        if ((it.attachment as GiftMessageAttachment).giftType == 1){
                            LikeHelper.showLikeAnimation(imageResId = R.drawable.like_super_anim_icon)
                        }
                    }
                    if (it.msgType == MsgTypeEnum.custom && it.attachment is GiftSystemMessageAttachment){
                        if ((it.attachment as GiftSystemMessageAttachment).giftEffectUrl.isNotEmpty()){
                            this@ChatSubView.mChatGiftHelper.onSystemGiftMessage(it)
                        }
                    }
                    // Footer trace: an active ding first shows the ding footer through
                    // setDingState(false). If the ding came from the other user, the next step
                    // hides it again with setDingState(true), so only the current user's own
                    // active ding leaves the footer visible.
                    if(it.msgType == MsgTypeEnum.custom && it.attachment.isDingAttachment() && it.isDingActive()){
                        this@ChatSubView.setDingState(false)
                    }
                    if (it.msgType != MsgTypeEnum.tip && it.msgType != MsgTypeEnum.notification) {
                        // Any other non-tip, non-notification message from the other user hides
                        // the ding footer. The user's own charged ding-return message makes
                        // dinging available again.
                        if (it.fromAccount != UserRepository.getUserId()){
                            this@ChatSubView.setDingState(true)
                        }else if (it.fromAccount == UserRepository.getUserId() && it.isChargedMessage()){
                            if (it.msgType == MsgTypeEnum.custom && it.attachment.isDingReturnAttachment()){
                                this@ChatSubView.mIsCanUserDing = true
                            }
                            this@ChatSubView.onMessageSent()
                        }
                    }
                }
                // The notice sound and vibration run once per incoming text, image or audio
                // message in the batch, before the list refreshes.
                this@ChatSubView.handleSystemMessage(result)
                this@ChatSubView.mMessagePanel?.getMessageAdapter()?.notifyDataSetChanged()
            }

            override fun getMessagePanel(): ChatListAdapter {
                return this@ChatSubView.mMessagePanel!!
            }

            override fun isLoadingMore(): Boolean {
                // Reads the per-account flag that updateInitialState stores.
                return MmkvStore.getBoolean(UserRepository.getStoreName(),this@ChatSubView.mAccount,false)
            }

            override fun isReceiptEnabled(): Boolean {
                // Read receipts follow isOpenRead in the app config; they are off when the config
                // is missing.
                return ConfigHelper.getConfigInfo()?.isOpenRead?: false
            }

            override fun onFreeChatEnd() {
                // Ending the free chat cancels the pending ding job and shows the ding footer
                // again.
                this@ChatSubView.stopShowDingJob(false)
            }
        })
        // bindEnterChatBean detaches the previous adapter before this one is built and attached.
        mMessagePanel?.attach()
    }

    // ---- from ChatSubView.9.kt ----
    // ====================================================================
    //  音频权限引导
    // ====================================================================
    private fun showAudioPermissionDialog(onCanceled: () -> Unit, onConfirmed: () -> Unit) {
        val activity = mRoomChatContentView.roomChatActivity ?: return
        // Cancel and open-permission each run their callback; without an activity no dialog
        // appears.
        ConfirmPopup(
            activity,
            false,
            activity.getString(R.string.str_audio_permission),
            null, null, null, null, null, null, null, null,
            MainApplication.getInstance().getString(R.string.str_cancel),
            null, null, null, false,
            { onCanceled() },
            MainApplication.getInstance().getString(R.string.str_open_permission),
            null, null, null, false,
            { onConfirmed() },
            null, null
        ).showAtCenter()
    }

    // ====================================================================
    //  距离传感器
    // ====================================================================
    private fun registerProximitySensor() {
        // Uses the stack's activity for the sensor service, and registers at normal delay only
        // when a proximity sensor exists. onPause unregisters and onResume registers again.
        sensorManager = mRoomChatContentView.roomChatActivity?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        proximitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        if (sensorManager != null && proximitySensor != null) {
            sensorManager?.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun isVideoEnabled(): Boolean {
        // chatType 4 tries to move the call into the floating window, leaving this page when
        // permission allows, and reports true either way. Any other type reports false.
        return if (chatType == 4) {
            startFloatWindow(true)
            true
        } else false
    }

    // ====================================================================
    //  会话入口
    // ====================================================================
    override fun onEnter(chatType: Int, isFirst: Boolean, params: HashMap<String, Any>?) {
        this.visibility = View.VISIBLE
        // chatType is set before applyEnterArgs, because that method starts the call clock only
        // for type 4.
        this.chatType = chatType
        applyEnterArgs(params)
        setChattingTarget()

        if (this.chatType == 4) {
            // A call keeps the screen on, resets RTC and the floating window, and stops any voice
            // message playback.
            mRoomChatContentView.roomChatActivity?.window?.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
            mRoomChatContentView.presenter?.resetRtc()
            VideoChatFloatWindow.INSTANCE.reset()
            MessageAudioControl.getInstance(MainApplication.getInstance()).stopAudio()
        } else {
            blockDialog?.dismiss()
        }

        if (isGiftPanelShown && !isFirst) {
            // Both actions are posted, so they run after this entry has finished.
            post { dismissPopups() }
        }
        if (userHomeInfo?.superLikeType.isNullOrEmpty().not()) {
            post { onSuperLikeClick() }
        }
    }

    // ====================================================================
    //  VideoDating 入口
    // ====================================================================
    fun startVideoDating(autoPay: Boolean) {
        // Order matters. RTC is reset first; a conflict toast or a running date stops the call
        // here; canCreate is cleared before the permission check, so repeated taps during the
        // dialog are ignored.
        mRoomChatContentView.presenter?.resetRtc()
        if (RtcManager.INSTANCE.showConflictToast(1, false, 2, false)) return
        if (isInVideoDate()) {
            ToastUtils.showShort(R.string.str_tip_is_video_dating_now)
            return
        }
        if (!canCreate) return
        canCreate = false
        checkAudioPermission(autoPay)
    }

    /**
     * 设置房间信息并触发通话建立。
     */
    fun setRoomInfo(data: RoomInfoBO) {
        // Shows the room price, reopens the start gate, launches the private call screen and marks
        // the call connected. With a cached type-2 session the live message is sent at once;
        // otherwise the stack joins the chat room, and onMicStateChanged sends the message on
        // success.
        roomInfo = data
        findViewById<ChatBottomActionView>(R.id.chatBottomActionView)
            ?.showVideoDatingPrice(data.videoDatingPrice)
        canCreate = true
        startPrivateCall()
        callConnected = true

        if (ChatViewCache.findSessionByType(2) != null) {
            roomInfo?.roomID?.let { chatPresenter?.sendLiveMessage(it) }
        } else {
            mRoomChatContentView.presenter?.joinChatRoom(data.chatRoomID)
        }
    }

    // ====================================================================
    //  DingTip
    // ====================================================================
    fun showDingTip() {
        // The first use per user shows a confirm with the ding rose cost, 17 when unset, and
        // stores MMKV_IS_USED_DING at once; later uses request the free chat directly. needShowTip
        // is 1 while the footer tip text is visible.
        val activity = mRoomChatContentView.roomChatActivity ?: return
        val hasShownDingTip = MmkvStore.getBoolean(
            UserRepository.getUserId(), "MMKV_IS_USED_DING", false
        )
        val tipView = mFootView?.findViewById<BLTextView>(R.id.btv_chat_ding_tip)
        val needShowTip = if (tipView?.visibility == View.VISIBLE) 1 else 0

        if (!hasShownDingTip) {
            ChatConfirmPopup(activity).apply {
                setTitle(
                    MainApplication.getInstance().getString(
                        R.string.str_room_chat_ding_pop_title,
                        mChatInfo?.dingConfig?.roseCount ?: 17,
                        GenderUtils.getDingStr(),
                        GenderUtils.getGenderStr(targetUserGender)
                    )
                )
                setConfirmText("OK")
                setOnConfirm {
                    UserRepository.removeKeyPrefix(mAccount).toIntOrNull()?.let {
                        chatPresenter?.requestFreeChat(it, needShowTip)
                    }
                }
                showAtCenter()
            }
            MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_IS_USED_DING", true)
        } else {
            UserRepository.removeKeyPrefix(mAccount).toIntOrNull()?.let {
                chatPresenter?.requestFreeChat(it, needShowTip)
            }
        }
    }

    // ====================================================================
    //  VideoDating 回调（ChatVideoListener）
    // ====================================================================
    override fun onMicStateChanged(success: Boolean) {
        // Acts only while a call is connected and not in the callback case. Success sends the live
        // message for the room. Failure ends the launch span, leaves without finalize, clears the
        // room and marks the call disconnected.
        super.onMicStateChanged(success)
        TraceHelper.startSpan(
            "enter_chatroom_result", false,
            "加入聊天室${roomInfo?.chatRoomID ?: ""}" + if (success) " 成功" else " 失败"
        )
        if (!callConnected) return
        if (isGiftBoxShowing) return

        if (success) {
            roomInfo?.roomID?.let { chatPresenter?.sendLiveMessage(it) }
        } else {
            TraceHelper.endSpan("launch_video_dating")
            leaveVideoDating(false)
            roomInfo = null
            callConnected = false
        }
    }

    override fun onCameraStateChanged(success: Boolean) {
        super.onCameraStateChanged(success)
        // A camera success resets lastCallTime to 0.
        if (success) lastCallTime = 0
    }

    /**
     * 离开通话。
     * @param finalize 为 true 时结束埋点、刷新并重置通话状态
     */
    fun leaveVideoDating(finalize: Boolean) {
        // With finalize, the launch span ends, the chat room is left unless a type-2 session is
        // cached, and the call is marked disconnected. The private call screen is told to close in
        // every case.
        if (finalize) {
            TraceHelper.endSpan("launch_video_dating")
            refreshPresenter()
            callConnected = false
        }
        com.blankj.utilcode.util.BusUtils.post("EVENT_CLOSE_PRIVATE_CALL")
    }

    /**
     * 退出聊天室页面
     */
    fun exitRoomChat() {
        // Pops this view from the stack.
        mRoomChatContentView.removeTopSubView()
    }

    // ---- from ChatSubView.10.kt ----
    @SuppressLint("", "StringFormatMatches")
    fun bindEnterChatBean(enterChatBean: EnterChatBean) {
        // Stores the session and derives the flags the rest of the view reads, then sets up the
        // layout for chatType 3 or 4.
        mChatInfo = enterChatBean
        freeExperienceCounts = enterChatBean.freeVideoDatingTimes ?: 0
        // Example: a freeExperienceTime of 180 gives true; 0 or none gives false.
        datingStarted = (enterChatBean.datingRoomInfo?.freeExperienceTime ?: 0L) > 0L
        if (chatType == 4 && mChatInfo?.datingRoomInfo == null) {
            roomInfo?.let {
                mChatInfo?.datingRoomInfo = it
            }
        }
        isLocked = enterChatBean.lock
        targetUserGender = enterChatBean.targetUserGender
        canSendDing = enterChatBean.isCanSendDing
        // A payUserID of 0 leaves mIsPayUser unchanged. Otherwise it becomes true only when the
        // payer is the current user.
        if (enterChatBean.payUserID != 0) {
            mIsPayUser = enterChatBean.payUserID.toString().equals(UserRepository.getUserId())
        }
        if (!mChatInfo?.datingRoomInfo?.creatorID.isNullOrEmpty()) {
            isRoomCreator = mChatInfo?.datingRoomInfo?.creatorID == UserRepository.getUserId()
        }
        // Type 3 shows the text list and hides the dating message view and the low-balance bar. It
        // also plays the room stream when present and applies the mystery state.
        if (chatType == 3) {

            isTextChatMode = true
            findViewById<FrameLayout>(ViewIds.message_activity_list_view_container)?.visibility =
                View.VISIBLE
            findViewById<ChatDatingMessageView>(ViewIds.chat_dating_message)?.visibility =
                View.GONE
            findViewById<BalanceNotEnoughView>(ViewIds.balance_not_enough_view)?.hide()

            enterChatBean.roomInfo?.let {
                mRoomChatContentView.playRoomStream(it)

            }
            applyMysteryState(enterChatBean, true)
            if (isReadOpened) {
                post { showTipDialog("回拨男方没钱") }
            }

        } else if (chatType == 4) {
            // Type 4 destroys an existing floating window and shows the dating messages over a
            // hidden list. It then starts the RTC room and, for the creator, the server room
            // timer.
            if (FloatingWindowManager.floatingWindow != null) {
                FloatingWindowManager.destroy()
            }

            isTextChatMode = false
            findViewById<FrameLayout>(ViewIds.message_activity_list_view_container)?.visibility =
                View.INVISIBLE
            findViewById<ChatDatingMessageView>(ViewIds.chat_dating_message)?.visibility =
                View.VISIBLE
            findViewById<ChatDatingMessageView>(ViewIds.chat_dating_message)?.mMessagePanel?.clearMessages()
            enterChatBean.isDating = false
            enterChatBean.datingRoomInfo?.let {
                mRoomChatContentView.startRtcRoom(it, isRoomCreator, mAccount)
                if (isRoomCreator) {
                    chatPresenter?.startRoomTimer(it.roomID ?: "")
                }
            }
            updateDatingUi()

        }

        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView)?.setData(enterChatBean)

        // A new account detaches the old list, input panel and dating messages before building new
        // ones and loading the gift list.
        if (!isInitialized) {
            mMessagePanel?.detach()
            inputPanel?.onDestroy()

            findViewById<ChatDatingMessageView>(ViewIds.chat_dating_message)?.mMessagePanel?.detach()
            initMessagePanel(mAccount)
            chatPresenter?.loadGiftList()
        }
        applyReplyMessages()
        // Image and audio entries are hidden during a date.
        if (chatType == 4) {
            inputPanel?.showImageAndAudio(false)
        } else {
            inputPanel?.showImageAndAudio(true)
        }
        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).syncDeviceState()
        // The follow button stays hidden unless followStatus is 2.
        findViewById<ChatTitleView>(ViewIds.chat_title_view)?.setFollowHidden(
            enterChatBean.followStatus == null || enterChatBean.followStatus != 2
        )
        findViewById<ChatTitleView>(ViewIds.chat_title_view)
            .loadUserInfo(mAccount, enterChatBean.isDating, isAudioShown)

        ChatSessionCache.instance.addCheckSysMessage(enterChatBean)
        findViewById<ChatTitleView>(ViewIds.chat_title_view).findViewById<BLTextView>(
            ViewIds.tv_send_gift_pursue
        ).visibility = View.GONE
        findViewById<ChatTitleView>(ViewIds.chat_title_view).findViewById<BLTextView>(
            ViewIds.tv_send_gift_pursue
        ).text =
            MainApplication.instance.getString(R.string.str_pursue) + GenderUtils.getGenderLabel(
                mChatInfo?.targetUserGender
            )

        if (UserRepository.getUser()?.gender == "") {
            if (mChatInfo?.targetUserGender == 2 && canShowNobleTip) {
                enterChatBean.noble
            }

        }
        // userStatus 2 shows the str_banned toast and 3 shows the str_logout toast.
        if (enterChatBean.userStatus == 2) {
            ToastUtils.showShort(R.string.str_banned)
        } else if (enterChatBean.userStatus == 3) {
            ToastUtils.showShort(R.string.str_logout)
        }

        //任务
        if (MmkvStore.getBoolean(
                UserRepository.getUserId(),
                "MMKV_IS_SHOW_MESSAGE_TOP_TASK",
                false
            ) && MmkvStore.getBoolean(
                UserRepository.getUserId(),
                "MMKV_IS_SHOW_MESSAGE_TOP_TASK_CLOSE", true
            )
        ) {
            // The task banner shows only when the task flag is true and the close flag, true by
            // default, has not been stored as false.
            findViewById<BLConstraintLayout>(ViewIds.ll_task_top).visibility = View.VISIBLE
        } else {
            findViewById<BLConstraintLayout>(ViewIds.ll_task_top).visibility = View.GONE
        }
        val spannableString = SpannableStringBuilder(
            MainApplication.instance.getString(
                R.string.str_task_message_top_tip,
                MainApplication.instance.getString(
                    R.string.str_task_message_top_price,
                    enterChatBean.videoDatingPrice.toString()
                )
            )
        )
        val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(MainApplication.instance, R.color.c_app_color))
        // Colours the price inside the tip. start is where the price text begins in the full tip
        // and end adds its length, so a 9-character price at index 4 colours indices 4 to 13.
        // INCLUSIVE_INCLUSIVE extends the colour to text inserted at either edge.
        spannableString.setSpan(
            /* what = */ foregroundColorSpan,
            /* start = */
            MainApplication.instance.getString(
                R.string.str_task_message_top_tip,
                MainApplication.instance.getString(
                    R.string.str_task_message_top_price,
                    enterChatBean.videoDatingPrice.toString()
                )
            ).indexOf(
                MainApplication.instance.getString(
                    R.string.str_task_message_top_price,
                    enterChatBean.videoDatingPrice.toString()
                )
            ),
            /* end = */
            MainApplication.instance.getString(
                R.string.str_task_message_top_tip,
                MainApplication.instance.getString(
                    R.string.str_task_message_top_price,
                    enterChatBean.videoDatingPrice.toString()
                )
            ).indexOf(
                MainApplication.instance.getString(
                    R.string.str_task_message_top_price,
                    enterChatBean.videoDatingPrice.toString()
                )
            ) + MainApplication.instance.getString(
                R.string.str_task_message_top_price,
                enterChatBean.videoDatingPrice.toString()
            ).length,
            /* flags = */
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(ViewIds.tv_task_top_tip).text = spannableString

        if (mIsPayUser == true) {
            // The payer sees the privacy tips 300 ms after the data is bound.
            postDelayed({ showPrivacyTips() }, 300L)
        }
    }

    fun stopDatingRoom(roomID: String, isTimeEnd: Boolean, way: String, onClosed: (() -> Unit)?) {
        // While a close is in flight, later calls return here. onOffDating reopens the gate once
        // the close is confirmed.
        if (!canClick) {
            return
        }
        canClick = false
        chatPresenter?.closeVideoDating(roomID, isTimeEnd, way, onClosed)
    }

    fun refreshPresenter() {
        // The chat room is left only when no type-2 session is cached.
        if (ChatViewCache.hasSessionWith(2)) {
            return
        }
        mRoomChatContentView.presenter?.leaveChatRoom()
    }

    fun onOffDating(isTimeEnd: Boolean, offVideoDatingBean: OffVideoDatingBean?) {
        // Marks the date closed, so the clock and hang-up tips stop closing it again. The creator
        // outside a free experience gets the evaluation popup. Then the live room is left and the
        // call is torn down with the current user as the kicked user, so that user's bill is
        // recorded, and a toast names the cause.
        hasOffice = true
        canClick = true
        if (isRoomCreator && !datingStarted) {
            mChatInfo?.feedbackInfo?.let {
                showReplyPopup(it, UserRepository.getUserId(), offVideoDatingBean)

            }
        }
        mRoomChatContentView.exitLiveRoom(null)
        kickUser(UserRepository.getUserId(), false)
        if (isTimeEnd) {
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_off_dating_by_time_end))
        } else {
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_off_dating_by_myself))
        }

    }

    fun updateFollowStatus(otherUserId: Int, followStatus: Int) {
        // Status 2 posts the unfollow event. Anything else posts the follow event, reports it and
        // shows a toast. The tagged handlers in this view then update the title's follow button.
        mChatInfo?.followStatus = followStatus
        if (followStatus == 2) {
            BusUtils.post("EVENT_UNFOLLOW_OTHER_SUCCESS", otherUserId)

        } else {
            BusUtils.post("EVENT_FOLLOW_OTHER_SUCCESS", otherUserId)
            SocialEvents.INSTANCE.followUser(otherUserId)
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_followed_success))

        }
    }

    override fun attachActivity(activity: Activity) {
        super.attachActivity(activity)
        // The input panel gets the new activity too.
        inputPanel?.updateActivity(activity)
    }

    fun sendIMMessage(iMMessage: IMMessage) {
        // Sends through the stack's presenter rather than this view's own.
        mRoomChatContentView.presenter?.sendMessage(iMMessage)
    }

    override fun onMessagesReceived(list: List<ChatRoomMessage>) {
        // Only tip messages carrying a type reach dispatchRoomChatTip; all others are skipped.
        for (chatRoomMessage in list) {
            if (chatRoomMessage.msgType == MsgTypeEnum.tip && (chatRoomMessage.remoteExtension == null || !chatRoomMessage.remoteExtension.containsKey(
                    "type"
                ))
            ) {
                continue
            }
            if (chatRoomMessage.msgType == MsgTypeEnum.tip) {
                dispatchRoomChatTip(chatRoomMessage)
            }

        }
    }

    fun sendGifts(list: ArrayList<BigGiftBo>) {
        // Queues the gifts in the gift presenter.
        mChatGiftHelper.addGiftList(list)
    }

    fun showTextInput() {
        // The text bar starts 80 dp below its place and slides up in 200 ms. hideInputLayout swaps
        // the bars back.
        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).visibility = View.GONE
        findViewById<BottomInputView>(ViewIds.textMessageLayout).translationY = SizeUtils.dp2px(80f).toFloat()
        findViewById<BottomInputView>(ViewIds.textMessageLayout).visibility = View.VISIBLE
        findViewById<BottomInputView>(ViewIds.textMessageLayout).animate().translationY(0f)
            .setDuration(200).start()
        inputPanel?.switchToTextLayout(true)
        mMessagePanel?.refreshAndScrollToBottom()
    }

    override fun onStatistics(statistics: TRTCStatistics?) {
        // Every callback increments MMKV_RTC_STATUS_COUNTS; startCallTimer resets it when a new
        // call starts.
        MmkvStore.putInt(
            UserRepository.getUserId(), "MMKV_RTC_STATUS_COUNTS",
            MmkvStore.getInt(UserRepository.getUserId(), "MMKV_RTC_STATUS_COUNTS", 0) + 1
        )

        // Room status is reported at most once every 20 seconds
        if (System.currentTimeMillis() - lastStatisticsTime > 20000L) {
            // Example: reports go out at 0 s and 21 s, and a callback at 5 s is skipped. Nothing
            // is sent without dating room info.
            lastStatisticsTime = System.currentTimeMillis()

            val it = mChatInfo?.datingRoomInfo
            if (it != null) {
                chatPresenter?.updateRoomStatus(
                    it.roomID.orEmpty(),
                    it.rtcRoomInfo?.rtcRoomID.orEmpty(),
                    JsonUtils.toJson5(statistics)
                )
            }
        }

    }

    override fun onReady() {
        // A recovered connection cancels the pending teardown from onConnectionLost.
        coroutineJob?.cancel()
    }

    // ---- from ChatSubView.11.kt ----
    override fun hideLoading() {
        // Delegates to the stack's loading indicator.
        mRoomChatContentView.hideLoading()
    }

    // The rose count a recharge must reach depends on where the recharge was started
    @BusUtils.Bus(tag = "EVENT_CHARGE_ROSE_COUNT")
    fun chargeRoseCount(roseCountBean: RoseCountBean) {
        // Sources 1008 and 1015 compare with the session's rose count, 900 when unset. Source 1013
        // compares with the mystery rose count, 50 when unset. Source 1014 compares with
        // mSuperLikeRoseCount and resets the source to 0. Example: a recharge of 60 under 1013
        // with no config passes 50 and shows the blur tip.
        val incomeNum = roseCountBean.incomeNum
        val rechargeNum = roseCountBean.rechargeNum
        if (RechargeSource.currentSource == 1008 || RechargeSource.currentSource == 1015) {
            if (rechargeNum >= (mChatInfo?.roseCount ?: 900)) {
                chatPresenter?.showTip(
                    context.getString(
                        R.string.str_tip_recharge_success,
                        incomeNum
                    )
                )
            }
        } else if (RechargeSource.currentSource == 1013) {
            if (rechargeNum >= (mChatInfo?.mysteryConfig?.roseCount ?: 50)) {
                chatPresenter?.showTip(
                    context.getString(
                        R.string.str_tip_recharge_success_live_blur,
                        incomeNum
                    )
                )
            }
        } else if (RechargeSource.currentSource == 1014) {
            RechargeSource.currentSource = 0
            if (rechargeNum >= mSuperLikeRoseCount) {
                chatPresenter?.showTip(
                    context.getString(
                        R.string.str_tip_recharge_success_super_like,
                        incomeNum
                    )
                )
            }
        }
    }

    fun onConnectionLost() {
        // Restarts a 30-second wait; a reconnect in between calls onReady, which cancels it. If
        // the view is still shown when the wait ends, the call is left, the popup closed, the room
        // timer stopped for type 4, the stack returned to sub view 3 and the call state reset.
        // Otherwise nothing happens.
        coroutineJob?.cancel()
        coroutineJob = mMainScope.launch {
            delay(30 * 1000)
            if (isShown) {
                ToastUtils.showShort(MainApplication.application.getString(R.string.str_network_error_we_have_stopped_it_for_you))
                leaveVideoDating(true)

                if (popupView != null && popupView?.isShowing == true) {
                    popupView?.dismiss()
                }
                if (chatType == 4) {
                    chatPresenter?.stopRoomTimer()
                }
                mRoomChatContentView.switchSubView(
                    3,
                    hashMapOf<String, Any>(Pair("KEY_USER_ID", UserRepository.removeKeyPrefix(mAccount)))
                )
                resetCallState()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // A finger lift outside the bottom action row, the emoji picker and the recorder hides the
        // input panels. The event is passed on either way.
        when (event.action) {

            MotionEvent.ACTION_UP -> {
                if (TouchHitTester.isOutsideView(
                        findViewById<LinearLayout>(R.id.ll_bottom_action),
                        event
                    ) && TouchHitTester.isOutsideView(
                        findViewById<EmoticonPickerView>(R.id.emoticon_picker_view), event
                    ) && TouchHitTester.isOutsideView(findViewById<PanelAudioRecordView>(R.id.audio_record_view), event)
                ) {
                    if (!mIsNotAppearInputLayout) {
                        hideInputLayout()
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    fun onLiveStreamEnded() {
        // The ended toast shows when a blur popup, the wait dialog or a countdown is active. The
        // dialog's cancel action then reports the withdrawal, and the countdown is reset without
        // asking the server to end the session.
        if (popupView?.isShowing == true) {
            ToastUtils.showShort(MainApplication.application.getString(R.string.str_live_stream_ended))
        } else if (blurDialog?.isShowing == true || countdownTimer != null) {
            ToastUtils.showShort(MainApplication.application.getString(R.string.str_live_stream_ended))
        }
        // The room stream is dropped only when the other user was live.
        if (mChatInfo?.isOtherLiving == true) {
            mChatInfo?.roomInfo = null
        }
        popupView?.dismiss()
        blurDialog?.onCancel?.invoke()
        blurDialog?.dismiss()
        resetBlurCountdown(false)
    }



    override fun getCurrentViewType(): Int {
        return chatType
    }


    fun getFirstDelayTime(): Long {
        return mFirstDelayTime
    }

    fun getGIF_ANIMATION_TIME(): Long {
        return gifAnimationTime
    }














    override fun getScrollView(): View {
        return findViewById<FrameLayout>(R.id.message_activity_list_view_container)
    }


    fun isCollapsed(): Boolean {
        return mIsCollapsed
    }

    fun onHide(type: Int) {
        visibility = View.GONE
    }

    fun handleRemoveLiveBlurError(code: Int): Boolean {
        // Code 151 shows the shortage tip with recharge source 1013 and counts as handled; other
        // codes return false.
        if (code == 151) {
            chatPresenter?.showTip(
                MainApplication.application.getString(R.string.str_tip_shortage_of_remove_live_blur),
                arrayListOf(1013)
            )
            return true
        }
        return false
    }

    fun onRemoveLiveBlurSuccess(removeLiveBlurBean: RemoveLiveBlurBean) {
        // Stores the new mysteryID, which the later agree or refuse events must match.
        mChatInfo?.mysteryID = removeLiveBlurBean.mysteryID
        mChatInfo?.let { applyMysteryState(it, false) }
        // I wait for her answer, and may withdraw the request meanwhile.
        showBottomDialog()
    }

    fun hideInputLayout(isShowAudio: Boolean = false, isShowKeyboard: Boolean = false) {
        // When the text bar has replaced the action bar, the two swap back 100 ms later.
        inputPanel?.hideAllInputLayout(isShowAudio, isShowKeyboard)
        if (findViewById<ChatBottomActionView>(R.id.chatBottomActionView).visibility == View.GONE) {
            postDelayed({
                findViewById<BottomInputView>(R.id.textMessageLayout).visibility = View.GONE
                findViewById<ChatBottomActionView>(R.id.chatBottomActionView).visibility = View.VISIBLE
            }, 100)
        }
    }

    fun sendDing() {
        // Plays the ding sound and reports a consumption of the ding rose count, 0 when unset,
        // from the current user to the other user.
        SoundPlayer.play(R.raw.biu_mp3)
        val targetUserId = UserRepository.removeKeyPrefix(mAccount).toIntOrNull() ?: 0
        val targetGender = if (1 == targetUserGender) "" else ""
        val targetNickName = findViewById<ChatTitleView>(R.id.chat_title_view).getNickName()
        val myUserId = UserRepository.getUserId().toIntOrNull() ?: 0
        val myGender = if ("" == UserRepository.getUser()?.gender) "" else ""
        val myNickName = UserRepository.getUser()?.nickname
        val roseCount = mChatInfo?.dingConfig?.roseCount ?: 0
        PaymentEvents.INSTANCE.consume(
            targetUserId,
            targetGender,
            targetNickName,
            myUserId,
            myGender,
            myNickName,
            roseCount,
            "",
            "",
            null,
            false
        )
    }

    @BusUtils.Bus(tag = "EVENT_AGREE_REMOVE_LIVE_BLUR")
    fun onAgreeRemoveLiveBlur(createUserID: String) {
        // Acts only when the creator is this conversation's user. The countdown starts from now
        // and unblurs videoAvatarView.
        if (createUserID != UserRepository.removeKeyPrefix(mAccount)) {
            return
        }
        mChatInfo?.mysteryCreateUserID = createUserID
        mChatInfo?.mysteryStartTime = System.currentTimeMillis()
        startRemoveBlurCountdown(mChatInfo?.mysteryConfig?.duration ?: 60)
    }

    @BusUtils.Bus(tag = "EVENT_AUTH_SUCCESS_REFRESH")
    fun onAuthSuccess() {
        // Unless real-name auth has already passed, the session's auth info is replaced with a
        // single status entry.
        if (mChatInfo?.isRealAuthPass == true) {
            return
        }
        mChatInfo?.let {
            val list = ArrayList<UserAuthStatusBO>()
            list.add(UserAuthStatusBO(1, 0, "", 0, "", 0, 0))
            it.authInfo = list
        }
    }

    override fun onDestroy() {
        // Stops jobs and timers first, then clears the state and detaches the panels. After that
        // it unregisters events and the sensor, and finally clears the viewed conversation and the
        // ding job.
        releaseResources()
        SoundPlayer.release()

        chatPresenter?.stopRoomTimer()
        mAccount = ""
        mChatInfo = null
        roomInfo = null
        chatPresenter?.clearLoadingView()
        inputPanel?.onDestroy()
        mMessagePanel?.detach()
        findViewById<ChatDatingMessageView>(R.id.chat_dating_message)?.getMMessagePanel()?.detach()
        if (MessageAudioControl.getInstance(MainApplication.application).isPlayingAudio){
            MessageAudioControl.getInstance(MainApplication.application).stopAudio()
        }
        com.blankj.utilcode.util.BusUtils.unregister(this)
        sensorManager?.let{if (proximitySensor != null) {
            it.unregisterListener(proximityListener)
        }

        }
        countdownTimer?.let { CountdownManager.unregister(it) }
        findViewById<PanelAudioRecordView>(R.id.audio_record_view).onDestroy()
        resetChattingAccount()
        mShowDingJob?.cancel()
        mShowDingJob = null
    }

    // ---- from ChatSubView.12.kt ----
    @BusUtils.Bus(tag = "EVENT_DO_SCROLL_TO_BOTTOM")
    fun onDoScrollToBottom() {
        // Scrolls the list to its newest message.
        mMessagePanel?.scrollToBottom()
    }

    @BusUtils.Bus(tag = "EVENT_FOLLOW_OTHER_SUCCESS")
    fun onFollowOther(userId: Int) {
        // Only a follow of this conversation's user updates the title; a non-numeric account
        // compares as 0.
        if (userId == (UserRepository.instance.removeKeyPrefix(mAccount).toIntOrNull() ?: 0)) {
            mChatInfo?.followStatus = 1
            findViewById<ChatTitleView>(ViewIds.chat_title_view)?.setFollowHidden(true)
        }
    }

    @BusUtils.Bus(tag = "EVENT_RECEIVE_GIFT_BOX_ALL_SUCCESS")
    fun onGiftBoxAllReceiveSuccess() {
        // Once all gift boxes are received, the next queued gift effect plays.
        mChatGiftHelper.playNextGift()
    }

    override fun onInputPanelExpand() {
        // Keeps the newest message visible when the input panel opens.
        mMessagePanel?.scrollToBottom(true)
    }

    override fun onPause() {
        // On pause, the input closes and chatType 4 moves the call into the floating window
        // without finishing. Voice playback stops, and the sensor listener is removed until
        // onResume.
        hideInputLayout()
        inputPanel?.onPause()
        if (4 == chatType) {
            startFloatWindow(false)
        }
        if (MessageAudioControl.getInstance(MainApplication.application).isPlayingAudio) {
            MessageAudioControl.getInstance(MainApplication.application).stopAudio()
        }
        if (sensorManager != null && proximitySensor != null) {
            sensorManager?.unregisterListener(proximityListener)
        }
    }

    override fun onRecordAudio() {
        // Voice messages are refused during a video date or an RTC conflict.
        if (isInVideoDate()) {
            ToastUtils.showShort(
                MainApplication.application.getString(R.string.str_unable_to_send_voice_message_during_video_date)
            )
            return
        }

        if (RtcManager.INSTANCE.showConflictToast(2, true, null, false)) {
            return
        }

        inputPanel?.switchToAudioLayout()
    }

    @BusUtils.Bus(tag = "EVENT_REFRESH_USR_INFO")
    fun onRefreshUserInfo(userInfo: NimUserInfoBean) {
        // Reloads the title with the current dating state.
        findViewById<ChatTitleView>(ViewIds.chat_title_view).loadUserInfo(
            mAccount,
            mChatInfo?.isDating == true,
            isAudioShown
        )
    }

    @BusUtils.Bus(tag = "EVENT_REMOVE_LIVE_BLUR_AGREE")
    fun onRemoveLiveBlurAgree(mysteryId: Int) {
        // Only the pending request's id is accepted. The current user becomes the creator, the
        // countdown runs from now and the purchase is reported.
        if (mChatInfo?.mysteryID != mysteryId) return
        mChatInfo?.mysteryStartTime = System.currentTimeMillis()
        mChatInfo?.mysteryCreateUserID = UserRepository.instance.getUserId()
        blurDialog?.dismiss()
        // Fall back to 60 seconds when no mystery config is present
        startRemoveBlurCountdown(mChatInfo?.mysteryConfig?.duration ?: 60)
        recordMysteryBill()
    }

    @BusUtils.Bus(tag = "EVENT_REMOVE_LIVE_BLUR_REFUSE")
    fun onRemoveLiveBlurRefuse(mysteryId: Int) {
        // Only the pending request's id closes the wait dialog.
        if (mChatInfo?.mysteryID != mysteryId) return
        blurDialog?.dismiss()
    }

    override fun onResume() {
        // Clears unread again, marks the viewed conversation and closes the overlay popup once
        // permission is granted. With a running countdown only the unblur is reapplied, because
        // startRemoveBlurCountdown returns early.
        clearUnread()
        setChattingTarget()
        if (MPermission.hasPermissionOnActivityResult(MainApplication.application)) {
            popupWindow?.dismiss()
        }
        if (4 == chatType) {
            VideoChatFloatWindow.INSTANCE.reset()
        }
        if (sensorManager != null) {
            val sensor = proximitySensor
            if (sensor != null) {
                sensorManager?.registerListener(proximityListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
            }
        }
        if (countdownTimer != null) {
            startRemoveBlurCountdown(0)
        }
        // Only reapply the mystery state when neither the blur button nor its countdown is shown
        if (findViewById<ImageView>(ViewIds.iv_remove_live_blur).visibility != View.VISIBLE
            && findViewById<BLFrameLayout>(ViewIds.layout_remove_live_blur_countdown).visibility != View.VISIBLE
        ) {
            mChatInfo?.let { applyMysteryState(it, false) }
        }
        inputPanel?.onResume()
    }

    override fun onSelectImage() {
        // Images are refused during a video date. The selected path is sent to this account.
        if (isInVideoDate()) {
            ToastUtils.showShort(
                MainApplication.application.getString(R.string.str_unable_to_send_image_during_video_date)
            )
            return
        }
        val roomChatActivity = mRoomChatContentView.roomChatActivity ?: return

        ImageSelector.selectImage(
            roomChatActivity,
            { _, path ->
                chatPresenter?.sendImageMessage(mAccount, path)
            }
        )
    }

    @BusUtils.Bus(tag = "EVENT_CHARGE_SUCCESS_TO_SEND_SUPER_LIKE")
    fun onSendSuperLike(roseCountBean: RoseCountBean) {
        // Retries the super like only for this conversation's profile and a recharge of at least
        // pendingCount: with pendingCount 30, a recharge of 20 does nothing.
        if (userHomeInfo != null
            && userHomeInfo?.id.toString() == UserRepository.instance.removeKeyPrefix(mAccount)
            && roseCountBean.rechargeNum >= pendingCount
        ) {
            reportUserProfile()
        }
    }

    @BusUtils.Bus(tag = "EVENT_UNFOLLOW_OTHER_SUCCESS")
    fun onUnFollowOther(userId: Int) {
        // Non-numeric accounts compare as 0.
        if (userId == (UserRepository.instance.removeKeyPrefix(mAccount).toIntOrNull() ?: 0)) {
            mChatInfo?.followStatus = 2
            findViewById<ChatTitleView>(ViewIds.chat_title_view)?.setFollowHidden(false)
        }
    }

    @BusUtils.Bus(tag = "EVENT_VIDEO_DATING_MESSAGE")
    fun onVideoDatingMsg(videoChatMsgBO: VideoChatMsgBO) {
        // Ignored unless the room matches the current dating room.
        val remoteRoomId = videoChatMsgBO.roomID
        val localRoomId = mChatInfo?.datingRoomInfo?.roomID
        if (remoteRoomId != localRoomId) return
        if (videoChatMsgBO.type == "") {
            endDatingIfMatched(videoChatMsgBO.userID, videoChatMsgBO.roomID, "")
        }
    }

    @BusUtils.Bus(tag = "EVENT_UNLOCK_VIDEO_CHAT")
    fun openVideoMeeting() {
        // Clears the lock. When the current user is known not to be the payer, the list's tip
        // items are refreshed.
        mIsVideoLocked = false
        if (mIsPayUser == false) {
            mMessagePanel?.refreshTipItems()
        }
    }

    fun onSuperLikeError(code: Int, msg: String?) {
        // Code 113 toasts the server text, or a default, and closes the recharge popup one second
        // later.
        if (code == 113) {
            val message = msg ?: MainApplication.application.getString(R.string.str_rose_count_is_not_enough)
            ToastUtils.showShort(message)
            postDelayed({
                chargePopup?.dismiss()
            }, 1000L)
        }
    }

    fun stopShowDingJob(isCanUserDing: Boolean) {
        // Cancel the pending ding job
        mShowDingJob?.cancel()
        mShowDingJob = null
        // The footer is hidden when dinging is allowed again.
        mIsCanUserDing = isCanUserDing
        mMessagePanel?.setFooterHidden(mIsCanUserDing)
    }

    fun showSuperLikeResult(data: SuperLikeReturn) {
        // Passes the result to the gift panel.
        findViewById<SendGiftView>(ViewIds.send_gift_view).handleSendResult(data)
    }

    @BusUtils.Bus(tag = "EVENT_REPLY_REWARD_MONEY")
    fun replyRewardMoney(replyMsgInfo: ReplyMsgInfoBO) {
        // Reply ids apply only when the target, with its key prefix, is this conversation.
        if (UserRepository.instance.prefixUserId(replyMsgInfo.targetUserID ?: "") == mAccount) {
            val replyMsgIdList = replyMsgInfo.replyMsgIdList
            if (replyMsgIdList != null) {
                mMessagePanel?.markReplied(replyMsgIdList)
            }
        }
    }

    @BusUtils.Bus(tag = "EVENT_REPLY_UNTIMELY")
    fun replyUntimely(data: Pair<String, IMMessage>) {
        // Refreshes the message only in the matching conversation.
        if (UserRepository.instance.prefixUserId(data.first) == mAccount) {
            mMessagePanel?.refreshMessageItem(data.second)
        }
    }

    override fun sendMessage(message: IMMessage?): Boolean {
        // Null and spam messages are not sent and return false.
        if (message == null) return false
        if (SpamChecker.isSpamMessage(message.content, message)) return false
        chatPresenter?.sendMessage(message)
        return true
    }

    override fun shouldCollapseInputPanel() {
        // While ignoreCollapse is true, the request is dropped.
        if (ignoreCollapse) return
        collapseRequested = true
        inputPanel?.collapse(false, true)
    }

    @BusUtils.Bus(tag = "EVENT_SHOW_CHARGE_POP_WINDOW")
    fun showChargeWindow(chargeScene: String) {
        // Input closes while keeping the audio layout. A new popup opens 200 ms later, and only
        // when none is showing.
        val activity = mRoomChatContentView.roomChatActivity
        if (activity != null) {
            hideInputLayout(true, false)
            if (chargePopup == null || chargePopup!!.isShowing == false) {
                chargePopup = ChargeMoneyPopupWindow(activity, chargeScene)
                MainThread.postDelayed({
                    chargePopup?.showAtBottom()
                }, 200L)
            }
        }
    }

    fun showChargeWindowWithCallback(chargeScene: String, onSuccess: () -> Unit) {
        // Same as showChargeWindow, but on the top activity. onSuccess is attached only to a newly
        // created popup.
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
        hideInputLayout(true, false)
        if (chargePopup == null || chargePopup!!.isShowing == false) {
            chargePopup = ChargeMoneyPopupWindow(activity, chargeScene)
            MainThread.postDelayed({
                chargePopup?.showAtBottom()
            }, 200L)
            chargePopup?.dismissCallback = onSuccess
        }
    }

    @BusUtils.Bus(tag = "EVENT_SHOW_DING_BTN")
    fun showDingBtnEvent(message: IMMessage) {
        onMessageSent()
    }

    @BusUtils.Bus(tag = "EVEN_CHAT_SWITCH_TO_AUDIO")
    fun switchToAudio() {
        switchToAudioInput()
    }

    fun onMessageSent(lastMsgSendID: String = "", lastMsgSendTime: Long = 0L, force: Boolean = false) {}

    @BusUtils.Bus(tag = "EVENT_UPDATE_CHAT_AFTER_LIKE")
    fun updateMessageAfterLike(message: IMMessage) {
        mMessagePanel?.refreshMessageItem(message)
    }

    fun showTipDialog(str: String) {
        // Builds a new popup on the top activity for each call, offering recharge with str as its
        // text. A non-numeric account sends 0.
        var popup: BalanceLessPopupWindow
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        popup = BalanceLessPopupWindow(activity)
        val targetId = UserRepository.instance.removeKeyPrefix(mAccount).toIntOrNull() ?: 0
        popup.showWithCharge(targetId, str)
    }

    /**
     * True while a type-4 session is cached or the floating window is showing.
     */
    fun isInVideoDate() = ChatViewCache.hasSessionWith(4) || VideoChatFloatWindow.INSTANCE.isShowing()

    override fun showLoading(isShow: Boolean, message: String?, cancelable: Boolean) {
        // Delegates to the stack.
        mRoomChatContentView.showLoading(isShow, message, cancelable)
    }

    fun isVideoChat() = 4 == chatType

    override fun isLongClickEnabled(): Boolean {
        return false
    }

    override fun onReplyMessage(message: IMMessage?) {

    }

    override fun onItemFooterClick(message: IMMessage?) {

    }


    // ---- written for the merge: members the pieces call that none of them held ----

    /** Reads the admin block flags of the current user (they outlive this view in the companion). */
    private fun loadBlockFlags() {
        // Rereads both flags for each view, picking up values written after the companion first
        // loaded.
        hasBlockMic = MmkvStore.getBoolean(UserRepository.userId, "MMKV_HAS_BLOCK_MIC", false)
        hasBlockVideo = MmkvStore.getBoolean(UserRepository.userId, "MMKV_HAS_BLOCK_VIDEO", false)
    }

    /** Initial state of the inflated layout: the listeners, and the title below the status bar. */
    private fun setupViewState() {
        // Called from init right after inflation.
        bindViewListeners()
        applyStatusBarMargin()
    }

    /** Closes the popups this view may have open. */
    private fun dismissPopups() {
        // Closes each tracked popup that exists.
        popupView?.dismiss()
        expPopup?.dismiss()
        blockDialog?.dismiss()
        chargePopup?.dismiss()
        blurDialog?.dismiss()
    }

    fun isCallConnected(): Boolean = callConnected

    /** The other side never came online: the gift panel goes back to its closed state. */
    private fun callResetGiftView() {
        // Acts only while the gift panel is showing.
        if (findViewById<SendGiftView>(ViewIds.send_gift_view)?.isShowing() == true) {
            expandGiftView()
        }
    }

    /** Stops the jobs and timers this view runs. */
    private fun releaseResources() {
        // Stops the animation loop, the call clock, the blur countdown and the disconnect job.
        cancelPendingJobs()
        CountdownManager.unregister(helper)
        countdownTimer?.let { CountdownManager.unregister(it) }
        countdownTimer = null
        coroutineJob?.cancel()
    }

    /** One round of the super-like button animation. */
    private fun advanceSuperLike() {
        // Replays the file set in startSuperLikeAnimate.
        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView)
            ?.findViewById<PAGView>(ViewIds.pag_super_like)?.play()
    }

    /** A super like needs more roses: remember how many and offer the recharge. */
    private fun onRoseNotEnough(roseCount: Int) {
        // The missing rose count is stored for onSendSuperLike.
        pendingCount = roseCount
        showChargeWindow("超级喜欢")
    }

    /** Shows on the bottom bar that the camera (isVideo) or the mic is open or closed. */
    private fun updateBlockStatus(isVideo: Boolean, isOpen: Boolean) {
        // isVideo picks the publish toggle; otherwise the mic toggle is updated.
        val actionView = findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView) ?: return
        if (isVideo) actionView.setPublishOpened(isOpen) else actionView.setMicOpened(isOpen)
    }

    /** The partner's live video started to play behind the chat. */
    fun onVideoLoaded() {
        // Hides the partner's placeholder avatar.
        mRoomChatContentView.otherVideoAvatarView?.mNeedShowAvatar = false
    }

    private var showSendButton = false

    /**
     * Both input panel callbacks write showSendButton.
     */
    private fun updateSendButton(visible: Boolean) {
        showSendButton = visible
    }

    /** Messages this chat lists: all but the ones another chat's panel owns. */
    private fun shouldShowMessage(message: IMMessage): Boolean =
        message.sessionId == mAccount || message.fromAccount == mAccount

    /** Whether the ding entry under the list is offered. */
    private fun setDingState(canDing: Boolean) {
        // true hides the footer and false shows it.
        canSendDing = canDing
        mMessagePanel?.setFooterHidden(canDing)
    }

    /** The list takes no input while a video date runs over it. */
    fun isMessageListBlocked(): Boolean = isInVideoDate()

    /** After a send, the list shows the newest message. */
    fun updateShowTime() {
        // Refreshes the list and scrolls to the newest message.
        mMessagePanel?.refreshAndScrollToBottom()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /** Leaving this view for another type hides the input panels. */
    override fun onViewTypeChanged(viewType: Int) {
        // Only a switch to a different type hides the input panels.
        if (viewType != chatType) hideInputLayout()
    }
}
