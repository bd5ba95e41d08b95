package com.sellelin.destiny.module.chat.subview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import app.chat.message.util.isRedEnvelope
import com.blankj.utilcode.util.ActivityUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatStackView
import com.sellelin.destiny.module.chat.PrivateCallActivity
import com.sellelin.destiny.module.chat.bean.EvaluationBO
import com.sellelin.destiny.module.chat.bean.PrivateCallBO
import com.sellelin.destiny.module.chat.AutoCallbackFloat
import com.sellelin.destiny.module.chat.presenter.ChatPresenter
import com.sellelin.destiny.module.chat.widget.BalanceNotEnoughView
import com.sellelin.destiny.module.chat.widget.ChatTitleView
import com.sellelin.destiny.module.chat.widget.OneButtonTipPopup
import com.sellelin.destiny.module.chat.widget.SwipeRevealLayout
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.module.room.view.WaitAnswerDialog
import com.sellelin.destiny.utils.CountdownManager
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.SoundPlayer
import com.luck.picture.lib.dialog.PictureCustomDialog
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixveno.baselibrary.common.LoadingView
import app.helper.UserRepository
import java.util.HashMap
import kotlin.math.min

@SuppressLint("ViewConstructor")
class ChatSubView(context: Context) : SwipeRevealLayout(context), ChatVideoListener, LoadingView, ModuleProxy {
    private var contentView: View? = null
    private var account: String? = null
    private var datingStarted = false
    private var chatPresenter: ChatPresenter? = null

    private var roomInfo: RoomInfoBO? = null
    private val chatHost: ChatStackView
    private var callConnected = false
    var hasOffice = false
        private set
    private var isFollowed: Boolean? = null
    private var pictureDialog: PictureCustomDialog? = null
    private var blurDialog: WaitAnswerDialog? = null


    // 约会倒计时
    private val helper: CountdownTimer
    private var canSendDing = false

    // 输入面板
    private var inputPanel: InputPanel? = null
    private fun showBottomDialog() {
        val activity = chatHost.roomChatActivity ?: return
        blurDialog = WaitAnswerDialog("", activity)
            .also {
                it.setOnTimeout {
                    blurDialog?.dismiss()
                    // On timeout the mystery status is reported as 1. On cancel, reportMystery is
                    // called instead.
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

    private fun showViolationDialog(message: String?, isSelf: Boolean, evaluationBO: EvaluationBO?) {
        // With no top activity, no popup is shown.
        val activity = ActivityUtils.getTopActivity() ?: return
        OneButtonTipPopup(
            activity,
            LiveInfoEventRunner(isSelf, this, evaluationBO)
        ).showMessage(message ?: MainApplication.application.getString(R.string.str_violations_close_video_meeting, findViewById<ChatTitleView>(R.id.chat_title_view).getNickName()))
    }

    //开始私密语音聊天
    private fun startPrivateCall() {
        val activity = chatHost.roomChatActivity ?: return
        val nickname = findViewById<ChatTitleView?>(R.id.chat_title_view)
        val avatar = findViewById<ChatTitleView?>(R.id.chat_title_view)
        val privateBO = PrivateCallBO(
            targetUserID = UserRepository.removeKeyPrefix(account),
            targetNickname = nickname?.getNickName(),
            targetAvatar = avatar?.targetAvatar,
            chatRoomID = roomInfo?.chatRoomID,
            privateRoomID = roomInfo?.roomID
        )
        PrivateCallActivity.start(activity, privateBO)
    }

    // 不是自己发送的红包，才解析
    private fun isNotSelfMessage(message: IMMessage): Boolean {
        // Returns false only for a red envelope sent by the current user. Any other message
        // returns true.
        return !isRedEnvelope(message.remoteExtension) || message.fromAccount != UserRepository.getUserId()
    }

    companion object {
        @SuppressLint("CheckResult")
        private var callStartMillis: Long = 0L //开始约会的时间
        private var lastCallTime: Long = 0L
        var hasBlockVideo = false // 是否已经有过视频黑屏
            private set
        var hasBlockMic = false // 是否已经有过语音静音
            private set
        var targetUserOnline = false // 是否有对方用户进入过房间，即发生过online事件
    }

    private fun startCallTimer(startTime: Long?) {//开启约会倒计时器
        // startTime：代表第二次进入的时候已经通话开始的时间，如果是0代表第一次进入房间
        if (startTime ?: 0 > 0) {
            callStartMillis = startTime ?: 0
        } else if (callStartMillis <= 0) {
            // callStartMillis lives in the companion and is shared by every instance. After one
            // call has started, a later call with no startTime skips this reset unless
            // callStartMillis is cleared elsewhere.
            SoundPlayer.play(R.raw.live_start_and_finish_audio)
            callStartMillis = System.currentTimeMillis()
            hasBlockVideo = false
            hasBlockMic = false
            targetUserOnline = false
            // The stored flags are reset together with the in-memory ones so that both copies
            // start the call in step.
            MmkvStore.putBoolean(UserRepository.getUserKey(), "MMKV_TARGET_USER_HAS_ONLINE", false)
            MmkvStore.putBoolean(UserRepository.getUserKey(), "MMKV_HAS_BLOCK_MIC", false)
            MmkvStore.putBoolean(UserRepository.getUserKey(), "MMKV_HAS_BLOCK_VIDEO", false)
            MmkvStore.putInt(UserRepository.getUserKey(), "MMKV_RTC_STATUS_COUNTS", 0)
        }
        // Cleared on every start, so the free-time hang-up below is allowed again.
        hasOffice = false

        CountdownManager.register(helper) {
            // 流逝时间
            mChatInfo?.datingRoomInfo?.apply {
                // The elapsed count only advances while datingRoomInfo is present. Without it,
                // every tick reads 0.
                hasDatingTime = (mChatInfo?.datingRoomInfo?.hasDatingTime ?: 0L) + 1L
            }
            val hasDatingTime = mChatInfo?.datingRoomInfo?.hasDatingTime ?: 0L
            val text = "%02d"
            findViewById<ChatTitleView?>(R.id.chat_title_view)?.timeView?.setTextColor(Color.parseColor(if (mIsFree) "#FF0000" else "#FFFFFF"))

            if (mIsFree) { //如果是免费体验，那么就变成红色的时间
                // 免费体验（免费剩余时间 = 免费体验时间 - 已耗时）
                val freeRemainTime =
                    (mChatInfo?.datingRoomInfo?.freeExperienceTime ?: 0L) - hasDatingTime
                // Clamped only for display. The hang-up check still uses the raw value, which can
                // go negative.
                val remainTime = if (freeRemainTime <= 0) 0L else freeRemainTime
                if (isCallConnected()) {// 已接通时显示免费体验剩余时间，结束后挂断
                    findViewById<ChatTitleView?>(R.id.chat_title_view)?.timeView?.text = MainApplication.application.getString(R.string.str_video_chat_experience_remain_time, remainTime)
                    if (freeRemainTime <= 0 && !hasOffice) {
                        mChatInfo?.datingRoomInfo?.roomID?.also {

                            closeRtcRoom(it, true, "计时器满挂断")
                        }
                    }
                } else {
                    // 未接通时显示剩余时间
                    findViewById<ChatTitleView?>(R.id.chat_title_view)?.timeView?.text = MainApplication.application.getString(R.string.str_video_chat_remain_time, remainTime)
                }

            } else { //非免费体验，白色的时间
                // Example: 3725 gives "01:02:05". Hours stop at 99, so the field never grows past
                // two digits.
                val seconds = text.format(hasDatingTime % 60)
                val minutes = text.format(hasDatingTime / 60 % 60)
                val hour = text.format(min(99L, hasDatingTime / 60 / 60))
                findViewById<ChatTitleView?>(R.id.chat_title_view)?.timeView?.text = "$hour:$minutes:$seconds"
            }
            // This test is made on every tick from the 60th onward for as long as the other user
            // has not come online.
            if (!Companion.targetUserOnline && hasDatingTime >= 60) { //如果已经持续一分钟且对方没有进入聊天室，重置送礼状态
                callResetGiftView()
            }
            if (isCallConnected() && !mIsFree) { //如果已经连接成功，但不是免费，剩余时长减一秒
                mChatInfo?.datingRoomInfo?.apply { datingRemainDuration = (mChatInfo?.datingRoomInfo?.datingRemainDuration ?: 0L) - 1L }
                val remaining = mChatInfo?.datingRoomInfo?.datingRemainDuration ?: 0L
                // The low-balance view shows only while 1 to 60 remain. It is hidden at zero or
                // below and above 60.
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


    private fun kickUser(killUserID: String?, needShowDatingState: Boolean) {
        // The room timer is stopped only when the call had connected.
        if (callConnected) {
            chatPresenter?.stopRoomTimer()
        }
        resetCallState()
        if (pictureDialog?.isShowing == true) {
            pictureDialog?.dismiss()
        }
        val map = HashMap<String, Any?>().apply {
            put(
                "KEY_USER_ID", UserRepository.removeKeyPrefix(mAccount)
            )
            // The kill id is added only when non-null, so the receiving view must handle its
            // absence.
            killUserID?.let {
                put("KEY_KILL_USER_ID", it)
            }
            put("KEY_NEED_SHOW_DATING_STATE", needShowDatingState)
        }
        chatHost.switchSubView(3, map)
        // killUserID must be numeric or null. A non-numeric string throws NumberFormatException
        // here, and null reports 0.
        reportPaymentStats(killUserID?.toInt() ?: 0)

        if (AutoCallbackFloat.isCallbackEnabled() && UserRepository.getUser()?.isFeMale() == true)
            // Resources are released after 1000 ms, and only for a female user with callback
            // enabled. Otherwise they are not released here.
            MainThread.postDelayed({
                releaseResources()
            }, 1000)
    }

}
