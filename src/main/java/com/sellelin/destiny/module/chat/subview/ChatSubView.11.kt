package com.sellelin.destiny.module.chat.subview

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.shared.core.event.DingReporter
import app.shared.core.helper.Method
import app.shared.core.panel.MessagePanel
import app.shared.core.panel.recharge.RechargeSource
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO
import com.sellelin.destiny.module.chat.IRoomChatContentView
import com.sellelin.destiny.module.chat.bean.EnterChatBean
import com.sellelin.destiny.module.chat.bean.RemoveLiveBlurBean
import com.sellelin.destiny.module.chat.presenter.ChatPresenter
import com.sellelin.destiny.module.chat.widget.BlockDialog
import com.sellelin.destiny.module.chat.widget.ChatBaseView
import com.sellelin.destiny.module.chat.widget.ChatBottomActionView
import com.sellelin.destiny.module.chat.widget.ChatDatingMessageView
import com.sellelin.destiny.module.chat.widget.ChatTitleView
import com.sellelin.destiny.module.chat.widget.PanelAudioRecordView
import com.sellelin.destiny.module.mine.bean.RoseCountBean
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.module.room.view.LiveRoomPopup
import com.sellelin.destiny.utils.CountdownTask
import com.sellelin.destiny.utils.SoundPlayer
import com.sellelin.destiny.utils.TimerHelper
import com.sellelin.destiny.utils.TouchHelper
import com.netease.nim.uikit.business.session.audio.MessageAudioControl
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.ixveno.baselibrary.common.IBaseView
import com.ixveno.baselibrary.popup.TCommonPopupWindow
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class ChatSubView @JvmOverloads constructor(
    context: Context,
    private val mRoomChatContentView: IRoomChatContentView
) :
    ChatBaseView(context),
    IChatSubView, IBaseView, ModuleProxy {

    private var mAccount: String? = ""
    private var mChatInfo: EnterChatBean? = null
    private var mRoomInfo: RoomInfoBO? = null
    private var currentViewType = 0

    companion object {
        var mIsShowingMysterySnackbar = false
        val mIsInitialized = false
        val mIsPrepared = false
    }

    private var mIsPayUser: Boolean? = null
    private var mInputPanel: InputPanel? = null
    private var mMessagePanel: MessagePanel? = null
    private var mIsVideoLocked: Boolean? = null
    private var mIsNotAppearInputLayout: Boolean = false
    private val gifAnimationTime: Long = 0
    private var mFootView: View? = null
    private var mIsCanUserDing = false
    private var mShowDingJob: Job? = null
    private var mFreeExperienceCounts = 0
    private var mIsFree = false
    private var mIsCollapsed = false

    private var mTargetUserGender: Int = 0
    private var mSensorManager: SensorManager? = null
    private var mProximitySensor: Sensor? = null
    private val mFirstDelayTime: Long = 5000
    private var mHasOffice = false
    private var mCoroutineJob: Job? = null
    private var mExperiencePop: TCommonPopupWindow? = null
    private var mSuperLikeRoseCount = 0
    private var mCanCreate = false
    private var mCanClick = false
    private var mAmount = 0
    private var mChatPresenter: ChatPresenter? = null
    private var mCountdownTimer: CountdownTask? = null
    private var mPopup: TCommonPopupWindow? = null
    private var mBlurMatchingDlg: LiveRoomPopup? = null
    private var mBlockDlg: BlockDialog? = null

    override fun hideLoading() {
        mRoomChatContentView.hideLoading()
    }

    // The rose count a recharge must reach depends on where the recharge was started
    fun chargeRoseCount(roseCountBean: RoseCountBean) {
        val incomeNum = roseCountBean.incomeNum
        val rechargeNum = roseCountBean.rechargeNum
        if (RechargeSource.currentSource == 1008 || RechargeSource.currentSource == 1015) {
            if (rechargeNum >= (mChatInfo?.roseCount ?: 900)) {
                mChatPresenter?.showTip(
                    context.getString(
                        R.string.str_tip_recharge_success,
                        incomeNum
                    )
                )
            }
        } else if (RechargeSource.currentSource == 1013) {
            if (rechargeNum >= (mChatInfo?.mysteryConfig?.roseCount ?: 50)) {
                mChatPresenter?.showTip(
                    context.getString(
                        R.string.str_tip_recharge_success_live_blur,
                        incomeNum
                    )
                )
            }
        } else if (RechargeSource.currentSource == 1014) {
            RechargeSource.currentSource = 0
            if (rechargeNum >= mSuperLikeRoseCount) {
                mChatPresenter?.showTip(
                    context.getString(
                        R.string.str_tip_recharge_success_super_like,
                        incomeNum
                    )
                )
            }
        }
    }

    override fun onConnectionLost() {
        mCoroutineJob = mMainScope.launch {
            delay(30 * 1000)
            if (isVisible()) {
                ToastUtils.showShort(MainApplication.application.getString(R.string.str_network_error_we_have_stopped_it_for_you))
                stopChat()

                if (mExitAlertDialog != null && mExitAlertDialog?.isShowing == true) {
                    mExitAlertDialog?.dismiss()
                }
                mRoomChatContentView.setPendingData(null)
                if (mIsSpeedDating) {
                    mChatPresenter?.stop()
                }
                mRoomChatContentView.onOperation(
                    3,
                    hashMapOf<String, Any>(Pair("KEY_USER_ID", Method.myUserId(mAccount)))
                )
                startOrStopVideoCall(Method.currentUserId().toInt())
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {

            MotionEvent.ACTION_UP -> {
                if (TouchHelper.isTouchPointInView(
                        findViewById<LinearLayout>(R.id.ll_bottom_action),
                        event
                    ) && TouchHelper.isTouchPointInView(
                        findViewById<EmoticonPickerView>(R.id.emoticon_picker_view), event
                    ) && TouchHelper.isTouchPointInView(findViewById<PanelAudioRecordView>(R.id.audio_record_view), event)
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
        if (mPopup?.isShowing == true) {
            ToastUtils.showShort(MainApplication.application.getString(R.string.str_live_stream_ended))
        } else if (mBlurMatchingDlg?.isShowing == true || mCountdownTimer != null) {
            ToastUtils.showShort(MainApplication.application.getString(R.string.str_live_stream_ended))
        }
        if (mChatInfo?.isOtherLiving == true) {
            mChatInfo?.roomInfo = null
        }
        mPopup?.dismiss()
        mBlurMatchingDlg?.closeCallback?.invoke()
        mBlurMatchingDlg?.dismiss()
        refreshLiveState()
    }

    fun getCanClick(): Boolean {
        return mCanClick
    }

    fun getCanCreate(): Boolean {
        return mCanCreate
    }

    override fun getCurrentViewType(): Int {
        return currentViewType
    }

    fun getExperienceFinishPop(): TCommonPopupWindow? {
        return mExperiencePop
    }

    fun getFirstDelayTime(): Long {
        return mFirstDelayTime
    }

    fun getGIF_ANIMATION_TIME(): Long {
        return gifAnimationTime
    }

    fun getHasOffice(): Boolean {
        return mHasOffice
    }

    fun getMAccount(): String? {
        return mAccount
    }

    fun getMAmount(): Int {
        return mAmount
    }

    fun getMChatInfo(): EnterChatBean? {
        return mChatInfo
    }

    fun getMFootView(): View? {
        return mFootView
    }

    fun getMFreeExperienceCounts(): Int {
        return mFreeExperienceCounts
    }

    fun getMIsCanUserDing(): Boolean {
        return mIsCanUserDing
    }

    fun getMIsFree(): Boolean {
        return mIsFree
    }

    fun getMIsPayUser(): Boolean? {
        return mIsPayUser
    }

    fun getMIsVideoLocked(): Boolean? {
        return mIsVideoLocked
    }

    fun getMMessagePanel(): MessagePanel? {
        return mMessagePanel
    }

    fun getMRoomChatContentView(): IRoomChatContentView {
        return mRoomChatContentView
    }

    fun getMShowDingJob(): Job? {
        return mShowDingJob
    }

    override fun getScrollView(): View {
        return findViewById<FrameLayout>(R.id.message_activity_list_view_container)
    }

    fun getTargetUserGender(): Int {
        return mTargetUserGender
    }

    override fun isCollapsed(): Boolean {
        return mIsCollapsed
    }

    override fun onHide(type: Int) {
        visibility = View.GONE
    }

    fun handleRemoveLiveBlurError(code: Int): Boolean {
        if (code == 151) {
            mChatPresenter?.showTip(
                MainApplication.application.getString(R.string.str_tip_shortage_of_remove_live_blur),
                RechargeSource.createRechargeAction(1013)
            )
            return true
        }
        return false
    }

    fun onRemoveLiveBlurSuccess(removeLiveBlurBean: RemoveLiveBlurBean) {
        mChatInfo?.mysteryID = removeLiveBlurBean.mysteryID
        refreshMysteryState()
    }

    fun hideInputLayout(isShowAudio: Boolean = false, isShowKeyboard: Boolean = false) {
        mInputPanel?.hideAllInputLayout(isShowAudio, isShowKeyboard)
        if (findViewById<ChatBottomActionView>(R.id.chatBottomActionView).visibility == View.GONE) {
            postDelayed({
                visibility = View.GONE
            }, 100)
        }
    }

    fun sendDing() {
        SoundPlayer.play(R.raw.biu_mp3)
        val targetUserId = Method.myUserId(mAccount).toIntOrNull() ?: 0
        val targetGender = if (1 == mTargetUserGender) "" else ""
        val targetNickName = findViewById<ChatTitleView>(R.id.chat_title_view).getNickName()
        val myUserId = Method.currentUserId().toIntOrNull() ?: 0
        val myGender = if ("" == Method.currentUser()?.gender) "" else ""
        val myNickName = Method.currentUser()?.nickname
        val roseCount = mChatInfo?.dingConfig?.roseCount ?: 0
        DingReporter.report(
            targetUserId,
            targetGender,
            targetNickName,
            myUserId,
            myGender,
            myNickName,
            roseCount,
            "",
            ""
        )
    }

    fun onAgreeRemoveLiveBlur(createUserID: String) {
        if (createUserID != Method.myUserId(mAccount)) {
            return
        }
        mChatInfo?.mysteryCreateUserID = createUserID
        mChatInfo?.mysteryStartTime = System.currentTimeMillis()
        startMysteryCountdown(mChatInfo?.mysteryConfig?.duration ?: 60)
    }

    fun onAuthSuccess() {
        if (mChatInfo?.isRealAuthPass == true) {
            return
        }
        mChatInfo?.let {
            val list = ArrayList<UserAuthStatusBO>()
            list.add(UserAuthStatusBO(1, 0, ""))
            it.authInfo = list
        }
    }

    override fun onDestroy() {
        releaseResources()
        SoundPlayer.release()

        mChatPresenter?.stop()
        mAccount = ""
        mChatInfo = null
        mRoomInfo = null
        mChatPresenter?.detachView()
        mInputPanel?.onDestroy()
        mMessagePanel?.release()
        findViewById<ChatDatingMessageView>(R.id.chat_dating_message)?.getMMessagePanel()?.release()
        if (MessageAudioControl.getInstance(MainApplication.application).isPlayingAudio){
            MessageAudioControl.getInstance(MainApplication.application).stopAudio()
        }
        com.blankj.utilcode.util.BusUtils.unregister(this)
        mSensorManager?.let{if (mProximitySensor != null) {
            it.unregisterListener(mProximityListener)
        }

        }
        mCountdownTimer?.let { TimerHelper.cancel(it) }
        findViewById<PanelAudioRecordView>(R.id.audio_record_view).onDestroy()
        unregisterObservers()
        mShowDingJob?.cancel()
        mShowDingJob = null
    }
}
