package com.sellelin.destiny.module.chat.subview

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatStackView
import com.sellelin.destiny.module.chat.widget.BalanceNotEnoughView
import com.sellelin.destiny.module.chat.widget.BottomInputView
import com.sellelin.destiny.module.chat.widget.ChatBottomActionView
import com.sellelin.destiny.module.chat.widget.ChatTitleView
import com.sellelin.destiny.module.chat.widget.FileTransferCallback
import com.sellelin.destiny.module.chat.widget.GiftPopupCallback
import com.sellelin.destiny.module.chat.widget.PanelAudioRecordView
import com.sellelin.destiny.module.chat.widget.SendGiftView
import com.sellelin.destiny.module.chat.widget.SwipeRevealLayout
import com.sellelin.destiny.module.chat.widget.ViewClickCallback
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.utils.MmkvStore
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView
import com.opensource.svgaplayer.SVGAImageView
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.common.LoadingView
import app.chat.messages.ChatListAdapter
import global.core.app.im.message.VideoStateMessenger
import app.helper.UserRepository
import java.io.File

/**
 * Swipeable chat view that wires the gift, input, audio recording and call controls to this
 * session's account.
 */
@SuppressLint("ViewConstructor")
class ChatSubView(context: Context) : SwipeRevealLayout(context),
    ChatVideoListener,
    LoadingView,
    ModuleProxy {

    /**
     * These fields live in the companion, so they are shared by every ChatSubView instance. The
     * last instance to write a value wins.
     */
    companion object {
        private var callStartMillis: Long = 0
        private var lastCallTime: Long = 0
        private var targetUserOnline: Boolean = false
        private var lastRoomId: String? = null

        fun isTargetUserOnline(): Boolean = targetUserOnline

        fun isMicBlocked(): Boolean = micBlocked

        fun isVideoBlocked(): Boolean = videoBlocked

        fun setFirstLaunch(firstLaunch: Boolean) {
            this.firstLaunch = firstLaunch
        }
    }

    val mRoomChatContentView: ChatStackView
    var mMessagePanel: ChatListAdapter? = null
    private var inputPanel: InputPanel? = null
    private var isBlockedByPeer = false
    private var ignoredView: View? = null
    private var proximitySensor: Sensor? = null
    private var roomInfo: RoomInfoBO? = null
    private var isSensorRegistered = false
    private var datingStarted: Boolean? = null
    private var canSendDing: Boolean = false
    private val lazyPanel: Lazy<Any>

    @SuppressLint("ClickableViewAccessibility")
    private fun bindViewListeners() {
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.tv_noble_alert_close)) { }

        ClickUtils.setClickListener(findViewById<BLTextView>(R.id.tv_noble_alert_go)) { }

        val sendGiftView = findViewById<SendGiftView>(R.id.send_gift_view)
        if (sendGiftView != null) {
            ClickUtils.setClickListener(sendGiftView) { }
        }

        // The account key is stripped of its prefix and must parse as an Int. If it does not, the
        // gift is silently not sent, and no error reaches the user.
        findViewById<SendGiftView>(R.id.send_gift_view)?.run {
            setOnSendClick { giftId, count, giftImageUrl, view ->
                val userId = UserRepository.removeKeyPrefix(mAccount).toIntOrNull()
                if (userId != null) {
                    getMessageHelper(this@ChatSubView)?.sendGift(
                        userId, giftId, count, giftImageUrl, view
                    )
                }
            }
        }

        findViewById<BalanceNotEnoughView>(R.id.balance_not_enough_view)?.run {
            setShowCharge {
                showChargeWindow("视频约会")
            }
        }

        findViewById<ChatTitleView>(R.id.chat_title_view).apply {
            setMIChatTitleContact(object : GiftPopupCallback {
                override fun onShow() {
                    mRoomChatContentView.handleBack()
                }

                override fun onHide() {
                    hideInputPanels(this@ChatSubView)
                }

                override fun onViewClick(view: View) {
                    // Like the send-gift path, a key that does not parse to an Int drops the
                    // request without feedback. The action code passed here is 1.
                    val userId = UserRepository.removeKeyPrefix(mAccount).toIntOrNull()
                    if (userId != null) {
                        getMessageHelper(this@ChatSubView)?.requestAction(userId, 1, view)
                    }
                }

                override fun onCancel() {}
            })
        }

        findViewById<BottomInputView>(R.id.textMessageLayout).apply {
            setMBottomInputContact(object : ViewClickCallback {
                override fun onClick(view: View) {
                    hideInputPanels(this@ChatSubView)
                    onBottomInputClicked(this@ChatSubView, view)
                }

                // This mirrors onOffRingClicked, so cancelling from the bottom input toggles the
                // call the same way.
                override fun onCancel() {
                    hideInputPanels(this@ChatSubView)
                    if (!isCallConnected(this@ChatSubView)) {
                        startCall(this@ChatSubView)
                    } else {
                        hangUpCall(this@ChatSubView)
                    }
                }
            })
        }

        findViewById<PanelAudioRecordView>(R.id.audio_record_view).apply {
            setMIAudioPanelContact(object : FileTransferCallback {
                // Title clicks stay disabled for the whole recording. Both onFileReady and
                // onFailed must re-enable them and clear the recording state, or the title stays
                // locked.
                override fun onStart() {
                    setRecordingState(this@ChatSubView, true)
                    getInputPanel(this@ChatSubView)?.setRecordingShow(true)
                    this@ChatSubView.findViewById<ChatTitleView>(R.id.chat_title_view).setClickEnable(false)
                }

                // The recording flag is cleared before the audio is sent, so the send runs outside
                // the recording state.
                override fun onFileReady(file: File, duration: Long) {
                    setRecordingState(this@ChatSubView, false)
                    sendAudioMessage(this@ChatSubView, file, duration)
                    getInputPanel(this@ChatSubView)?.setRecordingShow(false)
                    this@ChatSubView.findViewById<ChatTitleView>(R.id.chat_title_view).setClickEnable(true)
                }

                override fun onFailed() {
                    setRecordingState(this@ChatSubView, false)
                    getInputPanel(this@ChatSubView)?.setRecordingShow(false)
                    this@ChatSubView.findViewById<ChatTitleView>(R.id.chat_title_view).setClickEnable(true)
                }
            })
        }

        val sendGiftBlank = findViewById<View>(R.id.send_gift_blank)
        if (sendGiftBlank != null) {
            ClickUtils.setClickListener(sendGiftBlank) {
                // Tapping the blank area above the gift view passes this view to
                // callExpandGiftView.
                callExpandGiftView(this)
            }
        }

        findViewById<ChatBottomActionView>(R.id.chatBottomActionView).apply {
            setMCallBack(object : ChatBottomActionView.ActionCallback {
                override fun onInputClicked() {
                    showTextInput()
                }

                // This is one button for both call actions. It starts a call when none is
                // connected and hangs up otherwise. Input panels are hidden first in either case.
                override fun onOffRingClicked() {
                    hideInputPanels(this@ChatSubView)
                    if (!isCallConnected(this@ChatSubView)) {
                        startCall(this@ChatSubView)
                    } else {
                        hangUpCall(this@ChatSubView)
                    }
                }

                override fun onMicChanged(isEnabled: Boolean) {
                    setMicEnabled(this@ChatSubView, isEnabled)
                    // The third argument is false for the microphone and true for the camera. The
                    // last message time is null when the list is empty.
                    VideoStateMessenger.notifyVideoState(
                        mAccount,
                        MainApplication.application.getString(R.string.str_you),
                        false,
                        isEnabled,
                        mMessagePanel?.getLastMessage()?.time
                    )
                    applyVideoDatingState(this@ChatSubView, false, isEnabled)
                }

                override fun onPublishChanged(isEnabled: Boolean) {
                    // The camera choice is stored per user before the video state changes, so it
                    // persists even if a later step fails.
                    MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_HAD_OPEN_VIDEO", isEnabled)
                    setVideoEnabled(this@ChatSubView, isEnabled)
                    VideoStateMessenger.notifyVideoState(
                        mAccount,
                        MainApplication.application.getString(R.string.str_you),
                        true,
                        isEnabled,
                        mMessagePanel?.getLastMessage()?.time
                    )
                    applyVideoDatingState(this@ChatSubView, true, isEnabled)
                }

                override fun onVideoDatingClicked() {
                    resetVideoState(this@ChatSubView)
                }

                override fun onSuperLikeReleased() {
                    loadGiftInfo()
                }
            })
        }

        findViewById<SVGAImageView>(R.id.svg_gift).setOnClickListener {
            ignoreView(it)
        }

        ClickUtils.setClickListener(findViewById<TextView>(R.id.iv_task_top_close)) {
            // The flag is stored per user ID, so closing the task banner applies only to the
            // current user.
            MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_IS_SHOW_MESSAGE_TOP_TASK_CLOSE", false)
            findViewById<BLConstraintLayout>(R.id.ll_task_top).visibility = View.GONE
        }
    }

    private fun resetChattingAccount() {
        // Clears the SDK's current chatting session so this conversation is no longer treated as
        // open.
        NIMClient.getService(MsgService::class.java).setChattingAccount(
            MsgService.MSG_CHATTING_ACCOUNT_NONE,
            SessionTypeEnum.None
        )
    }

    private fun applyStatusBarMargin() {
        // Without a hosting activity the status bar height cannot be read, so the title margin is
        // left unchanged.
        val activity = mRoomChatContentView.getRoomChatActivity() ?: return

        val titleView = findViewById<ChatTitleView>(R.id.chat_title_view)
        val layoutParams = titleView.layoutParams as? ConstraintLayout.LayoutParams
        // The margin is applied only when the title sits in a ConstraintLayout; other layout
        // params are ignored.
        layoutParams?.topMargin = ImmersionBar.getStatusBarHeight(activity)
    }
}
