package com.sellelin.destiny.module.chat.subview

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatStackView
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.chat.VideoChatFloatWindow
import com.sellelin.destiny.module.chat.bean.EnterChatBean
import com.sellelin.destiny.module.chat.presenter.ChatPresenter
import com.sellelin.destiny.module.chat.widget.ChatBottomActionView
import com.sellelin.destiny.module.chat.widget.ConfirmPopup
import com.sellelin.destiny.module.chat.widget.LiveFunctionPopup
import com.sellelin.destiny.module.chat.widget.SwipeRevealLayout
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.module.room.view.ChargeMoneyPopupWindow
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.GenderUtils
import com.sellelin.destiny.utils.MmkvStore
import com.netease.nim.uikit.business.session.audio.MessageAudioControl
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.CommonTipsPopup
import app.helper.TraceHelper
import app.helper.UserRepository

/**
 * 聊天室子页面 — SwipeRevealLayout，管理单个聊天会话的交互。
 *
 * 子组件：
 * - [ChatBottomActionView] — 底部操作按钮
 * - [ConfirmPopup] / [LiveFunctionPopup] — 弹窗
 * - [InputPanel] — 消息输入面板
 * - [ChargeMoneyPopupWindow] — 充值弹窗
 * - [VideoChatFloatWindow] — 视频聊天悬浮窗
 */
@SuppressLint("ViewConstructor")
class ChatSubView(
    parent: ChatStackView,
    chatType: Int,
) : SwipeRevealLayout(parent), ChatVideoListener, LoadingView, ModuleProxy {

    /**
     * These companion fields are shared by every ChatSubView instance and outlive any single view.
     */
    companion object {
        private var lastCallTime: Long = 0
        private var lastRoomId: String? = null
        private var targetUserOnline = false

        private val dismissChargePopupSafely = { popup: ChatSubView ->
            popup.chargePopup?.dismiss()
        }

        private val dismissChargePopupLater = { popup: ChatSubView ->
            popup.chargePopup?.dismiss()
        }
    }

    private val chatHost: ChatStackView
    private var chatType: Int = 0
    private var chatInfo: EnterChatBean? = null
    private var userHomeInfo: UserHomeInfoBO? = null

    /** 会话账号 */
    private var account: String = ""
    private var chatPresenter: ChatPresenter? = null
    private var targetUserGender: Int = 0
    private var canCreate = false
    private var hasOffice = false
    private var freeExperienceCounts = 0
    private var callConnected = false
    private var roomInfo: RoomInfoBO? = null

    private var isGiftPanelShown = false
    private var isGiftBoxShowing = false
    private var isAudioShown = false

    // ── 视图 ──
    private var chargePopup: ChargeMoneyPopupWindow? = null
    private var blockDialog: LiveFunctionPopup? = null
    private var inputPanel: InputPanel? = null
    private var dingTipRootView: View? = null

    private lateinit var proximityListener: SensorEventListener
    private var sensorManager: SensorManager? = null
    private var proximitySensor: Sensor? = null

    // ====================================================================
    //  音频权限引导
    // ====================================================================

    private fun showAudioPermissionDialog(onCanceled: () -> Unit, onConfirmed: () -> Unit) {
        // Without an activity, no dialog is shown and neither callback runs.
        val activity = chatHost.getRoomChatActivity() ?: return
        CommonTipsPopup(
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
        sensorManager = chatHost.getRoomChatActivity()?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        proximitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        // The listener is registered only when both the manager and a proximity sensor exist.
        // Devices without the sensor skip it.
        if (sensorManager != null && proximitySensor != null) {
            sensorManager?.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * Only chatType 4 reports video as enabled. The permission check runs as a side effect before
     * returning true.
     */
    override fun isVideoEnabled(): Boolean {
        return if (chatType == 4) {
            ensurePermissionOrDismiss(true)
            true
        } else false
    }

    // ====================================================================
    //  会话入口
    // ====================================================================

    override fun onEnter(chatType: Int, isFirst: Boolean, params: HashMap<String, Any>?) {
        this.visibility = View.VISIBLE
        this.chatType = chatType
        applyEnterParams(params)
        resetEnterState()

        // For chatType 4, the screen is kept on, and earlier RTC state, the float window and any
        // playing audio message are stopped before the call view is used.
        if (this.chatType == 4) {
            chatHost.getRoomChatActivity()?.window?.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
            releaseRtcState()
            VideoChatFloatWindow.reset()
            MessageAudioControl.getInstance(MainApplication.getInstance()).stopAudio()
        } else {
            blockDialog?.dismiss()
        }

        // The gift-panel dismissal is posted to run after the current pass, and only on re-entry,
        // not on first entry.
        if (isGiftPanelShown && !isFirst) {
            post { onDialogDismissed(this) }
        }
        // The click is posted only when superLikeType is non-null and non-empty.
        if (userHomeInfo?.superLikeType.isNullOrEmpty().not()) {
            post { onSuperLikeClicked(this) }
        }
    }

    // ====================================================================
    //  VideoDating 入口
    // ====================================================================

    fun startVideoDating(autoPay: Boolean) {
        releaseRtcState()
        // RTC state is released before the busy check. Each early return below leaves that release
        // already done.
        if (RtcManager.isCallBusy(1, false, 2, false)) return
        if (isInVideoDate()) {
            ToastUtils.showShort(R.string.str_tip_is_video_dating_now)
            return
        }
        if (!canCreate) return
        // canCreate is cleared before the permission check, so repeated taps start at most one
        // call. Only setRoomInfo sets it back to true.
        canCreate = false
        checkAudioPermission(autoPay)
    }

    /**
     * 设置房间信息并触发通话建立。
     */
    fun setRoomInfo(data: RoomInfoBO) {
        roomInfo = data
        findViewById<ChatBottomActionView>(R.id.chatBottomActionView)
            ?.showVideoDatingPrice(data.videoDatingPrice)
        canCreate = true
        startPrivateCall()
        // callConnected is set only after startPrivateCall has run.
        callConnected = true

        // If a type-2 session is already cached, the live message goes straight to the room.
        // Otherwise the chat room is joined first.
        if (ChatViewCache.findSessionByType(2) != null) {
            roomInfo?.roomID?.let { chatPresenter?.sendLiveMessage(it) }
        } else {
            chatHost.getPresenter()?.joinChatRoom(data.chatRoomID)
        }
    }

    // ====================================================================
    //  DingTip
    // ====================================================================

    fun showDingTip() {
        val activity = chatHost.getRoomChatActivity() ?: return
        val hasShownDingTip = MmkvStore.getBoolean(
            UserRepository.getUserId(), "MMKV_IS_USED_DING", false
        )
        val tipView = dingTipRootView?.findViewById<BLTextView>(R.id.btv_chat_ding_tip)
        // The tip's visibility is read once, when this runs, and sent as 1 or 0. The confirm
        // callback reuses this value even if the tip changes while the popup is open.
        val needShowTip = if (tipView?.visibility == View.VISIBLE) 1 else 0

        if (!hasShownDingTip) {
            ConfirmPopup(activity).apply {
                setTitle(
                    MainApplication.getInstance().getString(
                        R.string.str_room_chat_ding_pop_title,
                        chatInfo?.dingConfig?.roseCount ?: 17,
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
            // The flag is written as soon as the popup is shown, not on confirm. So the popup
            // appears at most once per user id.
            MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_IS_USED_DING", true)
        } else {
            // If the account without its prefix does not parse as an Int, no free-chat request is
            // sent.
            UserRepository.removeKeyPrefix(account).toIntOrNull()?.let {
                chatPresenter?.requestFreeChat(it, needShowTip)
            }
        }
    }

    // ====================================================================
    //  VideoDating 回调（ChatVideoListener）
    // ====================================================================

    override fun onMicStateChanged(success: Boolean) {
        super.onMicStateChanged(success)
        TraceHelper.startSpan(
            "enter_chatroom_result", false,
            "加入聊天室${roomInfo?.chatRoomID ?: ""}" + if (success) " 成功" else " 失败"
        )
        // Mic results are ignored unless setRoomInfo has marked the call connected. They are also
        // ignored while the gift box is showing.
        if (!callConnected) return
        if (isGiftBoxShowing) return

        if (success) {
            roomInfo?.roomID?.let { chatPresenter?.sendLiveMessage(it) }
        } else {
            TraceHelper.endSpan("launch_video_dating")
            leaveVideoDating(false)
            // roomInfo and callConnected are cleared only after leaving, so later callbacks find
            // no room and return early.
            roomInfo = null
            callConnected = false
        }
    }

    override fun onCameraStateChanged(success: Boolean) {
        super.onCameraStateChanged(success)
        // lastCallTime lives in the companion, so this reset affects every ChatSubView.
        if (success) lastCallTime = 0
    }

    /**
     * 离开通话。
     * @param finalize 为 true 时结束埋点、刷新并重置通话状态
     */
    fun leaveVideoDating(finalize: Boolean) {
        // With finalize false, only the close event is sent. callConnected and the trace span are
        // left as they were.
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
        chatHost.removeTopSubView()
    }
}
