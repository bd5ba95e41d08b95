package com.sellelin.destiny.module.chat.subview

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatStackView
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.chat.VideoChatFloatWindow
import com.sellelin.destiny.module.chat.bean.EnterChatBean
import com.sellelin.destiny.module.chat.bean.SuperLikeReturn
import com.sellelin.destiny.module.chat.widget.BalanceLessPopupWindow
import com.sellelin.destiny.module.chat.widget.BottomInputView
import com.sellelin.destiny.module.chat.widget.ChatTitleView
import com.sellelin.destiny.module.chat.widget.SendGiftView
import com.sellelin.destiny.module.chat.widget.SwipeRevealLayout
import com.sellelin.destiny.module.message.bean.NimUserInfoBean
import com.sellelin.destiny.module.mine.bean.RoseCountBean
import com.sellelin.destiny.module.room.view.ChargeMoneyPopupWindow
import com.sellelin.destiny.module.room.view.WaitAnswerDialog
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO
import com.sellelin.destiny.push.bean.ReplyMsgInfoBO
import com.sellelin.destiny.push.bean.VideoChatMsgBO
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.ImagePickHelper
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.SpamChecker
import com.netease.nim.uikit.business.session.audio.MessageAudioControl
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nim.uikit.support.permission.MPermission
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.noober.background.view.BLFrameLayout
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup
import com.sellelin.destiny.module.chat.presenter.ChatPresenter
import app.chat.messages.ChatListAdapter
import app.resources.ViewIds
import app.helper.UserRepository
import kotlinx.coroutines.Job

@SuppressLint("ViewConstructor")
class ChatSubView(
    context: Context,
    private val helper: ChatStackView,
    private val mChatTimerHelper: CountdownTimer,
    private val mSensorEventListener: SensorEventListener
) : SwipeRevealLayout(context), ChatVideoListener, LoadingView, ModuleProxy {
    // When set, requests to collapse the input panel are ignored
    private var ignoreCollapse: Boolean = false
    var hasOffice: Boolean = false
    private var isDestroyed: Boolean = false
    private var userHomeInfo: UserHomeInfoBO? = null
    var mIsFree: Boolean = false
    var mFreeExperienceCounts: Int = 0
    var mFootView: View? = null
    private var blurDialog: WaitAnswerDialog? = null
    private var blurCountDown: CountdownTimer? = null
    private var pendingCount: Int = 0
    var isShowSalutatoryMessage: Boolean = false
    var mAmount: Int = 0
    private var mChargeMoneyPopupWindow: ChargeMoneyPopupWindow? = null
    private var inputPanel: InputPanel? = null
    var mMessagePanel: ChatListAdapter? = null
    var mShowDingJob: Job? = null
    var experienceFinishPop: ConfirmPopup? = null
    private var mConfirmPopup: ConfirmPopup? = null
    var targetUserGender: Int = 0
    private var mSensorManager: SensorManager? = null
    private var mAccelerometerSensor: Sensor? = null
    var mChatInfo: EnterChatBean? = null
    var mIsPayUser: Boolean? = null
        set(value) {
            field = value
            findViewById<BottomInputView>(ViewIds.textMessageLayout).setMIsPayUser(value)
        }
    var mIsVideoLocked: Boolean? = false
    var mAccount: String = ""
    private var mDchatPresenter: ChatPresenter? = null
    private var chatType: Int = 0
    private var collapseRequested: Boolean = false
    var canClick: Boolean = false
    private var isAudioShown: Boolean = false
    var mIsCanUserDing: Boolean = false
    var canCreate: Boolean = false

    fun onDoScrollToBottom() {
        mMessagePanel?.scrollToBottom()
    }

    fun onFollowOther(userId: Int) {
        if (userId == (UserRepository.instance.removeKeyPrefix(mAccount).toIntOrNull() ?: 0)) {
            mChatInfo?.followStatus = 1
            findViewById<ChatTitleView>(ViewIds.chat_title_view)?.setFollowVisible(true)
        }
    }

    fun onGiftBoxAllReceiveSuccess() {
        mChatGiftHelper.playNextGift()
    }

    override fun onInputPanelExpand() {
        mMessagePanel?.scrollToBottom(true)
    }

    override fun onPause() {
        l1()
        pauseMedia()
        if (4 == chatType) {
            ensurePermissionOrDismiss(false)
        }
        if (MessageAudioControl.getInstance(MainApplication.application).isPlayingAudio) {
            MessageAudioControl.getInstance(MainApplication.application).stopAudio()
        }
        if (mSensorManager != null && mAccelerometerSensor != null) {
            mSensorManager?.unregisterListener(mSensorEventListener)
        }
    }

    override fun onRecordAudio() {
        if (isInVideoDate()) {
            ToastUtils.showShort(
                MainApplication.application.getString(R.string.str_unable_to_send_voice_message_during_video_date)
            )
            return
        }

        if (RtcManager.checkConflict(2)) {
            return
        }

        inputPanel?.switchToAudioLayout()
    }

    fun onRefreshUserInfo(userInfo: NimUserInfoBean) {
        findViewById<ChatTitleView>(ViewIds.chat_title_view).loadUserInfo(
            mAccount,
            mChatInfo?.isDating == true,
            isAudioShown
        )
    }

    fun onRemoveLiveBlurAgree(mysteryId: Int) {
        if (mChatInfo?.mysteryID != mysteryId) return
        mChatInfo?.mysteryStartTime = System.currentTimeMillis()
        mChatInfo?.mysteryCreateUserID = UserRepository.instance.getUserId()
        blurDialog?.dismiss()
        // Fall back to 60 seconds when no mystery config is present
        startRemoveBlurCountdown(mChatInfo?.mysteryConfig?.duration ?: 60)
        reportChatEnterStats()
    }

    fun onRemoveLiveBlurRefuse(mysteryId: Int) {
        if (mChatInfo?.mysteryID != mysteryId) return
        blurDialog?.dismiss()
    }

    override fun onResume() {
        clearUnread()
        resumeMedia()
        if (MPermission.hasPermissionOnActivityResult(MainApplication.application)) {
            mConfirmPopup?.dismiss()
        }
        if (4 == chatType) {
            VideoChatFloatWindow.instance.resumeVideo()
        }
        if (mSensorManager != null) {
            val sensor = mAccelerometerSensor
            if (sensor != null) {
                mSensorManager?.registerListener(mSensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
            }
        }
        if (blurCountDown != null) {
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
        if (isInVideoDate()) {
            ToastUtils.showShort(
                MainApplication.application.getString(R.string.str_unable_to_send_image_during_video_date)
            )
            return
        }
        val roomChatActivity = helper.getRoomChatActivity() ?: return

        ImagePickHelper.selectImage(
            roomChatActivity,
            { _, path ->
                mDchatPresenter?.sendImageMessage(mAccount, path)
            }
        )
    }

    fun onSendSuperLike(roseCountBean: RoseCountBean) {
        if (userHomeInfo != null
            && userHomeInfo?.id.toString() == UserRepository.instance.removeKeyPrefix(mAccount)
            && roseCountBean.rechargeNum >= pendingCount
        ) {
            reportUserProfileWithCallback()
        }
    }

    fun onUnFollowOther(userId: Int) {
        if (userId == (UserRepository.instance.removeKeyPrefix(mAccount).toIntOrNull() ?: 0)) {
            mChatInfo?.followStatus = 2
            findViewById<ChatTitleView>(ViewIds.chat_title_view)?.setFollowVisible(false)
        }
    }

    fun onVideoDatingMsg(videoChatMsgBO: VideoChatMsgBO) {
        val remoteRoomId = videoChatMsgBO.roomID
        val localRoomId = mChatInfo?.datingRoomInfo?.roomID
        if (remoteRoomId != localRoomId) return
        if (videoChatMsgBO.type == "") {
            handleDatingEvent(videoChatMsgBO.userID, videoChatMsgBO.roomID, "")
        }
    }

    fun openVideoMeeting() {
        mIsVideoLocked = false
        if (mIsPayUser == false) {
            mMessagePanel?.refreshVideoEntry()
        }
    }

    fun onSuperLikeError(code: Int, msg: String?) {
        if (code == 113) {
            val message = msg ?: MainApplication.application.getString(R.string.str_rose_count_is_not_enough)
            ToastUtils.showShort(message)
            postDelayed({
                dismissRoseShortageTip()
            }, 1000L)
        }
    }

    fun stopShowDingJob(isCanUserDing: Boolean) {
        // Cancel the pending ding job
        mShowDingJob?.cancel()
        mShowDingJob = null
        mIsCanUserDing = isCanUserDing
        mMessagePanel?.refreshDingButton()
    }

    fun showSuperLikeResult(data: SuperLikeReturn) {
        findViewById<SendGiftView>(ViewIds.send_gift_view).handleSendResult(data)
    }

    fun replyRewardMoney(replyMsgInfo: ReplyMsgInfoBO) {
        if (UserRepository.instance.prefixUserId(replyMsgInfo.targetUserID ?: "") == mAccount) {
            val replyMsgIdList = replyMsgInfo.replyMsgIdList
            if (replyMsgIdList != null) {
                mMessagePanel?.updateReplyReward(replyMsgIdList)
            }
        }
    }

    fun replyUntimely(data: Pair<String, IMMessage>) {
        if (UserRepository.instance.prefixUserId(data.first) == mAccount) {
            mMessagePanel?.updateMessage(data.second)
        }
    }

    override fun sendMessage(message: IMMessage?): Boolean {
        if (message == null) return false
        if (SpamChecker.isSpamMessage(message.content, message)) return false
        mDchatPresenter?.sendChatCustomMessage(message)
        return true
    }

    override fun shouldCollapseInputPanel() {
        if (ignoreCollapse) return
        collapseRequested = true
        inputPanel?.collapse(false, true)
    }

    fun showChargeWindow(chargeScene: String) {
        val activity = helper.getRoomChatActivity()
        if (activity != null) {
            l1(true, false)
            if (mChargeMoneyPopupWindow == null || mChargeMoneyPopupWindow!!.isShowing == false) {
                mChargeMoneyPopupWindow = ChargeMoneyPopupWindow(activity, chargeScene)
                MainThread.postDelayed({
                    mChargeMoneyPopupWindow?.showPopupWindow()
                }, 200L)
            }
        }
    }

    fun showChargeWindowWithCallback(chargeScene: String, onSuccess: () -> Unit) {
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
        l1(true, false)
        if (mChargeMoneyPopupWindow == null || mChargeMoneyPopupWindow!!.isShowing == false) {
            mChargeMoneyPopupWindow = ChargeMoneyPopupWindow(activity, chargeScene)
            MainThread.postDelayed({
                mChargeMoneyPopupWindow?.showPopupWindow()
            }, 200L)
            mChargeMoneyPopupWindow?.setOnPaySuccess(onSuccess)
        }
    }

    fun showDingBtnEvent(message: IMMessage) {
        onMessageSent()
    }

    fun switchToAudio() {
        switchToAudioInput()
    }

    fun onMessageSent(lastMsgSendID: String = "", lastMsgSendTime: Long = 0L, force: Boolean = false) {}

    fun updateMessageAfterLike(message: IMMessage) {
        mMessagePanel?.updateMessage(message)
    }

    fun showTipDialog(str: String) {
        var popup: BalanceLessPopupWindow
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        popup = BalanceLessPopupWindow(activity)
        val targetId = UserRepository.instance.removeKeyPrefix(mAccount).toIntOrNull() ?: 0
        popup.showWithCharge(targetId, str)
    }

    fun isInVideoDate() = ChatViewCache.hasSessionWith(4) || VideoChatFloatWindow.instance.isFloating()

    override fun showLoading(isShow: Boolean, message: String?, cancelable: Boolean) {
        helper.showLoading(isShow, message, cancelable)
    }

    fun isVideoChat() = 4 == chatType

    companion object {
        private var lastCallTime: Long = 0
        var hasActiveCall: Boolean = false
            private set
        var isInDateMode: Boolean = false
            private set
        var isChatPaused: Boolean = false
        private fun ignoreView(view: View) {}
    }

    override fun isLongClickEnabled(): Boolean {
        return false
    }

    override fun onReplyMessage(message: IMMessage?) {

    }

    override fun onItemFooterClick(message: IMMessage?) {

    }
}
