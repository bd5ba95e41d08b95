package com.sellelin.destiny.module.chat.subview

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources.ViewIds
import app.helper.UserRepository
import app.core.base.im.msg.session.UnreadHelper
import com.blankj.utilcode.util.PermissionUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.helper.bean.GiftInfoBean
import com.sellelin.destiny.module.chat.ChatStackView
import com.sellelin.destiny.module.chat.VideoChatFloatWindow
import com.sellelin.destiny.module.chat.bean.EnterChatBean
import com.sellelin.destiny.module.chat.effect.PermissionRequester
import com.sellelin.destiny.module.chat.presenter.ChatPresenter
import com.sellelin.destiny.module.chat.widget.ChatTitleView
import com.sellelin.destiny.module.chat.widget.SendGiftView
import com.sellelin.destiny.module.chat.widget.SwipeRevealLayout
import com.sellelin.destiny.module.chat.widget.LiveFunctionPopup
import com.sellelin.destiny.module.login.bean.UserInfoBO
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.CountdownManager
import com.sellelin.destiny.utils.GenderUtils
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.noober.background.view.BLFrameLayout
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup

/*
 * Chat sub-view that hosts the gift panel, the remove-live-blur countdown
 * and the hang-up and permission dialogs.
 */
@SuppressLint("ViewConstructor")
class ChatSubView @JvmOverloads constructor(
    context: Context
) : SwipeRevealLayout(context), ChatVideoListener, LoadingView, ModuleProxy {

    val mRoomChatContentView = ChatStackView.current
    private var chatPresenter: ChatPresenter? = null
    var mChatInfo: EnterChatBean? = null
        private set

    var targetUserGender = 0
        private set
    private var amount = 0

    private var hasOffice = false

    private var mysteryUserJoined = false

    private var cancelSessionStarted = false

    private var popupWindow: ConfirmPopup? = null
    private var popupView: ConfirmPopup? = null
    var mAccount: String? = null
        private set
    private var limitAllLock = false

    private var countdownTimer: CountdownTimer? = null
    private var inputPanel: InputPanel? = null
    private var sendGiftBlank: View? = null
    private var datingStarted = false
    private var blockDialog: LiveFunctionPopup? = null

    var canCreate = false

    private var collapseRequested = false

    private fun sendGift(data: GiftInfoBean) {
        // Without a host activity, no gift panel is shown and nothing happens.
        val roomChatActivity = mRoomChatContentView.roomChatActivity ?: return
        (findViewById<SendGiftView>(ViewIds.send_gift_view))?.showWithDefaults(
            roomChatActivity,
            data,
            SendGiftView.chatScene,
            userInfo = UserInfoBO(
                userID = UserRepository.removeKeyPrefix(mAccount),
                nickName = findViewById<ChatTitleView>(ViewIds.chat_title_view)?.nickName ?: "",
                targetAvatar = findViewById<ChatTitleView>(ViewIds.chat_title_view)?.targetAvatar ?: "",
                targetUserGender = targetUserGender.toString()
            )
        )
        // The blank area is shown before the panel animates to offset 0.
        findViewById<View>(ViewIds.send_gift_blank)?.visibility = View.VISIBLE
        animateGiftPanel(0)
    }

    private fun showFreeVideoHangUpDialog() {
        val roomChatActivity = mRoomChatContentView.roomChatActivity ?: return
        // Before dating starts, the title shows hasDatingTime divided by 60 with integer division,
        // so 150 becomes 2 and the remainder is dropped. A missing value shows 0.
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
            context = roomChatActivity,
            title = desc,
            titleColor = ContextCompat.getColor(
                MainApplication.getInstance(),
                R.color.c_161616
            ),
            isTitleBold = true,
            textSize = 16f,
            leftText = MainApplication.getInstance().getString(R.string.str_cancel),
            rightText = MainApplication.getInstance().getString(R.string.str_ensure),
            rightTextColor = ContextCompat.getColor(
                MainApplication.getInstance(),
                R.color.c_9896a0
            ),
            onConfirm = {
                mChatInfo?.datingRoomInfo?.roomID?.let {
                    // Both hang-up dialogs pass the same flag and reason string to hangUpRoom.
                    hangUpRoom(it, false, "主动挂断")
                }
            }
        ).showAtCenter()
    }

    /**
     * Posts the clear-ding event for the current account after a short delay.
     */
    private fun clearDingEvent() {
        // mAccount is read when the delayed block runs, 300 ms later, not when this method is
        // called.
        postDelayed({
            com.blankj.utilcode.util.BusUtils.post("EVENT_CLEAR_DING", mAccount)
        }, 300L)
    }

    /**
     * Schedule reset of the unread count for the current account.
     */
    private fun clearUnread() {
        // Both the event and the unread reset use mAccount as it is when the block runs. Unread is
        // cleared as a P2P session.
        postDelayed({
            com.blankj.utilcode.util.BusUtils.post("EVENT_CLEAR_UNREAD", mAccount)
            val sessionType = SessionTypeEnum.P2P
            UnreadHelper.clearUnreadCount(mAccount, sessionType)
        }, 300L)
    }

    private fun showConfirmHangUpDialog() {
        val roomChatActivity = mRoomChatContentView.roomChatActivity ?: return

        ConfirmPopup(
            context = roomChatActivity,
            title = MainApplication.getInstance().getString(R.string.str_confirm_hang_up_video),
            titleColor = ContextCompat.getColor(
                MainApplication.getInstance(),
                R.color.c_161616
            ),
            isTitleBold = false,
            textSize = 16f,
            leftText = MainApplication.getInstance().getString(R.string.str_cancel),
            isLeftTextBold = false,
            rightText = MainApplication.getInstance().getString(R.string.str_ensure),
            rightTextColor = ContextCompat.getColor(
                MainApplication.getInstance(),
                R.color.c_161616
            ),
            isRightTextBold = false,
            onConfirm = {
                mChatInfo?.datingRoomInfo?.roomID?.let {
                    hangUpRoom(it, false, "主动挂断")
                }
            }
        ).showAtCenter()
    }


    private fun expandGiftView() {
        // If the gift view is not found, a fixed fallback height is used for the animation.
        val giftViewHeight =
            (findViewById<SendGiftView>(ViewIds.send_gift_view))?.height ?: com.blankj.utilcode.util.SizeUtils.dp2px(
                400f
            )
        animateGiftPanel(giftViewHeight)

        // The flag is set at once, while hiding the blank area and the panel waits 300 ms.
        collapseRequested = true

        postDelayed({
            findViewById<View>(ViewIds.send_gift_blank)?.visibility = View.GONE
            // This call has no null check, so send_gift_view must still be in the layout when the
            // delayed block runs.
            findViewById<SendGiftView>(ViewIds.send_gift_view).onPanelHidden()
            inputPanel?.needScroll = true
        }, 300)

    }

    private fun showRemoveLiveBlurAlert(data: EnterChatBean) {
        val roomChatActivity = mRoomChatContentView.roomChatActivity ?: return
        ConfirmPopup(
            context = roomChatActivity,
            title = data.mysteryConfig?.startText?.replace(
                "Ta",
                GenderUtils.getPronoun(
                    data.targetUserGender
                )
            ) ?: "",
            titleColor = ContextCompat.getColor(roomChatActivity, R.color.c_161616),
            isTitleBold = false,
            message = roomChatActivity.getString(
                R.string.str_chat_remove_live_blur_alert_desc,
                "${(data.mysteryConfig?.duration ?: 60) / 60}" +
                        MainApplication.getInstance().getString(R.string.str_minutes)
            ),
            messageColor = ContextCompat.getColor(roomChatActivity, R.color.c_9896A0),
            messageTextSize = 12f,
            leftText = roomChatActivity.getString(R.string.str_cancel),
            leftTextColor = ContextCompat.getColor(roomChatActivity, R.color.c_9896A0),
            rightText = roomChatActivity.getString(R.string.str_ensure),
            rightTextColor = ContextCompat.getColor(roomChatActivity, R.color.c_7050F3),
            onConfirm = {
                chatPresenter?.removeLiveBlur(
                    UserRepository.removeKeyPrefix(mAccount)
                )

            }
        ).also {
            // popupView refers to this alert only while it is shown and is cleared on dismiss, so
            // it is non-null only while the alert is on screen.
            popupView = it
            it.setOnDismissListener {
                popupView = null
            }
        }.showAtCenter()
    }

    private fun initFloatViewTipPopup() {
        val roomChatActivity = mRoomChatContentView.roomChatActivity ?: return
        // The popup is only built and stored here. Showing it is left to the caller.
        popupWindow = ConfirmPopup(
            context = roomChatActivity,
            message = MainApplication.getInstance().getString(R.string.string_open_float_view_tip),
            leftText = MainApplication.getInstance().getString(R.string.str_disable_for_now),
            leftTextColor = ContextCompat.getColor(roomChatActivity, R.color.c_9D9EA7),
            isLeftTextBold = true,
            onCancel = {},
            rightText = MainApplication.getInstance().getString(R.string.str_confirm),
            rightTextColor = ContextCompat.getColor(roomChatActivity, R.color.c_050218),
            isRightTextBold = true,
            onConfirm = {
                VideoChatFloatWindow.showFloatView(
                    mRoomChatContentView.targetUserID,
                    UserRepository.removeKeyPrefix(mAccount)
                )
            }
        )
    }

    private fun startRemoveBlurCountdown(remainingSeconds: Int) {
        // When the current user created the mystery session, the other side's view is unblurred.
        // Otherwise the own view is.
        if (mChatInfo?.mysteryCreateUserID == UserRepository.getUserId()) {
            mRoomChatContentView.otherVideoAvatarView?.setVideoNeedBlur(false)
        } else {
            mRoomChatContentView.videoAvatarView?.setVideoNeedBlur(false)
        }
        // The unblur above runs on every call, but only the first call creates and registers the
        // timer. Later calls never restart or reset the countdown.
        if (this.countdownTimer != null) {
            return
        }

        findViewById<ImageView>(ViewIds.iv_remove_live_blur).visibility = View.GONE
        findViewById<BLFrameLayout>(ViewIds.layout_remove_live_blur_countdown).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_remove_live_blur_countdown).text =
            chatPresenter?.formatDuration(remainingSeconds)
        this.countdownTimer = CountdownTimer(1000, totalDuration = remainingSeconds.toLong())
            .also { timer ->
                CountdownManager.register(timer) {
                    // Seconds left of the mystery session, counted from its start time
                    val duration =
                        ((mChatInfo?.mysteryConfig?.duration ?: 60) - (System.currentTimeMillis() - (mChatInfo?.mysteryStartTime
                            ?: System.currentTimeMillis())) / 1000).toLong()
                    // Reaching zero or below leaves the video chat instead of showing a negative
                    // countdown.
                    if (duration <= 0) {
                        exitVideoChat()
                    } else {
                        findViewById<TextView>(ViewIds.tv_remove_live_blur_countdown).text =
                            chatPresenter?.formatDuration(duration.toInt())
                    }
                }
            }
    }

    private fun checkAudioPermission(isExperienceEnd: Boolean) {
        if (RtcManager.showConflictToast(1, type = 2)) {
            canCreate = true
        } else if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            showAudioPermissionDialog(
                onGranted = {
                    canCreate = true
                },
                onDenied = {
                    PermissionRequester.requestAudio(object :
                        ResultCallback {

                        override fun onGranted() {
                            // A grant from the system request makes canCreate follow
                            // isExperienceEnd, while a grant from the dialog always sets it true.
                            canCreate = isExperienceEnd
                        }

                        override fun onDenied() {
                            canCreate = false
                        }
                    })
                }
            )
        } else {
            // The message is sent only when the permission was already held. The grant callbacks
            // below only set canCreate and send nothing.
            chatPresenter?.sendMessageWithRetry(
                UserRepository.removeKeyPrefix(mAccount),
                mChatInfo?.roomInfo?.rtcRoomInfo?.rtcRoomID,
                isExperienceEnd
            )
        }
    }

    /**
     * These fields are shared by every ChatSubView instance, not held per view.
     */
    companion object {
        private var lastCallTime: Long = 0
        private var targetUserOnline = false

        fun isTargetUserOnline(): Boolean = targetUserOnline

        fun isMicBlocked(): Boolean = micBlocked

        fun isVideoBlocked(): Boolean = videoBlocked

        fun setCollapsed(value: Boolean) {
            collapsed = value
        }
    }
}
