package com.sellelin.destiny.module.chat.subview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.resources.ViewIds
import app.analytics.event.SocialEvents
import app.chat.messages.ChatListAdapter
import app.common.core.chat.session.ChatSessionCache
import app.helper.UserRepository
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.SizeUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatStackView
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.chat.FloatingWindowManager
import com.sellelin.destiny.module.chat.bean.BigGiftBo
import com.sellelin.destiny.module.chat.bean.EnterChatBean
import com.sellelin.destiny.module.chat.bean.OffVideoDatingBean
import com.sellelin.destiny.module.chat.effect.ChatGiftPopPresenter
import com.sellelin.destiny.module.chat.presenter.ChatPresenter
import com.sellelin.destiny.module.chat.widget.BalanceNotEnoughView
import com.sellelin.destiny.module.chat.widget.BottomInputView
import com.sellelin.destiny.module.chat.widget.ChatBottomActionView
import com.sellelin.destiny.module.chat.widget.ChatDatingMessageView
import com.sellelin.destiny.module.chat.widget.ChatTitleView
import com.sellelin.destiny.module.chat.widget.LiveFunctionPopup
import com.sellelin.destiny.module.chat.widget.SwipeRevealLayout
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.utils.GenderUtils
import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.utils.MmkvStore
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView
import com.tencent.trtc.TRTCStatistics
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup
import kotlinx.coroutines.Job

@SuppressLint("ViewConstructor")

class ChatSubView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : SwipeRevealLayout(context, attrs), ChatVideoListener, LoadingView, ModuleProxy {

    companion object {
        var canShowNobleTip = true
        private var lastStatisticsTime = 0L
    }

    private var account: String? = null
    private var pendingJob: Job? = null
    private var isAudioShown: Boolean = false
    private lateinit var chatGiftHelperLazy: Lazy<ChatGiftPopPresenter>
    private val mChatGiftHelper: ChatGiftPopPresenter
        get() = chatGiftHelperLazy.value

    var mIsPayUser: Boolean? = null
    var targetUserGender: Int = 0
        private set
    val mAccount: String?
        get() = account

    private var canSendDing = false
    private var hasOffice = false
    private var chatInfo: EnterChatBean? = null
    private lateinit var chatHost: ChatStackView
    private var chatType: Int = 0
    private var inputPanel: InputPanel? = null
    private var messagePanel: ChatListAdapter? = null
    private var canClick = false

    private var datingStarted = false
    private var freeExperienceCounts = 0


    private var isReadOpened = false

    private var isTextChatMode = false
    private var roomInfo: RoomInfoBO? = null
    private var chatPresenter: ChatPresenter? = null

    private var isRoomCreator: Boolean = false

    private var isLocked: Boolean? = null
    val mRoomChatContentView: ChatStackView
        get() = chatHost



    val mMessagePanel: ChatListAdapter?
        get() = messagePanel

    private var anchorView: View? = null
    private var popupView: ConfirmPopup? = null
    private var liveFunctionPopup: LiveFunctionPopup? = null
    private var amount: Int = 0


    private var isInitialized: Boolean = false





    @SuppressLint("", "StringFormatMatches")
    fun bindEnterChatBean(enterChatBean: EnterChatBean) {
        chatInfo = enterChatBean
        freeExperienceCounts = enterChatBean.freeVideoDatingTimes ?: 0
        datingStarted = (enterChatBean.datingRoomInfo?.freeExperienceTime ?: 0L) > 0L
        if (chatType == 4 && chatInfo?.datingRoomInfo == null) {
            roomInfo?.let {
                chatInfo?.datingRoomInfo = it
            }
        }
        isLocked = enterChatBean.lock
        targetUserGender = enterChatBean.targetUserGender
        canSendDing = enterChatBean.isCanSendDing
        if (enterChatBean.payUserID != 0) {
            mIsPayUser = enterChatBean.payUserID.toString().equals(UserRepository.getUserId())
        }
        if (!chatInfo?.datingRoomInfo?.creatorID.isNullOrEmpty()) {
            isRoomCreator = chatInfo?.datingRoomInfo?.creatorID == UserRepository.getUserId()
        }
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
                post { stopNoBalance(this) }
            }

        } else if (chatType == 4) {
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
            syncCallState()

        }

        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView)?.setData(enterChatBean)

        if (!isInitialized) {
            messagePanel?.release()
            inputPanel?.onDestroy()

            findViewById<ChatDatingMessageView>(ViewIds.chat_dating_message)?.mMessagePanel?.release()
            initInputPanel(account)
            chatPresenter?.loadGiftList()
        }
        flushReplyMessages()
        if (chatType == 4) {
            inputPanel?.showImageAndAudio(false)
        } else {
            inputPanel?.showImageAndAudio(true)
        }
        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).syncDeviceState()
        findViewById<ChatTitleView>(ViewIds.chat_title_view)?.setFollowVisible(
            enterChatBean.followStatus == null || enterChatBean.followStatus != 2
        )
        findViewById<ChatTitleView>(ViewIds.chat_title_view)
            .loadUserInfo(account, enterChatBean.isDating, isAudioShown)

        ChatSessionCache.instance.addCheckSysMessage(enterChatBean)
        findViewById<ChatTitleView>(ViewIds.chat_title_view).findViewById<BLTextView>(
            ViewIds.tv_send_gift_pursue
        ).visibility = View.GONE
        findViewById<ChatTitleView>(ViewIds.chat_title_view).findViewById<BLTextView>(
            ViewIds.tv_send_gift_pursue
        ).text =
            MainApplication.instance.getString(R.string.str_pursue) + GenderUtils.getGenderLabel(
                chatInfo?.targetUserGender
            )

        if (UserRepository.getUser()?.gender == "") {
            if (chatInfo?.targetUserGender == 2 && canShowNobleTip) {
                enterChatBean.noble
            }

        }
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
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor(""))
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
            postDelayed({ onDelayedFinish(this) }, 300L)
        }
    }

    fun stopDatingRoom(roomID: String, isTimeEnd: Boolean, way: String, onClosed: (() -> Unit)?) {
        if (!canClick) {
            return
        }
        canClick = false
        chatPresenter?.closeVideoDating(roomID, isTimeEnd, way, onClosed)
    }

    fun refreshPresenter() {
        if (ChatViewCache.hasSessionWith(2)) {
            return
        }
        chatHost.presenter?.leaveChatRoom()
    }

    fun onOffDating(isTimeEnd: Boolean, offVideoDatingBean: OffVideoDatingBean?) {
        hasOffice = true
        canClick = true
        if (isRoomCreator && !datingStarted) {
            chatInfo?.feedbackInfo?.let {
                showReplyPopup(it, UserRepository.getUserId(), offVideoDatingBean)

            }
        }
        chatHost.exitLiveRoom(null)
        kickUser(UserRepository.getUserId(), false)
        if (isTimeEnd) {
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_off_dating_by_time_end))
        } else {
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_off_dating_by_myself))
        }

    }

    fun updateFollowStatus(otherUserId: Int, followStatus: Int) {
        chatInfo?.followStatus = followStatus
        if (followStatus == 2) {
            BusUtils.post("EVENT_UNFOLLOW_OTHER_SUCCESS", otherUserId)

        } else {
            BusUtils.post("EVENT_FOLLOW_OTHER_SUCCESS", otherUserId)
            SocialEvents.onFollowed(otherUserId)
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_followed_success))

        }
    }

    override fun attachActivity(activity: Activity) {
        super.attachActivity(activity)
        inputPanel?.updateActivity(activity)
    }

    fun sendIMMessage(iMMessage: IMMessage) {
        chatHost.presenter?.sendMessage(iMMessage)
    }

    override fun onMessagesReceived(list: List<ChatRoomMessage>) {
        for (chatRoomMessage in list) {
            if (chatRoomMessage.msgType == MsgTypeEnum.tip && (chatRoomMessage.remoteExtension == null || !chatRoomMessage.remoteExtension.containsKey(
                    "type"
                ))
            ) {
                return
            }
            if (chatRoomMessage.msgType == MsgTypeEnum.tip) {
                handleTipMessage(chatRoomMessage)
            }

        }
    }

    fun sendGifts(list: ArrayList<BigGiftBo>) {
        mChatGiftHelper.addGiftList(list)
    }

    fun showTextInput() {
        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).visibility = View.GONE
        findViewById<BottomInputView>(ViewIds.textMessageLayout).translationY = SizeUtils.dp2px(80f).toFloat()
        findViewById<BottomInputView>(ViewIds.textMessageLayout).visibility = View.VISIBLE
        findViewById<BottomInputView>(ViewIds.textMessageLayout).animate().translationY(0f)
            .setDuration(200).start()
        inputPanel?.switchToTextLayout(true)
        messagePanel?.refresh()
    }

    override fun onStatistics(statistics: TRTCStatistics?) {
        MmkvStore.putInt(
            UserRepository.getUserId(), "MMKV_RTC_STATUS_COUNTS",
            MmkvStore.getInt(UserRepository.getUserId(), "MMKV_RTC_STATUS_COUNTS", 0) + 1
        )

        // Room status is reported at most once every 20 seconds
        if (System.currentTimeMillis() - lastStatisticsTime > 20000L) {
            lastStatisticsTime = System.currentTimeMillis()

            val it = chatInfo?.datingRoomInfo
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
        pendingJob?.cancel()
    }



}
