package com.sellelin.destiny.module.chat.subview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import app.resources.ViewIds
import app.bill.BillRecorder
import app.helper.TraceHelper
import app.helper.UserRepository
import app.chat.message.util.MessageManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatStackView
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.chat.bean.EnterChatBean
import com.sellelin.destiny.module.chat.manager.ChatManager
import com.sellelin.destiny.module.chat.presenter.ChatPresenter
import com.sellelin.destiny.module.chat.widget.ChatBottomActionView
import com.sellelin.destiny.module.chat.widget.ChatTitleView
import com.sellelin.destiny.module.chat.widget.LiveFunctionPopup
import com.sellelin.destiny.module.chat.widget.SwipeRevealLayout
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.CountdownManager
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.SoundPlayer
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.ixveno.baselibrary.common.LoadingView
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import org.libpag.PAGView
import java.io.File
import java.util.HashMap

@SuppressLint("ViewConstructor")
class ChatSubView(context: Context)
    : SwipeRevealLayout(context), ChatVideoListener, LoadingView, ModuleProxy {

    private var callConnected = false
    private var userHomeInfo: UserHomeInfoBO? = null
    private var freeExperienceCounts = 0
    private var giftJob: Job? = null
    private var eventChannel: ReceiveChannel<Unit>? = null
    private var inputPanel: InputPanel? = null
    private var messageManager: MessageManager? = null
    private var blockDialog: LiveFunctionPopup? = null
    private var chatInfo: EnterChatBean? = null
    private var inputLocked = false
    private var roomInfo: RoomInfoBO? = null
    private val chatHost: ChatStackView
    private var account = ""
    private var chatPresenter: ChatPresenter? = null
    private var chatType: Int = 0
    private val helper: CountdownTimer
    private var mIsWatch = false
    private val lazyFemaleFlag: Lazy<Boolean>
    private val delayMillis: Long
    private val lazyPagSendGift: Lazy<PAGFile>
    private val timeoutMillis: Long

    companion object {
        private var callStartMillis: Long = 0
        private var targetUserOnline = false
        private var micBlocked = false
        private var videoBlocked = false

        fun isTargetUserOnline(): Boolean = targetUserOnline

        fun isMicBlocked(): Boolean = micBlocked

        fun isVideoBlocked(): Boolean = videoBlocked

        fun setFirstLaunch(firstLaunch: Boolean) {
            ChatSubView.firstLaunch = firstLaunch
        }
    }

    private fun startSuperLikeAnimate() {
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

    private fun recordMysteryBill() {
        try {
            val incomeUserId = chatInfo?.incomeUserID ?: 0
            val incomeGenderText = if (chatInfo?.targetUserGender == 1) "" else ""
            val incomeNickName = findViewById<ChatTitleView>(ViewIds.chat_title_view)?.nickName ?: ""
            val payUserId = UserRepository.getUserId().toInt()
            val payGenderText = if ("" == UserRepository.getUser()?.gender) "" else ""
            val payNickName = UserRepository.getUser()?.nickname
            val rmbCount = chatInfo?.mysteryConfig?.rmbCount ?: 0
            val roseCount = chatInfo?.mysteryConfig?.roseCount ?: 0
            BillRecorder.recordIncome(incomeUserId, incomeGenderText, incomeNickName, payUserId,
                    payGenderText, payNickName, rmbCount, 0, "", "")
            BillRecorder.recordExpense(incomeUserId, incomeGenderText, incomeNickName, payUserId,
                    payGenderText, payNickName, roseCount, "", "")
        } catch (e: Exception) {
        }
    }

    private fun releaseChatManager() {
        ChatManager.release()
    }

    private fun recordVideoDatingBill(userId: Int?) {
        try {
            if ((userId ?: 0) <= 0) {
                return
            }
            val myUserId = UserRepository.getUserId().toInt()
            if (userId == null || userId != myUserId) {
                return
            }
            val incomeUserId = chatInfo?.incomeUserID ?: 0
            var payGenderText = ""
            var incomeGenderText = if (chatInfo?.targetUserGender == 1) "" else ""
            var payNickName: String? = ""
            var incomeNickName = findViewById<ChatTitleView>(ViewIds.chat_title_view)?.nickName ?: ""
            val payUserId = chatInfo?.payUserID ?: 0
            val myGenderText = if ("" == UserRepository.getUser()?.gender) "" else ""
            val myNickName = UserRepository.getUser()?.nickname
            // When the current user is the income side, the income and pay sides swap their texts
            if (chatInfo?.incomeUserID.toString() == UserRepository.getUserId()) {
                incomeGenderText = if ("" == UserRepository.getUser()?.gender) "" else ""
                incomeNickName = UserRepository.getUser()?.nickname ?: ""
                if (chatInfo?.targetUserGender != 1) {
                    payGenderText = ""
                }
                findViewById<ChatTitleView>(ViewIds.chat_title_view)?.nickName?.let {
                    payNickName = it
                }
            } else {
                payGenderText = myGenderText
                payNickName = myNickName
            }
            val chatConfig = chatInfo?.chatConfig
            val incomePrice = if (userId == chatInfo?.payUserID) {
                chatConfig?.incomeUserConfig?.price ?: 0
            } else {
                0
            }
            val payPrice = if (userId == chatInfo?.payUserID) {
                chatConfig?.payUserConfig?.price ?: 0
            } else {
                0
            }
            val incomeRemark = if (userId == chatInfo?.payUserID) "视频约会收入" else "视频约会退款"
            val expenseRemark = if (userId == chatInfo?.payUserID) "视频约会消费" else "视频约会返还"
            BillRecorder.recordIncome(incomeUserId, incomeGenderText, incomeNickName, payUserId,
                    payGenderText, payNickName, incomePrice, 0, "", incomeRemark)
            BillRecorder.recordExpense(incomeUserId, incomeGenderText, incomeNickName, payUserId,
                    payGenderText, payNickName, payPrice, "", expenseRemark)
        } catch (e: Exception) {
        }
    }

    private fun onCallbackBalanceInsufficient() {
        endCall("回拨男方没钱")
    }

    private fun resetCallState() {
        val callStarted = callStartMillis > 0L
        callStartMillis = 0L
        targetUserOnline = false
        micBlocked = false
        videoBlocked = false
        findViewById<ChatTitleView>(ViewIds.chat_title_view)?.timeView?.text = ""
        MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_TARGET_USER_HAS_ONLINE", false)
        MmkvStore.putBoolean(UserRepository.getUserId(), "", false)
        MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_HAS_BLOCK_VIDEO", false)
        CountdownManager.fire(helper)
        if (ChatViewCache.isInMode(2)) {
            RtcManager.setSpeakerOn(true)
        }
        if (!callStarted) {
            return
        }
        SoundPlayer.play(R.raw.live_start_and_finish_audio)
    }

    private fun onMoreClick() {
        showMoreMenu()
    }

    private fun cancelPendingJobs() {
        giftJob?.cancel()
        eventChannel?.cancel()
    }

    private fun updateDatingUi(datingState: Boolean? = null) {
        if (chatType == 4) {
            findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).showDatingActions(true)
            findViewById<ChatTitleView>(ViewIds.chat_title_view)?.timeView?.visibility = View.VISIBLE
        } else {
            findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).showDatingActions()
            findViewById<ChatTitleView>(ViewIds.chat_title_view)?.timeView?.visibility = View.GONE
        }
    }

    private fun sendAudioMessage(file: File?, duration: Long) {
        if (duration >= 1000L && file != null) {
            chatPresenter?.sendAudioMessage(account, file, duration)
            return
        }
        ToastUtils.showShort(MainApplication.getInstance()
                .getString(R.string.str_you_need_to_at_least_record_for_1_second))
    }

    private fun switchToAudioInput() {
        if (isInCall()) {
            ToastUtils.showShort(R.string.str_can_not_play_audio)
            return
        }
        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).visibility = View.GONE
        inputPanel?.switchToAudioLayout()
    }

    private fun onCloseClick() {
        closeChat()
    }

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
            stopCallingRing()
            showWaitingLayout(false)
            val map = HashMap<String, Any>()
            map["KEY_USER_ID"] = UserRepository.removeKeyPrefix(getMAccount())
            roomInfo?.let {
                map["KEY_ROOM_INFO"] = it
            }
            chatHost.switchSubView(4, map)
        }
    }

    private fun onSuperLikeClick() {
        if (userHomeInfo?.isSuperLike == true) {
            cancelSuperLike()
        } else {
            superLike()
        }
    }
}
