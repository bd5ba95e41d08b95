package com.sellelin.destiny.module.girlfriend.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.analytics.event.DatingRoomEvents
import app.chat.messages.ChatListAdapter
import app.helper.ConfigHelper
import app.helper.UserRepository
import com.blankj.utilcode.util.SizeUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.helper.bean.GiftInfoBean
import com.sellelin.destiny.module.chat.effect.EnterEffectPlayer
import com.sellelin.destiny.module.chat.widget.SendGiftView
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomApplyManager
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.girlfriend.invite.InvitePopUtils
import com.sellelin.destiny.module.girlfriend.invite.KtvMusicManager
import com.sellelin.destiny.module.room.view.ktv.RoomKTVView
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.MmkvStore
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLFrameLayout
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup
import kotlinx.coroutines.Job

// Girlfriend room content view: the gift, wine and message panels, the KTV section, room exit
// and the close, invite and permission popups.
@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView(context: Context) : ConstraintLayout(context), LoadingView, ModuleProxy {
    private var activity: GirlfriendRoomActivity? = null
    private var mMessagePanel: ChatListAdapter? = null
    private var inputPanel: InputPanel? = null

    private var attached: Boolean = false

    private var countdownJob: Job? = null
    private var applyTime: Long = 0L
    private var cameraEnabled: Boolean = false
    private var roomId: String? = null
    private var roomData: EnterGirlFriendBean? = null

    private val mRoomTag: String = ""

    private var roomId2: String? = null

    private val giftLazy = lazy {
        null
    }
    private val lazyAnimHelper = lazy { null }
    private var isActive = false

    private val lazyDecorationHelper = lazy {null}
    private var hasBlockMic = false
    private var hasBlockVideo = false

    private val audienceEnterHelperLazy = lazy { EnterEffectPlayer() }
    private val enterDecorationHelper = lazy { null }

    private val inviteLazy = lazy {
        null
    }
    private var hasEntered = false

    /**
     * This resets both the per-user persisted flags and the in-memory copies, so later reads
     * agree.
     */
    private fun clearBlockStates() {
        MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_GIRL_FRIEND_HAS_BLOCK_MIC", false)
        MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_GIRL_FRIEND_HAS_BLOCK_VIDEO", false)
        this.hasBlockMic = false
        this.hasBlockVideo = false
    }
    private fun sendGift(targetUserId: String? = null) {
        val activity = this.activity ?: return
        // Visibility 0 is View.VISIBLE, so a gift panel that is already showing is not opened
        // again.
        if (findViewById<SendGiftView>(R.id.sg_send_gift)?.visibility == 0) return
        // The target falls back to the room creator. With neither, no panel is opened.
        val uid = targetUserId ?: roomData?.friendRoomInfo?.creatorInfo?.userID ?: return
        // The cached gift info is used only when both its gift list and time list are non-empty.
        // Otherwise the code falls through to a fresh request.
        val giftInfo = MmkvStore.getObject("MMKV_USER_GIFT_INFO", "MMKV_USER_GIFT_INFO") as GiftInfoBean?
        if (giftInfo != null && !giftInfo.giftList.isNullOrEmpty() && !giftInfo.timeList.isNullOrEmpty()) {
            findViewById<SendGiftView>(R.id.sg_send_gift)?.let {
                it.show(
                    activity,
                    giftInfo,
                    SendGiftView.sceneType(),
                    roomData?.onlineMemberListFilterH5,
                    uid,
                    roomId ?: ""
                )
            }
            // The blank view is shown together with the panel. showGiftPanel hides it again 300 ms
            // later.
            findViewById<View>(R.id.view_blank)?.visibility = View.VISIBLE
            openGiftPanel(0)
            return
        }
        // Gift info is not cached yet: load it, then open the panel
        ConfigHelper.requestGiftInfo { giftInfo ->
            val activity = mActivity ?: return@requestGiftInfo
            findViewById<SendGiftView>(R.id.sg_send_gift)?.let {
                it.show(
                    activity,
                    giftInfo,
                    SendGiftView.sceneType(),
                    mRoomData?.onlineMemberListFilterH5,
                    uid,
                    mRoomID ?: ""
                )
            }
            findViewById<View>(R.id.view_blank)?.visibility = View.VISIBLE
            openGiftPanel(0)
        }
    }

    private fun showGiftPanel() {
        val sendView = findViewById<SendGiftView>(R.id.sg_send_gift)
        // If the send view is not found, a fixed 400.0f passed through SizeUtils.dp2px is used as the height.
        val panelHeight = sendView?.height ?: SizeUtils.dp2px(400.0f)
        openGiftPanel(panelHeight)
        // The blank view is hidden and the send view is reset 300 ms after the panel height is
        // applied, not at once.
        postDelayed({
            findViewById<View>(R.id.view_blank)?.visibility = View.GONE
            findViewById<SendGiftView>(R.id.sg_send_gift).reset()
        }, 300L)
    }

    private fun showCloseKaraokeDialog() {
        val activity = this.activity ?: return
        ConfirmPopup(
            activity,
            content = MainApplication.application.getString(R.string.str_close_karaoke_now),
            cancelBtn = MainApplication.application.getString(R.string.str_cancel),
            confirmBtn = MainApplication.application.getString(R.string.close),
            confirmListener = {
                mPresenter?.deleteRoom(mRoomData?.friendRoomInfo?.friendRoomID.orEmpty()) { }
            }
        ).showAtCenter()
    }

    private fun initKtvView() {
        val ktvView = findViewById<RoomKTVView>(R.id.ktv_view)
        ktvView.hide()
        // The open-KTV button is only revealed when the current user is online. It is never hidden
        // here.
        if (isSelfOnline()) {
            findViewById<BLConstraintLayout>(R.id.bcl_open_ktv_music).isVisible = true
        }
        KtvMusicManager.stop()
        // Posted so that adjustMessageLayout runs after the hidden KTV view has been laid out.
        ktvView.post {
            adjustMessageLayout()
        }
    }
    fun hideInputPanels(
        first: Boolean = true,
        second: Boolean = true,
        fourth: Boolean = true
    ) {
        inputPanel?.hideAllInputLayout(first, second)
        // The bottom action bar is restored only if it is currently gone. After 100 ms, the bar is
        // shown and the text input is hidden.
        if (findViewById<GirlFriendBottomActionView>(R.id.bottomActionView).isGone) {
            postDelayed({
                findViewById<GirlFriendBottomActionView>(R.id.bottomActionView).visibility = View.VISIBLE
                findViewById<GirlFriendBottomInputView>(R.id.textMessageLayout).visibility = View.GONE
            }, 100L)
        }
        if (fourth) {
            hideMessageList()
        }
    }
    /**
     * data defaults to true. Stats are reported only for true; false or null skips reporting but
     * still runs the rest of the exit.
     */
    private fun onRoomExit(data: Boolean? = true) {
        if (data == true) reportRoomStats()
        // Pending applies are cleared and RTC is left before mic and publish are closed. The block
        // flags are reset last.
        GirlfriendRoomApplyManager.clearApplies()
        RtcManager.exitRoom()
        // 切出当前界面表示退出房间，需要关闭上麦状态
        findViewById<GirlFriendBottomActionView>(R.id.bottomActionView).closeMic()

        // 关闭视频推流
        findViewById<GirlFriendBottomActionView>(R.id.bottomActionView).closePublish()
        // 清除状态(退出房间)
        clearBlockStates()
    }
    private fun shareInvite() {
        val info = this.activity?.inviteInfo
        // The invite is shown only when the user is not online and invite info exists. Missing ids
        // and avatar become empty strings.
        if (!isSelfOnline() && info != null) {
            InvitePopUtils.showInviteOnUiThread(info.friendRoomID ?: "", info.content, info.avatar ?: "", info.inviteID ?: "")
        }
    }

    private fun getFemaleShareText(): String {
        return MainApplication.application.getString(R.string.str_share_girl_friend)
    }

    private fun showKtvPanel() {
        // This only applies when KTV is open. An already visible list is left alone, so the
        // slide-in does not restart.
        if (roomData?.friendRoomInfo?.ktvInfo?.isOpenKtv != true) {
            return
        }
        val messageList = findViewById<BLFrameLayout>(R.id.layout_messageListView1)
        if (messageList.isVisible) {
            return
        }
        // A tag of true marks the list as shown, and hideMessageList sets it back to null.
        messageList.tag = true
        // The list starts one full height below its place, then slides up over 200 ms.
        messageList.translationY = messageList.height.toFloat()
        messageList.isVisible = true
        messageList.animate()
            .translationY(0f)
            .setDuration(200L)
            .start()
        mMessagePanel?.refresh()
    }
    private fun stopLoading() {
        // The countdown and the spinner animation are stopped before the views are hidden, so
        // neither shows them again.
        countdownJob?.cancel()
        findViewById<ImageView>(R.id.iv_loading)?.animate()?.cancel()
        findViewById<ImageView>(R.id.iv_loading)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_loading)?.visibility = View.GONE
    }

    private fun showPermissionDialog(permissionName: String) {
        val activity = this.activity ?: return
        ConfirmPopup(
            activity,
            title = activity.getString(R.string.str_permission_is_stop, permissionName),
            content = activity.getString(R.string.str_into_phone_set_permission, permissionName),
            cancelBtn = MainApplication.application.getString(R.string.str_cancel),
            confirmBtn = MainApplication.application.getString(R.string.picture_go_setting),
            confirmListener = { },
        ).showAtCenter()
    }

    private fun showWinePanel() {
        val sendView = findViewById<SendMemberWineView>(R.id.send_wine_view)
        val panelHeight = sendView?.height ?: SizeUtils.dp2px(350.0f)
        openWinePanel(panelHeight)
        postDelayed({
            findViewById<View>(R.id.view_blank)?.visibility = View.GONE
            findViewById<SendMemberWineView>(R.id.send_wine_view).reset()
        }, 300L)
    }
    private fun hideMessageList() {
        val messageList = findViewById<BLFrameLayout>(R.id.layout_messageListView1)
        messageList.tag = null
        messageList.animate()
            .translationY(messageList.height.toFloat())
            .setDuration(200L)
            .withEndAction {
                // The list is set to INVISIBLE rather than GONE, so it keeps its place in the
                // layout.
                findViewById<BLFrameLayout>(R.id.layout_messageListView1).visibility = View.INVISIBLE
            }
            .start()
    }
    private fun reportRoomStats() {
        val owner = roomData?.friendRoomInfo?.creatorInfo
        val identity = roomData?.getIdentityString() ?: ""
        DatingRoomEvents.goOfflineGirlDatingRoom(
            roomId,
            owner?.userID ?: "",
            owner?.nickname ?: "",
            roomData?.girlFriendCount() ?: 0,
            roomData?.boyOnlineCount() ?: 0,
            mRoomTag,
            (System.currentTimeMillis() - applyTime) / 1000,
            cameraEnabled,
            identity
        )
    }

    /**
     * There is no cancel button, so closeEvent runs only when the user confirms.
     */
    private fun showMessagePopup(message: String, closeEvent: () -> Unit) {
        val activity = mActivity ?: return
        ConfirmPopup(
            activity,
            content = message,
            cancelBtn = null,
            confirmBtn = MainApplication.application.getString(R.string.str_know),
            confirmListener = { closeEvent() }
        ).showAtCenter()
    }

    private fun showPrivateRoomDialog() {
        val activity = mActivity ?: return
        ConfirmPopup(
            activity,
            false,
            title = MainApplication.application.getString(R.string.str_this_room_has_been_set_as_private),
            content = MainApplication.application.getString(R.string.str_invitation_required_to_join_private_rooms),
            cancelBtn = null,
            confirmBtn = MainApplication.application.getString(R.string.str_got_it),
            confirmListener = { },
        ).showAtCenter()
    }

    private fun getMAudienceEnterHelper(): EnterEffectPlayer = audienceEnterHelperLazy.value
}
