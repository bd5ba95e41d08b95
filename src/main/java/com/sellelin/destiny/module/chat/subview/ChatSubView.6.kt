package com.sellelin.destiny.module.chat.subview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatStackView
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.chat.bean.EnterChatBean
import com.sellelin.destiny.module.chat.presenter.ChatPresenter
import com.sellelin.destiny.module.chat.widget.BottomInputView
import com.sellelin.destiny.module.chat.widget.ChatBottomActionView
import com.sellelin.destiny.module.chat.widget.ChatTitleView
import com.sellelin.destiny.module.chat.widget.SendGiftView
import com.sellelin.destiny.module.chat.widget.SwipeRevealLayout
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO
import com.sellelin.destiny.utils.CountdownManager
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.MmkvStore
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.ixveno.baselibrary.common.LoadingView
import app.chat.message.util.MessageManager
import app.helper.UserRepository
import app.resources.ViewIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.libpag.PAGFile
import org.libpag.PAGView

@SuppressLint("ViewConstructor")
class ChatSubView : SwipeRevealLayout, ChatVideoListener, LoadingView, ModuleProxy {

    companion object {
        /**
         * Companion values are shared by every ChatSubView instance.
         */
        var firstLaunch = true
        private var callStartMillis = 0L
        const val KEY_NEED_SEND_SUPER_LIKE = "KEY_NEED_SEND_SUPER_LIKE"
        const val KEY_LAUNCH_OUTSIDE = "KEY_LAUNCH_OUTSIDE"

    }


    private var isFollowed: Boolean? = null

    private var datingStarted = false

    private var countdownTimer: CountdownTimer? = null

    private var chatType: Int = 0


    private var isAudioShown = false


    private var isGiftBoxShowing = false

    private var isGiftPanelShown = false

    /**
     * Loaded from assets on first use and then reused by this view.
     */
    private val pagSuperLike: PAGFile by lazy { PAGFile.Load(context.assets, "videoevent.pag") }

    private val pagSendGift: PAGFile by lazy { PAGFile.Load(context.assets, "newgiftevent.pag") }

    private var userHomeInfo: UserHomeInfoBO? = null

    private val mMainScope: CoroutineScope by lazy { MainScope() }

    private var isInitialized = false


    private fun handleRoseShortage(message: ChatRoomMessage) {
        // Only the paying user reacts: that side leaves the video dating, answers the invite with
        // true and shows the tip, or a default text when "tip" is absent.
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


    private var roomInfo: RoomInfoBO? = null
    private var chatPresenter: ChatPresenter? = null

    @SuppressLint("InflateParams")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, chatStackView: ChatStackView) : super(context, attrs, defStyleAttr) {
        this.chatHost = chatStackView
        LayoutInflater.from(context).inflate(R.layout.activity_chat, null)
        sessionType = SessionTypeEnum.P2P

        chatPresenter =ChatPresenter()
        chatPresenter!!.attachView(this)
    }

    private fun playSendGiftAnimation() {
        // The gift animation reuses the super-like PAG view inside the bottom action view.
        val topHalf: PAGView = findViewById<View>(ViewIds.chatBottomActionView)
            .findViewById<View>(ViewIds.pag_super_like) as PAGView
        // A repeat count of 1 plays the animation once.
        topHalf.repeatCount = 1
        topHalf.setFile(pagSendGift)
        topHalf.play()
    }

    private fun handleCallHangupMessage(msg: ChatRoomMessage) {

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
        LogUtils.d("handleRoomChatTipMessage:" + GsonUtils.toJson(msg.remoteExtension))
        // A missing "type" becomes the text "null", which matches no branch, so the message is
        // ignored.
        val type = msg.remoteExtension["type"].toString()
        when (type) {
            "1203" -> handleMuteVideoMessage(msg)
            "1201", "1202" -> updateDatingRemainDuration( msg)

            "1001" -> handleVideoDatingAgreed( msg)
           "1051" -> {
                handleCallHangupMessage(msg)
            }
            "1002" -> handleOnlineMemberList(msg)
            "1018" -> {
                notifyRemoteVideoState(msg)
            }

            "1008" -> handleOffDatingMessage(msg)
            "1020" -> handleBlockMessage(msg)
            "1007" -> handlePaymentMessage(msg)
            "1017" -> handleRoseShortage(msg)
        }
    }

    private fun endDatingIfMatched(userId: String?, roomId: String?, tip: String?) {
        // Hangup notices are ignored unless a dating session is running.
        if (!datingStarted) {
            return
        }
        val currentRoomId = chatInfo?.datingRoomInfo?.roomID
        // The hangup applies only when it names both the current dating room and the local user;
        // it is still skipped while hasOffice is set.
        if (currentRoomId == roomId && UserRepository.getUserId() == userId) {
            chatInfo?.datingRoomInfo?.let {
                it.roomID?.let { datingRoomId1 ->
                    if (!hasOffice) {
                        hangUpDating(datingRoomId1, true, tip)
                    }
                }
            }
        }
    }

    private fun animateSendGiftView(targetY: Int, duration: Long = 300) {
        // Any running translation is cancelled first so the new one starts from the current
        // position.
        findViewById<SendGiftView>(ViewIds.send_gift_view)?.animate().let {
            it?.cancel()
            findViewById<SendGiftView>(ViewIds.send_gift_view)?.animate()?.translationY(targetY.toFloat())?.setDuration(duration)?.start()
        }
    }



    private var chatInfo: EnterChatBean? = null

    private fun showPrivacyTips() {
        if (!ChatViewCache.hasSessionWith(2)) {
            chatPresenter?.showTipMessage(MainApplication.application.getString(R.string.str_tip_ensure_privacy))
        }

        // The screen clearing tip is shown only once per user
        if (!MmkvStore.getBoolean(UserRepository.getUserId(), "MMKV_HAS_SHOW_FIRST_CONNECTION", false)) {
            chatPresenter?.showTipMessage(MainApplication.application.getString(R.string.str_tip_the_left_screen_clearing))
            MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_HAS_SHOW_FIRST_CONNECTION", true)
        }
    }

    private fun resetBlurCountdown(isClearTime: Boolean = true) {
        // Chat type 3 restores the blur on both video avatars.
        if (chatType == 3) {
            chatHost.videoAvatarView?.setVideoNeedBlur(true)
            chatHost.otherVideoAvatarView?.setVideoNeedBlur(true)
        }

        countdownTimer?.let {
            CountdownManager.unregister(it)
            if (isClearTime) {
                // Only the user who created the mystery requests it again, and only when the time
                // is being cleared.
                if (mChatInfo?.mysteryCreateUserID == UserRepository.getUserId()) {
                    chatPresenter?.requestMystery(mChatInfo?.mysteryID)
                }
            }
            countdownTimer = null
        }

        // The mystery id is reset even when no timer was running.
        chatInfo?.mysteryID = 0
        findViewById<View>(ViewIds.layout_remove_live_blur_countdown)?.visibility = View.GONE
        // A null chatInfo also passes this check, because null is not 0.
        if (chatInfo?.mysteryStatus != 0) {
            // The blur icon is shown only for chat type 3, when the other side is live and
            // ChatViewCache.hasSessionWith(2) is false.
            if (chatInfo?.isOtherLiving == true && ChatViewCache.hasSessionWith(2) == false && chatType == 3) {
                findViewById<View>(ViewIds.iv_remove_live_blur)?.visibility = View.VISIBLE
            } else {
                findViewById<View>(ViewIds.iv_remove_live_blur)?.visibility = View.GONE
            }
        }
    }

    private val chatHost: ChatStackView

    private fun bindViews() {
        findViewById<BottomInputView>(ViewIds.textMessageLayout).mRoomChatContentView = chatHost
        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).mRoomChatContentView = chatHost
        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).mAccount = account
        findViewById<BottomInputView>(ViewIds.textMessageLayout).visibility = View.GONE
        findViewById<ChatTitleView>(ViewIds.chat_title_view).mRoomChatContentView = chatHost
        findViewById<ChatTitleView>(ViewIds.chat_title_view).loadUserInfo(account)
        // The presenter gets the id without its key prefix, while account keeps the prefixed form.
        chatPresenter?.enterChat(UserRepository.removeKeyPrefix(account))
    }


    private fun applyEnterArgs(params: HashMap<String, Any?>?) {

        // Without a user id nothing is applied: no args are read, no views are bound and unread
        // state is not cleared.
        val userId = params?.get("KEY_USER_ID")?.toString() ?: return

        val prefixUserId = UserRepository.prefixUserId(userId)

        val startTime = params?.get("KEY_ROOM_DATING_START_TIME") as? Long
        val needAnim = params?.get("KEY_NEED_ANIM") as? Boolean
        // Defaults to true when the argument is absent.
        isAudioShown = params?.get("KEY_NEED_SHOW_DATING_STATE") as? Boolean ?: true
        roomInfo = params?.get("KEY_ROOM_INFO") as? RoomInfoBO

        val fromPage = params?.get("KEY_FROM_PAGE") as? String

        isGiftPanelShown = params?.get(KEY_LAUNCH_OUTSIDE) as? Boolean ?: false

        isGiftBoxShowing = params?.get("KEY_IS_CALLBACK") as? Boolean ?: false

        userHomeInfo = params?.get(KEY_NEED_SEND_SUPER_LIKE) as? UserHomeInfoBO

        isFollowed = params?.get("KEY_IS_COMING_MAIN") as? Boolean


        MessageManager.fetchUserLevelRemote(prefixUserId) { level -> findViewById<ChatTitleView>(ViewIds.chat_title_view).level = level }


        if (needAnim == true) {
            alpha = 0f
            // The fade-in starts after 290 ms and lasts 500 ms, so the view is fully visible after
            // about 790 ms.
            animate().alpha(1f).setDuration(500).setStartDelay(290).start()
        }

        // Compared before account is overwritten on the next line, so isInitialized is true only
        // when the view is re-entered for the same prefixed user.
        isInitialized = this.account == prefixUserId
        this.account = prefixUserId

        // Only chat type 4 runs the call timer; startTime may be null.
        if (chatType == 4) {
            startCallTimer(startTime)
        }

        isReadOpened = params?.get("KEY_IS_LESS_MONEY") as? Boolean ?: false

        // account must already be set here, because bindViews hands it to the action and title
        // views and to enterChat.
        bindViews()

        clearUnread()

        clearDingEvent()

    }


    private var isReadOpened = false



    private fun setChattingTarget() {
        // Tells the IM SDK which session is open, using the account and the P2P type set in the
        // constructor.
        NIMClient.getService(MsgService::class.java).setChattingAccount(account, sessionType)
    }

    private var account: String? = null

    private var sessionType: SessionTypeEnum? = null


    private fun sendVideoStateMessage(isVideo: Boolean, isOpen: Boolean) {
        val roomID = chatInfo?.datingRoomInfo?.chatRoomID
        // The tip goes to the chat room id, not the dating room id.
        val message = ChatRoomMessageBuilder.createTipMessage(roomID)
        val extensions: MutableMap<String, Any> = HashMap()
        // Type "1018" is the one that dispatchRoomChatTip routes to notifyRemoteVideoState.
        extensions["type"] = "1018"
        extensions["isVideo"] = isVideo
        extensions["isOpen"] = isOpen
        // Empty-string fallbacks keep every value non-null, as the map's Any type requires.
        extensions["t_user_avatar"] = UserRepository.getUser()?.avatar ?: ""
        extensions["t_user_nick"] = UserRepository.getUser()?.nickname ?: ""
        extensions["t_user_gender"] = UserRepository.getUser()?.gender ?: ""
        message.remoteExtension = extensions
        NIMClient.getService(ChatRoomService::class.java).sendMessage(message, true)
    }
}
