package com.sellelin.destiny.module.girlfriend.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.ViewIds
import app.analytics.event.DatingRoomEvents
import app.chat.message.util.MessageManager
import app.helper.UserRepository
import app.chat.messages.ChatListAdapter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.bean.AudienceEnterBO
import com.sellelin.destiny.module.chat.bean.EnterDecorationBO
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow
import com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.girlfriend.bean.RoomMemberInfoBean
import com.sellelin.destiny.module.girlfriend.invite.ShakeDetector
import com.sellelin.destiny.module.girlfriend.music.ToneTuningView
import com.sellelin.destiny.module.girlfriend.presenter.GirlfriendRoomPresenter
import com.sellelin.destiny.module.room.bean.KTVMusicSEIBean
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.module.room.view.ktv.RoomKTVView
import com.sellelin.destiny.utils.SpamChecker
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia
import com.ixveno.baselibrary.common.LoadingView

@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView(context: Context) : ConstraintLayout(context),
    LoadingView,
    ModuleProxy {
    var mIsApplyWaiting = false
    private var mDiceGame: ShakeDetector? = null
    private var guideShown = false

    var mActivity: GirlfriendRoomActivity? = null
    private var inputPanel: InputPanel? = null

    var mMessagePanel: ChatListAdapter? = null
    var joinRtc = false
    var mVersion = 0
    private var pendingTask: Runnable? = null
    private var lastRequestTime = 0L


    private var hasApplied2 = false
    private var mWealthLevel = 0
    var mIsApply = false
    var mRoomID = ""
    var mRoomData: EnterGirlFriendBean? = null

    private val mRoomTag = ""
    var mAccount = ""

    var mPresenter: GirlfriendRoomPresenter? = null

    var pageNum = 0

    private val lazyAnimHelper: Lazy<*> = lazy {}

    private var mNobleLevel: String? = null



    private var lastMessageText: String? = null

    private var isActive = false
    var blockMic = false
    var blockVideo = false
    private var hasEntered = false


    fun findMember(userID: String): RoomMemberBO? {
        // Returns null when there is no room data or member list. The first desk whose member
        // matches wins.
        for (deskInfoBO in mRoomData?.onlineMemberList ?: return null) {
            if (deskInfoBO.member?.userID == userID) {
                return deskInfoBO.member
            }
        }
        return null
    }

    fun isRoomCreator(): Boolean {
        return mRoomData?.friendRoomInfo?.creatorInfo?.userID == UserRepository.getUserId()
    }

    fun applyMic() {
        // A user already online gets a toast and no mic request. Otherwise, the room state updates
        // now or after the permission is granted.
        if (isSelfOnline()) {
            ToastUtils.showShort(R.string.str_room_is_online)
        } else if (PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
            updateRoomState()
        } else {
            val call = PermissionUtils.permission("android.permission.RECORD_AUDIO")
            call.callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    updateRoomState()
                }

                // A denial shows the microphone permission tip instead of updating the room state.
                override fun onDenied() {
                    this@GirlfriendRoomContentView.showPermissionTip(
                        MainApplication.application.getString(
                            R.string.str_microphone
                        )
                    )
                }
            })
            call.request()
        }
    }

    fun updateMemberInfo(bean: RoomMemberInfoBean) {

            bean.onlineMemberList?.let {
                updateDeskMembers(
                    it,
                    0,
                    bean.version,
                    false,
                    true
                )
            }
            // The audience list is replaced only when the bean carries one. The title refreshes
            // only if room data exists.
            bean.audienceList?.let {
                mRoomData?.audienceList = it
                mRoomData?.let { room ->
                    findViewById<RoomTitleView?>(ViewIds.title_view)?.updateRoomInfo(room)
                }
            }
    }

    fun releaseRtc() {
        mDiceGame?.pause()
    }

    fun bindRoomData(data: EnterGirlFriendBean?) {

        // Loading stops before the null check, so the loading state ends even when no data
        // arrives.
        stopLoading()

        if (data == null) {
            return
        }
        // Room data is stored before the activity and RTC checks, so findMember and the online
        // checks see it even if the rest of setup returns early.
        mRoomData = data



        // Without an activity or RTC room info, screen-on, listeners, message polling and the view
        // bindings are all skipped.
        if (mActivity == null) {
            return
        }

        if (data.friendRoomInfo?.rtcRoomInfo == null) {
            return
        }

        mActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setupListeners()
        mPresenter?.startMessagePolling(data.friendRoomInfo?.chatRoomID)

        val titleView2 =
            findViewById<RoomTitleView?>(ViewIds.title_view)
        titleView2?.setData(data)
        val gfView = findViewById<RoomVideoViewGroup?>(ViewIds.video_group_view)
        gfView?.setData(data)
        val vv: ViewGroup? = findViewById<RoomVideoViewGroup?>(ViewIds.video_group_view)
        vv?.setVisibility(VISIBLE)

        lastRequestTime = System.currentTimeMillis()
        val user = mRoomData?.friendRoomInfo?.creatorInfo


        if (!isRoomCreator()) {
            DatingRoomEvents.enterGirlDatingRoom(
                mRoomID, user?.userID ?: "", user?.nickname ?: "",
                mRoomData?.girlFriendCount() ?: 0, mRoomData?.boyOnlineCount() ?: 0, mRoomTag
            )

            // The entry decoration is queued only for non-creators, and only while the floating
            // window is hidden.
            if (!data.enterDecorationUrl.isNullOrEmpty() && !RoomFloatingWindow.isShowing()) {
                mEnterDecorationHelper.enqueue(EnterDecorationBO(data.enterDecorationUrl))
            }
        }
        updateKtvView(data.friendRoomInfo?.ktvInfo)



        val userId = UserRepository.getUser()?.userID ?: ""
        MessageManager.fetchUserInfoExt(
            UserRepository.prefixUserId(userId)
        ) { data2 ->
            mWealthLevel = data2?.wealthLevel ?: 1
            mNobleLevel = data2?.nameplateUrl ?: ""
            lastMessageText = data2?.avatarMarkUrl ?: ""
            // The entry banner is shown only to non-creators, when a background URL exists and the
            // floating window is not showing.
            if (!data.enterBackGroundUrl.isNullOrEmpty() && !RoomFloatingWindow.isShowing()) {
                if (!this.isRoomCreator()) {
                    audienceEnterHelper().enqueue(
                        AudienceEnterBO(
                            UserRepository.getUser()?.avatar ?: "",
                            UserRepository.getUser()?.nickname ?: "",
                            mWealthLevel,
                            data.enterTip,
                            data.enterBackGroundUrl
                        )
                    )
                }
            }
        }


        findViewById<GirlfriendActionView>(ViewIds.actionView).bindData(data)


        // The detector is created once and reused. Every bind registers it again, and releaseRtc
        // pauses it.
        if (this.mDiceGame == null) {
            val shakeDetector = ShakeDetector(
                MainApplication.application
            )
            this.mDiceGame = shakeDetector
            shakeDetector.addListener(this::onRoomEnter)
        }
        mDiceGame?.register()
        TXCopyrightedMedia.instance().init()
        findViewById<ActualIncomeView>(ViewIds.actualIncomeView)
            .setFriendRoomID(mRoomID)
        findViewById<ActualIncomeView>(ViewIds.actualIncomeView)
            .setOnAvatarClick { this.showUserCard(it) }

        // The income view is shown only when the current user is on a desk as a partner. Its text
        // starts at 0.0. If the user is not online, its visibility is left unchanged.
        if (isSelfOnline()) {
            var isSelfPartner = false
            mRoomData?.onlineMemberList?.forEach {
                if (it.member?.userID == UserRepository.getUserId()) {
                    if (it.member?.isPartner == true) {
                        isSelfPartner = true
                    }
                }
            }
            if (isSelfPartner) {
                findViewById<ActualIncomeView>(ViewIds.actualIncomeView).setVisibility(
                    VISIBLE
                )
                findViewById<ActualIncomeView>(ViewIds.actualIncomeView)
                    .setIncomeText(0.0)
            } else {
                findViewById<ActualIncomeView>(ViewIds.actualIncomeView).setVisibility(
                    GONE
                )
            }
        }
    }

    fun isSelfOnline(): Boolean {
        return isUserOnline(UserRepository.getUserId())
    }

    @BusUtils.Bus(tag = "EVENT_RTC_RECEIVED_CUSTOM_MSG")
    fun rtcCustomMsg(data: String) {
        val bean = GsonUtils.fromJson(data, KTVMusicSEIBean::class.java) ?: return

        val nowId = findViewById<RoomKTVView?>(ViewIds.ktv_view)?.mMusicInfo?.musicID

        // 校对逻辑：如果 ID 变了且当前没在拉取，去拉详情
        if (nowId != bean.musicID && !guideShown) {
            guideShown = true
            val friendId = mRoomData?.friendRoomInfo?.friendRoomID ?: ""
            mPresenter?.fetchKtvInfo(friendId, bean.musicID) { fullData ->
                guideShown = false
                if (fullData != null) {
                    findViewById<RoomKTVView>(ViewIds.ktv_view).bindSong(
                        fullData.musicInfo,
                        fullData.userInfo
                    )
                }
            }
        }

        // 同步时间
        val lt = bean.currentTime
        // 加个判断防止时间戳太“新”导致负数
        val adjustedLt = lt - 500
        if (adjustedLt >= 0) {
            findViewById<RoomKTVView>(ViewIds.ktv_view).updateProgress(adjustedLt)

        }
    }

    fun isRoomLocked(): Boolean {
        // A null isOpen counts as unlocked. Only an explicit false on a room opened from a friend
        // room locks it.
        return mActivity?.isFromFriendRoom() == true && mActivity?.getFriendRoom()?.isOpen == false
    }

    fun release() {
        // The presenter is detached first, then activity references are cleared from this view and
        // its child views.
        mPresenter?.detachView()
        this.mActivity = null
        findViewById<ActualIncomeView>(ViewIds.actualIncomeView).setMActivity(null)
        findViewById<RoomTitleView?>(ViewIds.title_view)?.clearActivity()
        findViewById<ListenMusicView>(ViewIds.listen_music_view).clearActivity()
        findViewById<ListenMusicView>(ViewIds.ktv_music_view).clearActivity()
        findViewById<ToneTuningView>(ViewIds.tone_tuning_view).detach()
    }

    override fun sendMessage(iMMessage: IMMessage?): Boolean {
        // Spam is rejected before anything is built, and false tells the caller nothing was sent.
        if (SpamChecker.isSpamMessage(iMMessage?.getContent(), iMMessage)) {
            return false
        }
        val createChatRoomTextMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(
            mRoomData?.friendRoomInfo?.chatRoomID,
            iMMessage?.getContent()

        )
        // The sender's profile travels in the remote extension, using the wealth, nameplate and
        // avatar-mark values cached by bindRoomData.
        val hashMap: MutableMap<String, Any?> = HashMap<String, Any?>()
        hashMap["t_user_avatar"] = UserRepository.getUser()?.avatar ?: ""
        hashMap["t_user_nick"] = UserRepository.getUser()?.nickname ?: ""
        hashMap["t_user_gender"] = UserRepository.getUser()?.gender ?: ""
        hashMap["t_user_wealth_level"] = mWealthLevel
        hashMap["t_user_noble"] = mNobleLevel
        hashMap["t_user_avatar_mark"] = lastMessageText
        createChatRoomTextMessage.setRemoteExtension(hashMap)
        NIMClient.getService(ChatRoomService::class.java)
            .sendMessage(createChatRoomTextMessage, false)
            .setCallback(SendMessageCallback(iMMessage, hashMap))
        // True means only that the message was handed to the chat room service. The callback
        // ignores success, failure and exceptions.
        return true
    }

    inner class SendMessageCallback(
        private val message: IMMessage?,
        private val extension: Map<String, Any?>
    ) : RequestCallback<Void?> {
        override fun onSuccess(result: Void?) {
        }

        override fun onFailed(code: Int) {
        }

        override fun onException(th: Throwable?) {
        }
    }

    override fun shouldCollapseInputPanel() {
        inputPanel?.let {
            it.collapse(false, true)
        }
    }

    fun showInviteGirls(bean: ChooseFriendBean?) {
        this.findViewById<RoomVideoViewGroup>(ViewIds.video_group_view)
            .setInviteGirls(bean)
    }




}
