package com.sellelin.destiny.module.girlfriend.view

import android.annotation.SuppressLint
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.messages.ChatListAdapter
import app.analytics.event.DatingRoomEvents
import app.helper.UserRepository
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow
import com.sellelin.destiny.module.girlfriend.bean.DeskListBO
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.girlfriend.presenter.GirlfriendRoomPresenter
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.utils.MmkvStore
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.support.permission.MPermission
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup

@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView : ConstraintLayout, LoadingView, ModuleProxy {
    private var presenter: GirlfriendRoomPresenter? = null

    private val mRoomTag: String = ""

    var mRoomData: EnterGirlFriendBean? = null
    private var roomId: String? = null
    var mActivity: GirlfriendRoomActivity? = null
    private var hasApplied: Boolean = false
    private var hasEntered: Boolean = false
    private var attached: Boolean = false
    var mMessagePanel: ChatListAdapter? = null    // 消息列表
    private var hasBlockMic: Boolean = false
    private var hasBlockVideo: Boolean = false
    private var mPopupWindow: ConfirmPopup? = null
    private var pendingTask: Runnable? = null

    /**
     * 检查权限并退出房间
     */
    private fun checkPermissionAndExit(b1: Boolean, b2: Boolean): Boolean {

        if (!attached) {
            if (b1) exitRoom(false)
            return true
        }

        if (MPermission.hasPermissionOnActivityResult(MainApplication.application)) {
            RoomFloatingWindow.instance.showRoomById(roomId)
            if (b1) {
                mActivity?.finish()
            }
            return true
        }

        // Any popup already showing is dismissed before setupPermissionPopup runs again.
        mPopupWindow?.dismiss()
        setupPermissionPopup(b1)

        // With neither flag set, the popup is shown after 5 seconds rather than at once.
        if (!b1 && !b2) {
            // 5 秒后再次弹出权限提示
            val task = Runnable { dismissPopupDelayed(this, b1) }
            pendingTask = task
            postDelayed(task, 5000L)
        } else {
            mPopupWindow?.showAtCenter()
        }

        return false
    }

    /**
     * Does nothing if the activity is missing or finishing; the popup work is posted to this
     * view's queue.
     */
    private fun dismissPopupDelayed(contentView: GirlfriendRoomContentView, b1: Boolean) {
        val activity = contentView.mActivity ?: return
        if (!activity.isFinishing) {
            contentView.post { hidePopupAndUpdate(contentView, b1) }
        }
    }

    private fun hidePopupAndUpdate(contentView: GirlfriendRoomContentView, b1: Boolean) {
        contentView.mPopupWindow?.dismiss()
        contentView.setupPermissionPopup(b1)
        contentView.mPopupWindow?.showAtCenter()
    }

    private fun handleOnlineMemberMessage(message: ChatRoomMessage, isOnline: Boolean) {
        if (message.remoteExtension.containsKey("onlineMemberList")) {

            val onlineMemberListStr = GsonUtils.toJson(message.remoteExtension["onlineMemberList"])
            val onlineMemberList = JsonUtils.fromJsonList(onlineMemberListStr, DeskListBO::class.java) as? ArrayList<DeskListBO>

            // Both version and userID must parse as integers or the message is ignored; a missing
            // key becomes the string "null", which fails toIntOrNull and returns.
            val version = message.remoteExtension["version"].toString().toIntOrNull() ?: return
            //userid
            val userId = message.remoteExtension["userID"].toString().toIntOrNull() ?: return

            //酒桶数量
            val wineCount = message.remoteExtension?.get("emptyWineCounts")?.toString()?.toIntOrNull() ?: 0

            // Runs only when the guest from mRoomData takes a seat while an application is
            // pending. A female user in a male-created room, or a male user in a room not created
            // by a male, has hasApplied cleared; return@run ends just this block, not the handler.
            kotlin.run {
                if (isOnline && mRoomData?.guestsInfo?.userID == userId.toString() && hasApplied) {
                    if (mRoomData?.isMaleCreator == true && UserRepository.user?.isFeMale == true) {
                        hasApplied = false
                        return@run
                    }
                    if (mRoomData?.isMaleCreator == false && UserRepository.user?.isFeMale == false) {
                        hasApplied = false
                    }
                }
            }

            if (isOnline && isSelfOnline() && UserRepository.userId == userId.toString()) {
                updateSeatState(true)
            }

            // 自己是否为陪伴者
            var hasForwardManager = false
            // True only when the current user's own entry in the new list is marked as partner.
            onlineMemberList?.forEach {
                if (it.member?.userID == UserRepository.userId && it.member?.isPartner == true) {
                    hasForwardManager = true
                }
            }

            // A partner leaving the seat sees the income view reset to 0.0; taking a seat hides it
            // again.
            if (!isOnline && UserRepository.userId == userId.toString() && hasForwardManager) {
                findViewById<ActualIncomeView>(R.id.actualIncomeView).visibility = View.VISIBLE
                findViewById<ActualIncomeView>(R.id.actualIncomeView).setIncomeText(0.0)
            } else if (isOnline && UserRepository.userId == userId.toString()) {
                findViewById<ActualIncomeView>(R.id.actualIncomeView).visibility = View.GONE
            }

            if (isOnline && UserRepository.user?.isFeMale == false) {
                // The leaving user is looked up in mRoomData as it stands before updateUsers is
                // called below.
                val offlineUser = mRoomData?.onlineMemberList?.firstOrNull { it.member?.userID == userId.toString() }
                if (offlineUser != null && offlineUser.member?.isVisitor == false && offlineUser.member?.gender == 2) {
                    if (isRoomCreator() && mRoomData?.isMaleCreator == true && mRoomData?.onlineGirlsCount == 1) {
                        mMessagePanel?.addMessages(
                            listOf(
                                showMessageThenCloseMessage(
                                    MainApplication.application.getString(
                                        R.string.str_had_leave_wine_table,
                                        offlineUser.member?.nickname
                                    )
                                )
                            )
                        )
                    }

                    // If the leaving member is not followed, a tip message of type "-3" carrying
                    // that member as JSON is added to the chat list.
                    presenter?.checkFollowState(userId) { isFollowed ->
                        if (!isFollowed) {
                            mMessagePanel?.let { panel ->
                                //需要关注
                                val tipMessage = ChatRoomMessageBuilder.createTipMessage(mRoomData?.friendRoomInfo?.chatRoomID)
                                val map = mutableMapOf<String, Any>(
                                    "type" to "-3",
                                    "followAlertUser" to GsonUtils.toJson(offlineUser.member)
                                )
                                tipMessage.remoteExtension = map
                                panel.addMessages(listOf(tipMessage))
                            }
                        }
                    }
                }
            }

            mRoomData?.friendRoomInfo?.isOpenDiceGame()

            onlineMemberList?.let {
                updateUsers(
                    it,
                    userId,
                    version,
                    isOnline,
                    true
                )
                mRoomData?.let { room ->
                    findViewById<RoomTitleView>(R.id.title_view)?.updateRoomInfo(room)
                }
            }

            val videoGroup = findViewById<RoomVideoViewGroup>(R.id.video_group_view)
            if (videoGroup != null) {
                val inviteUserInfo = videoGroup.inviteUserInfo
                // The invite is refreshed only on a leave event while a guest is still online.
                if (inviteUserInfo != null && !isOnline && mRoomData?.hasGuestOnline() == true) {
                    findViewById<RoomVideoViewGroup>(R.id.video_group_view).refreshInvite(inviteUserInfo.inviteID)
                }
            }

            // 上下座的是自己
            if (userId.toString() == UserRepository.userId) {
                findViewById<GirlFriendBottomActionView>(R.id.bottomActionView).refreshActionButtons()
                if (isOnline) {
                    cancelWineJobs()
                } else {
                    // 下座事件上报
                    DatingRoomEvents.reportLeaveSeat(
                        roomId,
                        mRoomData?.friendRoomInfo?.creatorInfo?.userID ?: "",
                        mRoomData?.friendRoomInfo?.creatorInfo?.nickname ?: "",
                        mRoomData?.girlFriendCount() ?: 0,
                        mRoomData?.boyOnlineCount() ?: 0,
                        mRoomTag,
                        mRoomData?.getIdentityString() ?: ""
                    )

                    BusUtils.post("EVENT_ORDER_BY_ONLINE")
                }
                // The KTV button argument is true when the current user has just left the seat.
                updateOpenKtvButton(!isOnline)
            }

            if (isOnline) {
                findViewById<RoomVideoViewGroup>(R.id.video_group_view)?.setEmptyWineCount(wineCount)
            }
        }
    }

    /**
     * isApply true handles the mic block and false the video block.
     */
    private fun handleBlockMessage(message: ChatRoomMessage, isApply: Boolean) {
        val userId = message.remoteExtension?.get("userID")?.toString() ?: return
        val text = message.remoteExtension?.get("message")?.toString() ?: return

        // operateType 2 sets the block; any other value clears both the stored flag and the field.
        // Values are saved per user id.
        val action = message.remoteExtension?.get("operateType")?.toString()?.toIntOrNull() ?: return

        // Only the targeted user reacts.
        if (UserRepository.userId != userId) return

        if (isApply) {
            // 封麦逻辑
            if (action == 2 && RtcManager.instance.isVideoOn()) {
                findViewById<GirlFriendBottomActionView>(R.id.bottomActionView).closeMic()
            }

            MmkvStore.instance.putBoolean(UserRepository.userId, "MMKV_GIRL_FRIEND_HAS_BLOCK_MIC", action == 2)
            hasBlockMic = action == 2
        } else {
            // 封画逻辑
            if (action == 2 && RtcManager.instance.isScreenOn()) {
                findViewById<GirlFriendBottomActionView>(R.id.bottomActionView).closeCamera()
            }

            MmkvStore.instance.putBoolean(UserRepository.userId, "MMKV_GIRL_FRIEND_HAS_BLOCK_VIDEO", action == 2)
            hasBlockVideo = action == 2
        }

        showMessage(text)
    }

    private fun handleCloseRoomMessage(message: ChatRoomMessage) {
        val text = message.remoteExtension?.get("message")?.toString() ?: return
        // While the floating window is shown the room is exited at once, with no message.
        if (RoomFloatingWindow.instance.isViewShown) {
            exitRoom()
            return
        }
        hasEntered = true
        // The channel and room are left first; exitRoom runs only after the message closes.
        mRtcControl.leaveChannel()
        presenter?.leaveRoom()
        showMessageThenClose(text) { exitRoom() }
    }

    private fun handleNotifyMessage(message: ChatRoomMessage) {
        val userId = message.remoteExtension?.get("userID")?.toString() ?: return
        val text = message.remoteExtension?.get("message")?.toString() ?: return

        // Notices for other users are ignored.
        if (UserRepository.userId != userId) return

        showMessage(text)
    }

}
