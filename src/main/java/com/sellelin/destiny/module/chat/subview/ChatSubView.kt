package com.sellelin.destiny.module.chat.subview

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import app.helper.ConfigHelper
import app.helper.UserRepository
import app.chat.messages.ChatListAdapter
import com.im.kit.session.helper.ChatStatTracker
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.subview.GiftButtonPagLoader
import com.sellelin.destiny.module.chat.subview.ScopeFactory
import com.sellelin.destiny.module.chat.subview.SuperLikePagLoader
import com.sellelin.destiny.helper.bean.GiftInfoBean
import com.sellelin.destiny.module.chat.ChatStackView
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.chat.bean.EnterChatBean
import com.sellelin.destiny.module.chat.bean.EvaluationBO
import com.sellelin.destiny.module.chat.bean.OffVideoDatingBean
import com.sellelin.destiny.module.chat.effect.ChatGiftPopPresenter
import com.sellelin.destiny.module.chat.presenter.ChatPresenter
import com.sellelin.destiny.module.chat.widget.EvaluationPopupWindow
import com.sellelin.destiny.module.chat.widget.LiveFunctionPopup
import com.sellelin.destiny.module.chat.widget.SendGiftView
import com.sellelin.destiny.module.chat.widget.SwipeRevealLayout
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.module.room.view.ChargeMoneyPopupWindow
import com.sellelin.destiny.module.room.view.WaitAnswerDialog
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO
import com.sellelin.destiny.push.bean.ReplyMsgInfoBO
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.utils.MmkvStore
import com.luck.picture.lib.dialog.PictureCustomDialog
import com.netease.nim.uikit.business.session.audio.MessageAudioControl
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.opensource.svgaplayer.SVGAImageView
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * 会话详情
 */
@SuppressLint("ViewConstructor")
class ChatSubView(
    val mRoomChatContentView: ChatStackView,
    context: Context
) : SwipeRevealLayout(context), ChatVideoListener, LoadingView, ModuleProxy {
    var mAccount = ""
    private var sessionType = SessionTypeEnum.P2P
    private var chatPresenter: ChatPresenter? = ChatPresenter()
    /**
     * Resolved on first read from the grandparent view, so it must not be read before this view is
     * attached two levels deep; the cast to View fails on a null parent.
     */
    private val giftHelperLazy by lazy {
        (parent.parent as View).findViewById<SVGAImageView>(R.id.svg_gift).let {
            ChatGiftPopPresenter(null, it)
        }
    }
    private val lazyScope by lazy { ScopeFactory.instance }
    var chatType = 3
    private var collapseRequested = true
    private var inputLocked = false
    private var canClick = true

    private var isAudioShown = true

    private var hasOffice = false

    private var isReadOpened = false
    private var isFollowed = false

    private var isGiftPanelShown = false

    private var isGiftBoxShowing = false
    private var userHomeInfo: UserHomeInfoBO? = null
    private var roomInfo: RoomInfoBO? = null
    private var switchState: Boolean? = false
    private val helper = CountdownTimer(1000)
    private var datingStarted = false
    private var freeExperienceCounts = 0
    private var overlayView: View? = null
    private var popupView: ConfirmPopup? = null
    private var blurDialog: WaitAnswerDialog? = null

    private var countdownTimer: CountdownTimer? = null
    private var canSendDing = true

    private var pendingCount = 0

    private var isSendingGift = false
    private var giftJob: Job? = null

    private var eventChannel: ReceiveChannel<Unit>? = null
    private var amount = 0
    private var chargePopup: ChargeMoneyPopupWindow? = null
    private var inputPanel: InputPanel? = null
    var mMessagePanel: ChatListAdapter? = null
    private var chatInfo: EnterChatBean? = null
    private var replyPopup: EvaluationPopupWindow? = null

    private val lazyMessageHelper: SuperLikePagLoader by lazy {
        SuperLikePagLoader.instance()
    }
    private val lazyFemaleFlag: GiftButtonPagLoader by lazy {
        GiftButtonPagLoader.instance()
    }
    private val delayMillis: Long = 8000L
    private var canCreate = true

    private var voiceSelected: Boolean? = null
    private var videoSelected: Boolean? = null
    private var dingJob: Job? = null
    private var blockDialog: LiveFunctionPopup? = null
    private var pictureDialog: PictureCustomDialog? = null

    private var isBlockedByPeer = false

    // 体验结束弹窗
    private var expPopup: ConfirmPopup? = null
    private var popupWindow: ConfirmPopup? = null
    private var targetUserGender = 0

    // sensor
    private var sensorManager: SensorManager? = null
    private var proximitySensor: Sensor? = null
    private var coroutineJob: Job? = null
    private var callConnected: Boolean = false

    // 距离传感器为 0 时切换到听筒模式
    private val proximityListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // A reading of exactly 0 switches audio to the earpiece; any other value switches it
            // back.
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

    companion object Members {
        var isFirstShow = true
        private var lastTime = 0L
        private var lastUpdateTime = 0L
        var hasBlockMic: Boolean
        var hasBlockVideo: Boolean
        var targetUserOnline: Boolean
        private var lastRoomId: String

        /**
         * Runs once per process with the user ID current at that moment, and the values are shared
         * by every ChatSubView instance.
         */
        init {
            hasBlockMic = MmkvStore.getBoolean(UserRepository.userId, "MMKV_HAS_BLOCK_MIC", false)
            hasBlockVideo = MmkvStore.getBoolean(UserRepository.userId, "MMKV_HAS_BLOCK_VIDEO", false)
            targetUserOnline = MmkvStore.getBoolean(UserRepository.userId, "MMKV_TARGET_USER_HAS_ONLINE", false)
            // Holds the JSON of a ReplyMsgInfoBO despite its name; applyReplyMessages parses it.
            lastRoomId = MmkvStore.getString(UserRepository.userId, "KEY_REPLY_MSG_ID_LIST")
        }
    }

    init {
        // The layout is inflated first because the following steps look up views inside it.
        LayoutInflater.from(context).inflate(R.layout.fragment_message_chat, this, true)
        chatPresenter?.attachLoadingView(this)
        BusUtils.register(this)
        loadBlockFlags()
        setupViewState()
        registerProximitySensor()
        startSuperLikeAnimate()
    }

    private val checkInterval = 30L

    private fun showReplyPopup(
        roomIds: ArrayList<String>,
        userId: String?,
        cloudInfoBO: OffVideoDatingBean?
    ) {
        val chatActivity = ActivityUtils.getTopActivity() ?: return
        // Only one evaluation popup at a time; a visible one is kept and this call does nothing.
        if (replyPopup?.isShowing == true) return
        dismissPopups()

        // Missing values fall back to an empty room ID and user ID, a duration of "0" and 0 coins.
        val evaluationPopup = EvaluationPopupWindow(
            chatActivity,
            roomIds,
            chatInfo?.datingRoomInfo?.roomID ?: "",
            userId ?: "",
            cloudInfoBO?.datingDuration ?: "0",
            cloudInfoBO?.datingCoin ?: 0
        )
        replyPopup = evaluationPopup
        evaluationPopup.show()
    }

    private fun showEvaluationPopup(cloudInfoBO: EvaluationBO) {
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

    private fun showExperienceEndPopup(content: String) {
        ActivityUtils.getTopActivity() ?: return
        if (expPopup?.isShowing == true) return
        showTipDialog("体验结束充钱")
    }

    private fun showChargeMenu(view: View) {
        val chatActivity = mRoomChatContentView.roomChatActivity ?: return
        if (chatActivity.isFinishing || chatActivity.isDestroyed) {
            post {
                showChargeMenu(view)
            }
            return
        }

        // Each call builds a new popup and drops the reference to the previous one.
        blockDialog = LiveFunctionPopup(chatActivity)
        blockDialog?.setListener(object : LiveFunctionPopup.LiveFunctionListener{
            override fun onPictureOption() {
                onSelectImage()
            }

            override fun onPictureEnabled(isBuy: Boolean) {
                onPictureSent(isBuy)
                // The fourth argument is true here and false in onPictureDisabled, so the report
                // tells the two choices apart.
                ChatStatTracker.reportEvent(
                    this@ChatSubView.mAccount, MainApplication.application.getString(R.string.str_you), true, isBuy, mMessagePanel?.lastMessage?.time
                )
                reportPictureAction(true, isBuy)
            }

            override fun onPictureDisabled(isBuy: Boolean) {
                onPictureCanceled(isBuy)
                ChatStatTracker.reportEvent(
                    this@ChatSubView.mAccount, MainApplication.application.getString(R.string.str_you), false, isBuy, mMessagePanel?.lastMessage?.time
                )
                reportPictureAction(false, isBuy)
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
        val ivRemoveLiveBlur = findViewById<ImageView>(R.id.iv_remove_live_blur)
        ClickUtils.setClickListener(ivRemoveLiveBlur){
            onRemoveLiveBlurClick(data)
        }
        // 神秘卡剩余秒数
        var countdown = 0
        // A start time of 0 or less leaves countdown at 0, which leads to the expired branch
        // below.
        if (data.mysteryStartTime > 0) {
            if (isPaging) {
                // This changes the bean in place, so later reads of mysteryStartTime see
                // milliseconds.
                data.mysteryStartTime = data.mysteryStartTime * 1000
            }
            // Remaining seconds are the configured duration (60 if absent) minus the elapsed
            // seconds. For example, a duration of 60 with a start 45000 ms ago gives 60 - 45 = 15.
            countdown = ((data.mysteryConfig?.duration ?: 60) - (System.currentTimeMillis() - data.mysteryStartTime) / 1000).toInt()
        }
        if (countdown > 0) {
            // The card's creator and the other user need opposite states of hasSessionWith(2)
            // before the countdown starts.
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
            // A mysteryStatus of 0 means no blur button is offered once the countdown is over.
            if (data.mysteryStatus == 0) return
            // The button appears only when no session with 2 or 4 exists and the other side is
            // live.
            if (!ChatViewCache.hasSessionWith(2) && !ChatViewCache.hasSessionWith(4) && data.isOtherLiving) {
                ivRemoveLiveBlur.visibility = VISIBLE
            }
        }
    }

    /**
     * 把已保存的回复消息 ID 交给当前会话的消息面板
     */
    private fun applyReplyMessages() {
        // An empty stored value skips parsing, and a result that cannot be parsed returns
        // silently.
        if (lastRoomId.isNotEmpty()) {
            val replyMsg =
                JsonUtils.fromJson2(lastRoomId, ReplyMsgInfoBO::class.java) ?: return
            // The stored target ID gets the account prefix before the comparison, so the IDs apply
            // only to the matching conversation.
            if (UserRepository.prefixUserId(replyMsg.targetUserID ?: "") == mAccount) {
                replyMsg.replyMsgIdList?.let {
                    mMessagePanel?.setReplyMsgIds(it)
                }
            }
        }
    }

    private fun loadGiftInfo() {
        mRoomChatContentView.roomChatActivity ?: return
        val sendGiftView = findViewById<SendGiftView>(R.id.send_gift_view)
        // A visible gift view means the panel is already open, so no second load is started.
        if (sendGiftView?.visibility == VISIBLE) return
        // Collapse and input scrolling are turned off before the gift panel shows.
        collapseRequested = false
        inputPanel?.needScroll = false

        val giftInfo = MmkvStore.getObject<GiftInfoBean>(
            "MMKV_USER_GIFT_INFO",
            "MMKV_USER_GIFT_INFO",
        )
        // The cached gift info is used only when both giftList and timeList are non-empty;
        // otherwise it is fetched again.
        if (giftInfo != null && !giftInfo.giftList.isNullOrEmpty() && !giftInfo.timeList.isNullOrEmpty()) {
            sendGift(giftInfo)
            return
        }

        ConfigHelper.requestGiftInfo { info ->
            onGiftInfoLoaded(info)
        }
    }

    // 对方不在线时结束约会房间
    private fun showDatingTimeout() {
        // Without a room ID the method returns here and the room is neither stopped nor ended.
        stopDatingRoom(
            chatInfo?.datingRoomInfo?.roomID ?: return,
            false,
            "对方不在线挂断"
        ) {
            endVideoDating(false)
        }
    }

}
