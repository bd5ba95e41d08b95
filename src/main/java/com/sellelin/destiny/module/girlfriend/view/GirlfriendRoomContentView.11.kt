package com.sellelin.destiny.module.girlfriend.view

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.chat.messages.ChatListAdapter
import app.helper.UserRepository
import app.resources.ViewIds
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.bean.SuperLikeReturn
import com.sellelin.destiny.module.chat.effect.ChatGiftPopPresenter
import com.sellelin.destiny.module.chat.widget.SendGiftView
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity
import com.sellelin.destiny.module.girlfriend.bean.ApplyBean
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.girlfriend.invite.ShakeDetector
import com.sellelin.destiny.module.girlfriend.music.ToneTuningView
import com.sellelin.destiny.module.girlfriend.presenter.GirlfriendRoomPresenter
import com.sellelin.destiny.module.main.widget.ShareRoomPopup
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.nim.attachment.GiftMemberBO
import com.sellelin.destiny.nim.attachment.GiftUserInfo
import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.view.userInfo.RoomUserInfoView
import com.sellelin.destiny.view.userInfo.UserInfoView
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup

@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView(context: GirlfriendRoomActivity) :
    ConstraintLayout(context), LoadingView, ModuleProxy {

    companion object {
        private const val CLOSE_ROOM_NOTIFY = "1028"

        private const val ALREADY_IN_ROOM = "1041"

    }

    /**
     * Lazy, and it dereferences activity with !!, so first use before bindActivity has set
     * activity throws.
     */
    private val mChatGiftHelper by lazy { ChatGiftPopPresenter(activity!!) }

    private var presenter: GirlfriendRoomPresenter? = null

    private var hasApplied = false
    private var isActive = false
    private val lastClickTimeMillis = 0L

    private var needsRefresh = false
    private var hasEntered = false



    private var animationStep = 0
    private var inputPanel: InputPanel? = null
    private var mDiceGame: ShakeDetector? = null
    private var activity: GirlfriendRoomActivity? = null
    private var mMessagePanel: ChatListAdapter? = null


    private var attached = false

    private var cameraEnabled = false


    private var isGiftShown = false



    private var roomId: String? = null
    private var roomData: EnterGirlFriendBean? = null

    private var roomId2: String? = null

    fun showSendGiftError(errorCode: Int, message: String?) {
        when (errorCode) {
            // 113: not enough roses, offer recharge after the toast
            113 -> {
                // A server message takes priority; the local string is the fallback.
                val msg = message ?: MainApplication.application
                    .getString(R.string.str_rose_count_is_not_enough)
                ToastUtils.showShort(msg)
                postDelayed({ openRechargeForGift() }, 1000)
            }
            else -> message?.let { ToastUtils.showShort(it) }
        }
    }


    fun handleSuperLikeReturn(superLikeReturn: SuperLikeReturn?) {
        // Only an explicit false counts as too few roses. A null result or a null giftMessage goes
        // on to the success path.
        if (superLikeReturn?.giftMessage?.isRoseEnough == false) {
            ToastUtils.showShort(
                MainApplication.application.getString(R.string.str_rose_count_is_not_enough)
            )
            postDelayed({ openChargePage() }, 1000)
            return
        }
        // If neither gift view is visible, the result is not forwarded, but cameraEnabled is still
        // set.
        cameraEnabled = true
        if (findViewById<SendGiftView>(ViewIds.sg_send_gift).visibility == VISIBLE) {
            findViewById<SendGiftView>(ViewIds.sg_send_gift).handleSendResult(
                superLikeReturn
            )
        } else if (findViewById<RoomUserInfoView>(ViewIds.userInfoView).visibility == VISIBLE) {
            findViewById<UserInfoView>(ViewIds.userInfoView)?.sendGiftView?.handleSendResult(
                superLikeReturn
            )
        }
    }

    fun setWingmanSeatClickable() {
        // Seat taps are blocked for 2000 ms, then allowed again.
        isActive = false
        postDelayed({ isActive = true }, 2000)
    }

    /**
     * Shows text and custom messages as they are. Tip messages are routed by their "type"
     * extension, and only some tip types are also shown.
     */
    fun dispatchRoomMessages(messages: List<ChatRoomMessage>) {
        val filtered = ArrayList<IMMessage>()

        for (message in messages) {
            // A tip without a type ends the whole batch
            if (message.msgType == MsgTypeEnum.tip &&
                (message.remoteExtension == null || !message.remoteExtension.containsKey("type"))
            ) {
                return
            }

            if (message.msgType == MsgTypeEnum.tip) {
                when (message.remoteExtension["type"].toString()) {
                    "100" -> handleApplyRecord(message)
                    "1021" -> onDriveIncomeMessage(message)
                    "1022" -> onDeskOperateMessage(message)
                    "1023" -> {
                        // Gift tips are both shown in the chat list and passed on for the gift
                        // effect.
                        filtered.add(message)
                        onGiftMessage(message)
                    }
                    "1024" -> {
                        // Joins by anyone but the creator are shown; the joining user gets a hint on collage tables
                        if (message.remoteExtension.containsKey("onlineMemberList") &&
                            message.remoteExtension["userID"]?.toString() != roomData?.friendRoomInfo?.creatorInfo?.userID
                        ) {
                            if (message.remoteExtension["userID"]?.toString() == UserRepository.getUserId() &&
                                roomData?.friendRoomInfo?.isCollageTable == true
                            ) {
                                val tips = MainApplication.application.getString(
                                    R.string.str_you_have_joined_room_start_chatting_now,
                                    roomData?.friendRoomInfo?.creatorInfo?.nickname
                                )
                                filtered.add(
                                    createAlertMessage(
                                        tips,
                                        listOf(Pair("#FFFFFF", MainApplication.application.getString(R.string.str_start_chatting_now)))
                                    )
                                )
                            } else {
                                filtered.add(message)
                            }
                        }
                        handleOnlineMemberMessage(message, false)
                    }
                    "1025" -> handleOnlineMemberMessage(message, true)
                    "1026" -> handleDiceGame(message)
                    "1027" -> handleOnlineApplyResult(message, true)
                    CLOSE_ROOM_NOTIFY -> {
                        // This return leaves the whole method, not just this branch, so while
                        // isGiftShown is set the close notice is ignored and nothing collected so
                        // far in the batch reaches the message panel.
                        if (isGiftShown) return
                        ToastUtils.showShort(R.string.str_room_creator_close_room)
                        MainThread.postDelayed({ exitRoomSilently(this) }, 500)
                    }
                    "1029" -> handleKickMessage(message)
                    "1030" -> handleCloseRoomMessage(message)
                    "1031" -> handleNotifyMessage(message)
                    "1032" -> handleBlockMessage(message, true)
                    "1033" -> handleBlockMessage(message, false)
                    "1034" -> {
                        // If userInfo cannot be parsed, the exception is logged and the leave is
                        // neither shown nor handled. The creator leaving is never shown.
                        try {
                            val userInfo = JsonUtils.fromJson2(
                                JsonUtils.toJson5(message.remoteExtension?.get("userInfo")),
                                RoomMemberBO::class.java
                            )
                            if (userInfo?.userID != roomData?.friendRoomInfo?.creatorInfo?.userID) {
                                filtered.add(message)
                                handleAudienceLeave(message)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    "1036" -> handleDeskListMessage(message)
                    "1037" -> handleNameMessage(message)
                    "1038" -> handleTargetUserMessage(message)
                    ALREADY_IN_ROOM -> handleOnlineApplyResult(message, false)
                    "1042" -> handleRemovedFromRoom(message)
                    "1043" -> handleAudienceEnter(message)
                    "1044" -> handleAudienceUpdate(message)
                    "1045" -> handleMusicOperateMessage(message)
                    "1046" -> {
                        filtered.add(message)
                    }
                    "1047" -> {
                        // A KTV tip is shown only when it carries a non-empty "message", but the
                        // KTV operation is handled either way.
                        if (message.remoteExtension?.get("message") != null && !TextUtils.isEmpty(
                                message.remoteExtension.get("message").toString()
                            )
                        ) {
                            filtered.add(message)
                        }
                        handleKtvOperate(message)
                    }
                    "1048" -> handleRoomApply(message)
                    "1049" -> {
                        filtered.add(message)
                        handleGiftMessage(message)
                    }
                    "1050" -> handleMicUserIds(message)
                }
            }

            if (message.msgType == MsgTypeEnum.text || message.msgType == MsgTypeEnum.custom) {
                filtered.add(message)
            }
        }

        // Skips the panel update when no message in the batch is meant to be shown.
        if (filtered.isNotEmpty()) {
            mMessagePanel?.addMessages(filtered)
        }
    }

    fun markApplied(data: ApplyBean) {
        hasApplied = true
        data.applyRecordID
    }

    fun refreshRoomState(showLoading: Boolean) {
        if (activity == null) return
        // Loading path: members are reloaded and the RTC room is entered, publishing only when the
        // user is online or is the creator, and then the chat panels are set up.
        if (showLoading) {
            presenter?.loadRoomMember(roomData?.friendRoomInfo?.friendRoomID ?: "")
            getMRtcControl().enterRoom(
                roomData?.friendRoomInfo?.rtcRoomInfo,
                isSelfOnline() || isRoomCreator()
            )
            setupChatPanels()
            return
        }

        // An unlocked room just refreshes its state. A locked room stops loading, hides the bottom
        // actions and shows the share popup first.
        if (!isRoomLocked()) {
            updateRoomState(false)
            return
        }

        stopLoading()
        findViewById<FrameLayout>(ViewIds.ll_bottom_action).visibility = GONE

        ShareRoomPopup(activity!!).apply {
            setRoomInfo(activity!!.getRoomInfo())
            // The state refresh and the main list refresh event are both deferred until the popup
            // is dismissed.
            setOnDismissCallback {
                updateRoomState(false)
                com.blankj.utilcode.util.BusUtils.post("EVENT_REFRESH_MAIN_OR_GROUP_GIRL_FRIEND_ROOM")
            }
            showAtCenter()
        }
    }

    fun bindActivity(host: GirlfriendRoomActivity) {
        activity = host
        adjustTitleTopMargin()
        findViewById<RoomTitleView>(ViewIds.title_view)?.setActivity(host)
        inputPanel?.updateActivity(host)
        findViewById<ListenMusicView>(ViewIds.listen_music_view).bindActivity(host)
        findViewById<ListenMusicView>(ViewIds.ktv_music_view).bindActivity(host)
        findViewById<ToneTuningView>(ViewIds.tone_tuning_view).attachActivity(host)
        findViewById<ActualIncomeView>(ViewIds.actualIncomeView).setMActivity(host)
        presenter?.showActivityPopup(host)
    }

    fun setAttached(attached: Boolean) {
        this.attached = attached
        // Detaching only records the flag. Everything below runs on attach.
        if (!attached) return

        val isCreator = isRoomCreator()
        // The creator, or anyone in a friend room who is not yet online, has the seat state
        // updated, with flag false for the creator.
        if ((isCreator || isFriendRoom()) && !isSelfOnline()) {
            updateSeatState(flag = !isCreator)
        }

        // Enter type 2 shows a toast that the user joined someone's room.
        if (activity?.getEnterType() == 2) {
            ToastUtils.showShort(
                MainApplication.application.getString(R.string.str_joined_the_user_room)
            )
        }

        retryMusic()
        val onlineMemberList = roomData?.onlineMemberList
        if (onlineMemberList != null) {
            val videoGroupView = findViewById<RoomVideoViewGroup>(ViewIds.video_group_view)
            videoGroupView?.updateOnlineMembers(onlineMemberList)
        }

        resumeMusicIfNeeded()
        shareInvite()
        (findViewById<GirlFriendBottomActionView>(ViewIds.bottomActionView)).updateMoreVisibility()
    }

    fun resumeMusicIfNeeded() {
        if (activity?.shouldApplyForBestie() == true) {
            applyForBestie()
        }
    }

    fun handleGiftMessage(message: ChatRoomMessage) {
        // The gift effect is skipped unless both the sender and the target parse.
        if (!message.remoteExtension.containsKey("userInfo")) return

        val from = JsonUtils.fromJson2(
            JsonUtils.toJson5(message.remoteExtension["userInfo"]),
            GiftUserInfo::class.java
        ) ?: return
        val to = JsonUtils.fromJson2(
            JsonUtils.toJson5(message.remoteExtension["targetUserInfo"]),
            GiftUserInfo::class.java
        ) ?: return
        // A missing count becomes the string "null", and that or any non-number gives 0. For
        // example "3" gives 3.
        val count = message.remoteExtension["count"].toString().toIntOrNull() ?: 0

        val bo = GiftMemberBO(
            fromUser = from,
            toUser = to,
            giftCount = count,
            continuity = "",
            forSendGold = false,
            forSendSP = true
        )
        mChatGiftHelper.showGiftMember(bo)
    }

    fun showDiceGameExitDialog(onOkAction: () -> Unit) {
        // Does nothing without an activity. The creator sees the finish title and others the exit
        // title.
        val host = activity ?: return
        val title = MainApplication.application.getString(
            if (isRoomCreator()) R.string.str_finish_dice_game else R.string.str_exit_dice_game
        )
        val cancelLabel = MainApplication.application.getString(R.string.str_cancel)
        val confirmLabel = MainApplication.application.getString(R.string.str_ensure)
        val cancelColor = ContextCompat.getColor(host, R.color.c_9896a0)
        val confirmColor = ContextCompat.getColor(host, R.color.c_app_color)
        ConfirmPopup(
            host,
            title = title,
            cancelStr = cancelLabel,
            confirmStr = confirmLabel,
            cancelColor = cancelColor,
            confirmColor = confirmColor,
            confirmListener = { onOkAction() }
        ).showAtCenter()
    }
}
