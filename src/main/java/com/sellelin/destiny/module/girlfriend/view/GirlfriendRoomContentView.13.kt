package com.sellelin.destiny.module.girlfriend.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.event.SocialEvents
import app.chat.messages.ChatListAdapter
import app.helper.UserRepository
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.widget.SendGiftView
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomApplyManager
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.girlfriend.invite.KtvMusicManager
import com.sellelin.destiny.module.girlfriend.invite.SpellTableHelper
import com.sellelin.destiny.module.girlfriend.music.ToneTuningView
import com.sellelin.destiny.module.girlfriend.presenter.GirlfriendRoomPresenter
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.module.room.view.ktv.RoomKTVView
import com.sellelin.destiny.utils.TouchHitTester
import com.sellelin.destiny.view.userInfo.RoomUserInfoView
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nim.uikit.support.permission.MPermission
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.noober.background.view.BLFrameLayout
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup

@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView : ConstraintLayout, LoadingView, ModuleProxy {
    private var activity: GirlfriendRoomActivity? = null
    private var mPopupWindow: ConfirmPopup? = null
    var mMessagePanel: ChatListAdapter? = null
        private set
    private var inputPanel: InputPanel? = null
    private var presenter: GirlfriendRoomPresenter? = null
    private var roomData: EnterGirlFriendBean? = null
    private var roomId: String? = null
    private var account: String? = null

    private var applyingOnline = false
    private var hasApplied = false

    private var pendingTask: Runnable? = null
    val GIFT_ANIMATION_TIME: Long

    val WINE_POP_TIME: Long

    private var attached = false
    private var hasEntered = false
    private var isEnterPending = false
    private var hasBlockAudio = false
    private var hasBlockVideo = false
    private var giftPlaying = false

    var pageNum = 0
        private set

    var mVersion = 0
        private set

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Input panels are hidden only on ACTION_DOWN, only when the touch lies inside all three
        // views, and only after the room has been entered. The event is always passed on to super,
        // so children still receive it.
        if(event.action == MotionEvent.ACTION_DOWN && TouchHitTester.isTouchInside(findViewById<GirlFriendBottomInputView>(R.id.textMessageLayout), event) && TouchHitTester.isTouchInside(findViewById<EmoticonPickerView>(R.id.emoticon_picker_view), event) && TouchHitTester.isTouchInside(findViewById<BLFrameLayout>(R.id.layout_messageListView1), event)) {
            val hadEnteredWith = hasEntered

            if(hadEnteredWith) {
                // recordVideo is true whenever the text input row is not VISIBLE, including GONE
                // and INVISIBLE.
                val recordVideo = findViewById<GirlFriendBottomInputView>(R.id.textMessageLayout).visibility != View.VISIBLE
                hideInputPanels(recordVideo = recordVideo)
            }
        }

        return super.dispatchTouchEvent(event)
    }

    fun updateUserVideoAvailable(strUserId: String, enabled: Boolean) {
        findViewById<RoomVideoViewGroup>(R.id.video_group_view).updateUserVideoAvailable(strUserId = strUserId, enabled = enabled)
    }

    fun updateRoomName(name: String) {
        // The cached room data is updated as well, so roomName returns the new name afterwards.
        roomData?.friendRoomInfo?.name = name
        findViewById<RoomTitleView>(R.id.title_view)?.setRoomName(name)
    }

    fun updateUserAudioAvailable(strUserId: String, enabled: Boolean) {
        findViewById<RoomVideoViewGroup>(R.id.video_group_view).updateUserAudioAvailable(strUserId = strUserId, enabled = enabled)
    }

    fun showPrivateRoomDialogLater() {
        post { showPrivateRoomDialog() }
    }


    fun getMActivity(): GirlfriendRoomActivity? {
        return activity
    }

    val mRoomID: String?
        get() = roomId

    fun getMAccount(): String? {
        return account
    }


    fun getMRoomData(): EnterGirlFriendBean? {
        return roomData
    }



    fun getMPresenter(): GirlfriendRoomPresenter? {
        return presenter
    }


    fun getMIsApplyWaiting(): Boolean {
        return hasApplied
    }


    fun getMIsApply(): Boolean {
        return applyingOnline
    }



    val roomName: String?
        get() {
            // A null or empty name falls back to the creator's nickname plus a fixed suffix. If
            // the nickname chain is null, Kotlin's nullable string concatenation yields the text
            // "null" followed by the suffix.
            var name = roomData?.friendRoomInfo?.name
            if (name.isNullOrEmpty()) {
                name = roomData?.friendRoomInfo?.creatorInfo?.nickname + "\u7684\u9152\u684c"
            }
            return name
        }

    val videoGroupView: RoomVideoViewGroup? get() = findViewById(R.id.video_group_view)

    fun onBackPressedInRoom() {
        // For the creator, back does nothing until RTC is joined and a second online member
        // exists.
        if(isRoomCreator()) {
            if(!attached) {
                return
            }
            val attached2 = roomData?.onlineMemberList?.getOrNull(1)?.member

            if(attached2 == null) {
                return
            }
        }

        // Each back press handles only the first visible panel in this order: gift, user info,
        // music, KTV music, tone tuning, share.
        val giftView = findViewById<SendGiftView>(R.id.sg_send_gift)
        if(giftView?.visibility == View.VISIBLE) {
            showGiftPanel()
            return
        }

        val userInfoView = findViewById<RoomUserInfoView>(R.id.userInfoView)
        if(userInfoView?.visibility == View.VISIBLE) {
            userInfoView.hide()
            return
        }

        val musicView = findViewById<ListenMusicView>(R.id.listen_music_view)
        if(musicView?.visibility == View.VISIBLE) {
            musicView.hideWithDelay()
            return
        }

        val ktvMusicView = findViewById<ListenMusicView>(R.id.ktv_music_view)
        if(ktvMusicView?.visibility == View.VISIBLE) {
            ktvMusicView.hideWithDelay()
            return
        }

        val toneTuningView = findViewById<ToneTuningView>(R.id.tone_tuning_view)
        if(toneTuningView?.visibility == View.VISIBLE) {
            toneTuningView.dismissAfter()
            return
        }

        val shareView = findViewById<ShareToWXView>(R.id.v_share_wx)
        if(shareView.isShowing()) {
            shareView.hide()
            return
        }

        // While entering is still pending, back runs the permission check and exit path instead of
        // hiding overlays.
        if(isEnterPending) {
            checkPermissionAndExit(true, true)
            return
        }

        hideOverlays(false)
    }

    fun updateUserCardState(strUserId: String, state: Int) {
        findViewById<RoomVideoViewGroup>(R.id.video_group_view).updateCardState(strUserId, state)
    }

    fun onCurrentUserAudioChanged(enabled: Boolean) {
        findViewById<RoomVideoViewGroup>(R.id.video_group_view).findCardByUserId(UserRepository.getUserId())?.onUserAudioChanged(enabled)
    }

    fun inviteMemberInvalid(integer: Int?) {
        // A null id is ignored.
        if(integer == null) {
            return
        }

        // The card update goes through the room view registered with GirlfriendRoomViewManager,
        // not necessarily this instance.
        val roomView = GirlfriendRoomViewManager.getRoomView()

        if(roomView != null) {
            val videoGroupView = roomView.videoGroupView
            if(videoGroupView != null) {
                videoGroupView.onInviteIdChanged(integer)
            }
        }

        val messageList = mMessagePanel?.adapter?.data
        if(messageList == null) {
            return
        }

        for (hasFoundMessage in messageList.withIndex()) {
            val value = (hasFoundMessage.value as IMMessage).remoteExtension
            // The stored invite id is compared as a string. onActivityResult stores it as an Int,
            // so 42 matches "42". A tip without the key maps to "", which never matches.
            val indexValue = value?.get("inviteMemberInviteID")?.toString() ?: ""

            if (indexValue != integer.toString()) {
                continue
            }

            (hasFoundMessage.value as IMMessage).apply {
                val ext = remoteExtension
                // The extension is written back through the setter after being flagged. Only the
                // first matching tip is then removed.
                ext?.set("inviteMemberCanceled", true)
                remoteExtension = ext
            }
            mMessagePanel?.removeMessageAt(hasFoundMessage.index)
            break
        }
    }

    fun onCurrentUserVideoChanged(enabled: Boolean) {
        findViewById<RoomVideoViewGroup>(R.id.video_group_view).findCardByUserId(
            UserRepository.getUserId()
        )?.onVideoStateChanged(enabled)
    }

    fun setupShareToWX() {
        findViewById<ShareToWXView>(R.id.v_share_wx).apply {
            clickFriend = {}
            clickCircle = {}
            show()
        }
    }

    fun onRoomEventRefresh() {
        stopLoading()
        refreshRoomState(false)
        BusUtils.post("EVENT_REFRESH_MAIN_OR_GROUP_GIRL_FRIEND_ROOM")
    }

    fun onFollowStateChanged(userId: Int, status: Int) {
        // Status 2 means unfollowed. Every other status is treated as a follow, tracked and
        // toasted.
        if (status == 2) {
            BusUtils.post("EVENT_UNFOLLOW_OTHER_SUCCESS", userId)
            return
        }

        BusUtils.post("EVENT_FOLLOW_OTHER_SUCCESS", userId)

        SocialEvents.trackFollow(userId)

        ToastUtils.showShort(MainApplication.getApplication().getString(R.string.str_followed_success))
    }

    @BusUtils.Bus(tag = "EVENT_FOLLOW_OTHER_SUCCESS")
    fun onFollowOther(userId: Int) {
        if (roomData?.friendRoomInfo?.creatorInfo?.userID == userId.toString()) {
            // 1 and 2 mirror the follow and unfollow statuses used in onFollowStateChanged.
            roomData?.friendRoomInfo?.creatorInfo?.followStatus = 1
        }

        updateUserInfoView(userId, true)
    }

    @BusUtils.Bus(tag = "EVENT_UNFOLLOW_OTHER_SUCCESS")
    fun onUnFollowOther(userId: Int) {
        if (roomData?.friendRoomInfo?.creatorInfo?.userID == userId.toString()) {
            roomData?.friendRoomInfo?.creatorInfo?.followStatus = 2
        }

        updateUserInfoView(userId, false)
    }

    // Request 10087 returns an invited member: add their card and post an invite tip message.
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // The dialog helper sees every result first. activity!! throws if a helper exists while
        // activity is null.
        val helper = presenter?.dialogHelper
        if (helper != null) {
            helper.handleActivityResult(requestCode, resultCode, intent, activity!!)
        }

        // Request 10087 is acted on only with RESULT_OK. A missing USER_ID ends handling, and a
        // missing INVITE_ID becomes 0.
        if (requestCode == 10087 && resultCode == Activity.RESULT_OK) {
            val userId = intent?.getStringExtra("USER_ID") ?: return
            val inviteId = intent.getIntExtra("INVITE_ID", 0)
            val avatar = intent.getStringExtra("USER_AVATAR") ?: ""
            val markUrl = intent.getStringExtra("USER_MARKURL") ?: ""

            val memberBO = RoomMemberBO(
                userID = userId,
                avatar = avatar,
                markUrl = markUrl,
                inviteID = inviteId,
                enterTime = (SpellTableHelper.getTimeMillis() / 1000).toInt()
            )
            findViewById<RoomVideoViewGroup>(R.id.video_group_view).addRoomMember(memberBO)

            mMessagePanel?.appendMessages(
                listOf<IMMessage>(
                    ChatRoomMessageBuilder.createTipMessage(roomData?.friendRoomInfo?.chatRoomID)
                        .apply {
                            remoteExtension =
                                mapOf(
                                    "type" to "-4",
                                    "inviteMemberUserID" to userId,
                                    "inviteMemberAvatar" to avatar,
                                    "inviteMemberAvatarMask" to markUrl,
                                    "inviteMemberInviteID" to inviteId
                                )

                        }))
        }
    }

    fun onDestroy() {
        findViewById<RoomTitleView>(R.id.title_view)?.clearActivity()

        // Gift and wine jobs are cancelled before the views and RTC they use are released.
        cancelGiftJobs()
        cancelWineJobs()

        isEnterPending = false

        BusUtils.unregister(this)
        // The RTC room is left while the presenter still exists. The presenter is nulled before
        // the activity finishes.
        mRtcControl.leaveRoom()

        RoomFloatingWindow.release()
        presenter?.releaseResources()
        presenter?.clearLoadingView()

        inputPanel?.onDestroy()

        mMessagePanel?.release()

        presenter = null
        activity?.finish()

        GirlfriendRoomApplyManager.clearApplies()

        releaseRtc()

        findViewById<ListenMusicView>(R.id.listen_music_view).release()
        findViewById<ListenMusicView>(R.id.ktv_music_view).release()

        KtvMusicManager.reset()
        TXCopyrightedMedia.instance().destroy()

        findViewById<RoomKTVView>(R.id.ktv_view)?.release()
    }

    override fun onInputPanelExpand() {
        mMessagePanel?.scrollToLatest(true)
    }

    fun onPause() {
        // The restore check runs 100 ms after pausing, not immediately.
        postDelayed({ checkRoomRestore() }, 100L)
    }

    fun onResume() {
        // The permission popup is dismissed only if permission was granted while away.
        if (MPermission.hasPermissionOnActivityResult(MainApplication.getApplication())) {
            mPopupWindow?.dismiss()
        }
        // Any task still scheduled from an earlier pause is dropped on return.
        pendingTask?.let { handler?.removeCallbacks(it) }

        RoomFloatingWindow.release()

        videoGroupView?.refreshCardByUserId(roomData?.friendRoomInfo?.creatorInfo?.userID)

        inputPanel?.onResume()

        hideCard()
        // The content refresh is posted so it runs after the current frame.
        post { refreshContent() }
    }

    fun isAudioBlocked(): Boolean {
        return hasBlockAudio
    }

    fun isVideoBlocked(): Boolean {
        return hasBlockVideo
    }


    fun getJoinRtc(): Boolean {
        return attached
    }
}
