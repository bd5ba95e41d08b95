package com.sellelin.destiny.module.chat.subview

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.VibrateUtils
import com.blankj.utilcode.util.GsonUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatStackView
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.chat.VideoChatFloatWindow
import com.sellelin.destiny.module.chat.bean.EnterChatBean
import com.sellelin.destiny.module.chat.bean.EvaluationBO
import com.sellelin.destiny.module.chat.bean.GiftMessageBO
import com.sellelin.destiny.module.chat.bean.OffVideoDatingBean
import com.sellelin.destiny.module.chat.effect.ChatGiftPopPresenter
import com.sellelin.destiny.module.chat.presenter.ChatPresenter
import com.sellelin.destiny.module.chat.widget.LiveFunctionPopup
import com.sellelin.destiny.module.chat.widget.SwipeRevealLayout
import com.sellelin.destiny.module.room.view.WaitAnswerDialog
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.SoundPlayer
import com.luck.picture.lib.dialog.PictureCustomDialog
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.support.permission.MPermission
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup
import app.chat.messages.ChatListAdapter
import core.app.common.chat.rtc.RtcBlockHelper
import app.helper.LikeHelper
import app.helper.TraceHelper
import app.helper.UserRepository
import kotlinx.coroutines.channels.ReceiveChannel

@SuppressLint("ViewConstructor")
class ChatSubView : SwipeRevealLayout, ChatVideoListener, LoadingView, ModuleProxy {

    private var userHomeInfo: UserHomeInfoBO? = null
    private var datingStarted = false
    private var waitAnswerDialog: WaitAnswerDialog? = null
    private var eventChannel: ReceiveChannel<Unit>? = null
    private var amount = 0
    private var messagePanel: ChatListAdapter? = null
    private var blockDialog: LiveFunctionPopup? = null
    private var pictureDialog: PictureCustomDialog? = null
    private var permissionPopup: ConfirmPopup? = null
    private var chatInfo: EnterChatBean? = null
    private var callConnected = false
    private val chatHost: ChatStackView
    private var account: String = ""
    private var messageHelper: ChatPresenter? = null
    private val mChatGiftHelper by lazy { ChatGiftPopPresenter() }

    companion object {

        /**
         * These flags live in the companion object, so they are shared by every ChatSubView and
         * keep their values when this view is recreated.
         */
        private var targetUserOnline = false
        private var hasBlockMic = false
        private var hasBlockVideo = false

        private var lastCallTime = 0L
    }

    // Returns false and shows the permission popup again while the permission is still missing
    private fun startFloatWindow(finishAfter: Boolean): Boolean {
        // Without the overlay permission, any old popup is dismissed and rebuilt before showing,
        // so only one is ever visible.
        if (MPermission.hasPermissionOnActivityResult(MainApplication.application)) {
            VideoChatFloatWindow.show(chatHost.targetUserID, UserRepository.removeKeyPrefix(account))
            if (finishAfter) {
                // After the float window opens, a type 2 session takes over when one is cached;
                // otherwise the activity is closed.
                if (ChatViewCache.hasSessionOfType(2)) {
                    chatHost.switchToType(2)
                } else {
                    chatHost.roomChatActivity?.finish()
                }
            }
            return true
        }
        permissionPopup?.dismiss()
        initPermissionPopup()
        permissionPopup?.show()
        return false
    }

    private fun setVideoEnabled(enable: Boolean) {
        RtcManager.setSpeakerMuted(!enable)
    }

    private fun reportUserProfile() {
        userHomeInfo?.let {
            // Only users with a non-empty super-like type are checked.
            if (!it.superLikeType.isNullOrEmpty()) {
                LikeHelper.likeCheck(
                    it.id,
                    it.gender,
                    it.nickname,
                    userHomeInfo?.superLikeType
                )
            }
        }
    }

    private fun handleRoseShortage() {
        userHomeInfo?.let {
            if (!it.superLikeType.isNullOrEmpty()) {
                LikeHelper.superLike(
                    null,
                    it.id,
                    it.gender,
                    it.nickname,
                    userHomeInfo?.superLikeType
                ) { gift: GiftMessageBO? ->
                    if (gift != null && !gift.isRoseEnough) {
                        onRoseNotEnough(gift.roseCount)
                    }
                }
            }
        }
    }

    private fun updateDatingRemainDuration(message: ChatRoomMessage) {
        // Duration updates are ignored until the call is connected; a value that is not a whole
        // number is skipped rather than stored.
        if (!callConnected) return
        if (message.remoteExtension.containsKey("datingRemainDuration")) {
            message.remoteExtension.get("datingRemainDuration").toString().toLongOrNull()?.let {
                mChatInfo?.datingRoomInfo?.datingRemainDuration = it
            }
        }
    }

    private fun handleBlockMessage(message: ChatRoomMessage) {
        var targetID = message.remoteExtension.get("userID").toString()
        var optType: Int? = null
        if (message.remoteExtension.containsKey("operateType")) {
            // The operateType is parsed with toInt, so a non-numeric value throws here instead of
            // leaving optType null.
            optType = message.remoteExtension.get("operateType").toString().toInt()
        }


        // Only the targeted user acts on a block message; everyone else ignores it.
        if (UserRepository.userId.equals(targetID)) {
            blockDialog?.dismiss()
            // 封麦
            if (optType != null && optType == 2) {
                if (RtcManager.isVideoOn()) {
                    toggleMicState(false)
                    RtcBlockHelper.notifyBlock(
                        account,
                        MainApplication.application.getString(R.string.str_you),
                        false,
                        false,
                        messagePanel?.lastMessage()?.time
                    )
                    updateBlockStatus(false, false)
                }
                // 缓存麦的状态
                hasBlockMic = true
                MmkvStore.putBoolean(
                    UserRepository.userId,
                    "MMKV_HAS_BLOCK_MIC",
                    true
                )
                RtcBlockHelper.saveBlockState(account, false)
            } else if (optType != null && optType == 1) {
                // 封视频
                if (RtcManager.isAudioOn()) {
                    toggleVideoState(false)
                    RtcBlockHelper.notifyBlock(
                        account,
                        MainApplication.application.getString(R.string.str_you),
                        true,
                        false,
                        messagePanel?.lastMessage()?.time
                    )
                    updateBlockStatus(true, false)
                }
                // 缓存视频的状态
                hasBlockVideo = true
                MmkvStore.putBoolean(
                    UserRepository.userId,
                    "MMKV_HAS_BLOCK_VIDEO",
                    true
                )
                RtcBlockHelper.saveBlockState(account, true)
            }
        }
    }

    private fun handleMuteVideoMessage(message: ChatRoomMessage) {
        var targetUserID = message.remoteExtension.get("userID").toString()
        var optType: Int? = null
        if (message.remoteExtension.containsKey("operateType")) {
            optType = message.remoteExtension.get("operateType").toString().toInt()
        }
        val isTarget = UserRepository.userId.equals(targetUserID)
        if (isTarget) {
            blockDialog?.dismiss()
            if (optType != null && optType == 1) {
                // 缓存视频的状态
                chatInfo?.isMuteVideo = true
                if (RtcManager.isAudioOn()) {
                    setVideoEnabled(false)
                }
            } else if (optType != null && optType == 2) {
                // 缓存视频的状态
                chatInfo?.isMuteVideo = false
                if (!RtcManager.isAudioOn()) {
                    setVideoEnabled(true)
                }
            }
        } else {
            // 其他人的视频操作
            val tipMessage = message.remoteExtension.get("message") as? String
            // For other users, only a non-empty String tip is shown as a toast; anything else is
            // dropped.
            if (!tipMessage.isNullOrEmpty()) {
                ToastUtils.showShort(tipMessage)
            }
        }
    }

    private fun handleOnlineMemberList(message: ChatRoomMessage) {
        if (message.remoteExtension.containsKey("onlineMemberList")) {
            val onlineMemberList =
                message.remoteExtension.get("onlineMemberList") as? MutableList<String>
            // The target counts as online only when the list has exactly two entries. A missing or
            // non-list value gives false, and that result is still persisted.
            targetUserOnline = onlineMemberList?.size == 2
            MmkvStore.putBoolean(
                UserRepository.userId,
                "MMKV_TARGET_USER_HAS_ONLINE",
                targetUserOnline
            )
        }
    }

    private fun handleBlockNotice(message: ChatRoomMessage) {
        val isVideo = message.remoteExtension.get("isVideo").toString().toBoolean()
        val isOpen = message.remoteExtension.get("isOpen").toString().toBoolean()
        val targetNick = message.remoteExtension.get("t_user_nick").toString()
        RtcBlockHelper.notifyBlock(account, targetNick, isVideo, isOpen)
    }

    @SuppressLint("MissingPermission")
    private fun handleSystemMessage(recentMessage: List<IMMessage>) {
        // Every incoming text, image or audio message plays the sound and vibrates, so a batch of
        // three alerts three times.
        for (message in recentMessage) {
            if ((message.msgType == MsgTypeEnum.text || message.msgType == MsgTypeEnum.image
                        || message.msgType == MsgTypeEnum.audio) && message.direct == MsgDirectionEnum.In
            ) {
                SoundPlayer.play(R.raw.chat_msg_notice)
                // The pattern is 0 ms delay then 300 ms vibration, and -1 means it does not
                // repeat.
                VibrateUtils.vibrate(longArrayOf(0L, 300L), -1)
            }
        }
    }

    private fun handlePaymentMessage(message: ChatRoomMessage) {
        if (message.remoteExtension.containsKey("payUserID")) {
            val payUserID = message.remoteExtension.get("payUserID").toString()
            // Only the paying user leaves the dating; other users ignore the message.
            if (!UserRepository.userId.equals(payUserID)) return
            leaveVideoDating(true)
        }
    }

    private fun handleOffDatingMessage(message: ChatRoomMessage) {
        val userID =
            if (message.remoteExtension.containsKey("userID"))
                message.remoteExtension.get("userID").toString() else null
        val tipMessage =
            if (message.remoteExtension.containsKey("message"))
                message.remoteExtension.get("message").toString() else null
        var childType =
            if (message.remoteExtension.containsKey("childType"))
                message.remoteExtension.get("childType").toString().toIntOrNull() else null
        val operateType =
            if (message.remoteExtension.containsKey("operateType"))
                message.remoteExtension.get("operateType").toString().toIntOrNull() else null
        val isFull =
            if (message.remoteExtension.containsKey("isFull"))
                // A missing isFull means false. A value that is present but not a Boolean gives
                // null, which matches neither the true nor the false checks below and falls
                // through to the "ended by other" toast.
                message.remoteExtension.get("isFull") as? Boolean else false
        val datingDuration =
            if (message.remoteExtension.containsKey("datingDuration"))
                message.remoteExtension.get("datingDuration").toString() else null
        val datingCoin =
            if (message.remoteExtension.containsKey("datingCoin"))
                message.remoteExtension.get("datingCoin").toString().toIntOrNull() else null
        amount =
            if (message.remoteExtension.containsKey("amount"))
                // The amount is reset on every message, to 0 when it is absent or not numeric.
                message.remoteExtension.get("amount").toString().toIntOrNull() ?: 0 else 0
        when (operateType) {
            // 视频 约会时间结束
            1 -> {
                // When the end is not a full-time end, the user named in the message stops here:
                // no popup, no room exit, no toast.
                if (isFull == false) {
                    if (UserRepository.userId.equals(userID)) return
                }

                // Popups only appear once the call has connected. If dating had started, only a
                // full-time end shows the end popup. Otherwise a full-time end shows a tip, and
                // any other end asks for feedback when feedback info exists.
                if (callConnected) {
                    if (datingStarted) {
                        if (isFull == true) showExperienceEndPopup(UserRepository.removeKeyPrefix(account))
                    } else {
                        if (isFull == true) {
                            showTipDialog("视频约会没钱结束")
                        } else {
                            // 评价
                            chatInfo?.feedbackInfo?.let {
                                showReplyPopup(
                                    it, userID,
                                    OffVideoDatingBean(
                                        datingDuration ?: "",
                                        datingCoin ?: 0
                                    )
                                )
                            }
                        }
                    }
                }
                TraceHelper.onEvent(
                    "off_dating_result", false,
                    "方式 = 1008消息挂断 ,roomID = ${chatInfo?.datingRoomInfo?.roomID}, data = ${GsonUtils.toJson(message.remoteExtension)}"
                )
                // The room is exited before the user state is cleared, and both happen whether or
                // not a popup was shown.
                chatHost.exitLiveRoom(null)
                clearUserState(userID)
                if (isFull == true) {
                    ToastUtils.showShort(MainApplication.application.getString(R.string.str_off_dating_by_time_end))
                } else {
                    ToastUtils.showShort(MainApplication.application.getString(R.string.str_off_dating_by_other))
                }
            }
            // 强制下麦
            else -> {
                // 这个人不是自己
                if (!UserRepository.userId.equals(userID)) return
                // Without a childType, the code infers 2 when the type 2 session's live view is
                // broadcasting and 1 otherwise.
                if (childType == null) {
                    // 是否在开直播间
                    val liveSubView =
                        ChatViewCache.findSessionByType(2)?.getSubView(2) as? LiveSubView
                    childType =
                        if (liveSubView?.isStartLive() == true) 2 else 1
                }
                val evaluation = EvaluationBO().apply {
                    list = mChatInfo?.feedbackInfo
                    roomID = mChatInfo?.datingRoomInfo?.roomID
                    this.userID = userID
                }
                chatHost.exitLiveRoom(userID)
                clearUserState(userID)
                // Any childType other than 1 or 2 exits the room without showing a dialog.
                when (childType) {
                    1 -> {
                        showViolationDialog(tipMessage, false, evaluation)
                    }
                    2 -> {
                        showViolationDialog(tipMessage, true, evaluation)
                    }
                }
            }
        }
    }

    private fun getActionList(): List<BaseAction> {
        val actions: MutableList<BaseAction> = ArrayList()
        return actions
    }

    private fun toggleMicState(enable: Boolean) {
        RtcManager.apply {
            // Once RTC has started, disabling mutes instead of stopping. Before that, the call
            // starts or stops outright.
            if (isStarted()) {
                if (enable) startVideo()
                setVideoMuted(!enable)
            } else {
                if (enable) startVideo() else stopVideo()
            }
        }
    }

    private fun toggleVideoState(enable: Boolean) {
        chatHost.videoAvatarView?.let { it.switchStream(it.strUserID, enable) }

        if (enable) {
            RtcManager.apply {
                startAudio()
                // The speaker is unmuted only when chatInfo explicitly reports the video is not
                // muted; a null chatInfo leaves it as it is.
                if (chatInfo?.isMuteVideo == false) {
                    setSpeakerMuted(!enable)
                }
            }
        } else {
            // Disabling stops all audio instead of muting it.
            RtcManager.stopAllAudio()
        }
    }

}
