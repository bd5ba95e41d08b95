package com.sellelin.destiny.module.girlfriend.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.helper.UserRepository
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.widget.SendGiftView
import com.sellelin.destiny.module.girlfriend.ChooseFriendActivity
import com.sellelin.destiny.module.girlfriend.invite.ShakeDetector
import com.sellelin.destiny.module.girlfriend.music.ToneTuningView
import com.sellelin.destiny.module.girlfriend.presenter.GirlfriendRoomPresenter
import com.sellelin.destiny.module.room.view.ktv.RoomKTVView
import com.sellelin.destiny.module.userhome.activity.ReportActivity
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.view.userInfo.RoomUserInfoView
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.noober.background.view.BLConstraintLayout
import com.opensource.svgaplayer.SVGAImageView
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.common.LoadingView
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * The only constructor takes a Context alone, so this view is built in code rather than inflated
 * from XML; the lint suppression covers that, and also missing-permission warnings.
 */
@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView constructor(
    context: Context
) : ConstraintLayout(context), LoadingView, ModuleProxy {

    var roomName : String? = ""
    var mPresenter: GirlfriendRoomPresenter? = null
    private val friendRoomLoadHelper : Lazy<FriendRoomLoadHelper>
    private val inviteHelper : Lazy<InviteHelper>
    private var mGiftAnimateJob: Job? = null
    private var mEventFlow: ReceiveChannel<Unit>? = null
    private val giftFloatHelper: Lazy<GiftFloatHelper>
    private var mIsGiftAnim: Boolean = false
    private val audienceEnterHelper: Lazy<AudienceEnterHelper>
    private var mMusicPanelHidden: Boolean = true
    private var mDiceGame: ShakeDetector? = null
    private val roomPKHelper: Lazy<RoomPKHelper>

    private val enterSpecialCarHelper : Lazy<EnterSpecialCarHelper>
    private var isFirstEnter: Boolean = false
    private var mInputPanel: InputPanel? = null
    private var isAttached = false
    private var hasGuided = false
    private val giftWishFrameHelper: Lazy<GiftWishFrameHelper>
    private var mPendingRunnable: Runnable? = null
    private var mCount: Int = 0
    private val mDelayMillis: Long
    private val mPeriodMillis: Long

    // Wires up click handling and callbacks of the room's child views.
    private fun setupViews() {
        // Optional views are looked up with ?. and skipped if absent. The other lookups here
        // assume the view exists.
        findViewById<ImageView>(R.id.ic_close_messageListView1)?.apply {
            ClickUtils.setClickListener(this) {
                closeMessageList()
            }
        }
        findViewById<RoomTitleView>(R.id.title_view)?.setMITitleContact(object : WineMenuListener{
            override fun onMenuClick(it: View) {
            }

            override fun onShare() {
                onShareClicked(this@GirlfriendRoomContentView)
            }

            override fun onFinish() {
                mActivity?.let {
                    InputTextPopupWindow(it, object : RoomMessageSender {
                        override fun send(msgType: Int, content: String?, obj: Any?) {
                            // A null name is sent as an empty string.
                            mPresenter?.updateName(mRoomID, content ?: "", InputTextSendHandler(this@GirlfriendRoomContentView))
                        }
                    }).setInputText(roomName)
                }
            }


            override fun onRefresh() {
                hideMenuPanel()
            }

            override fun onClose() {
                // A missing room ID is sent as an empty string, not skipped; the other presenter
                // calls here do the same.
                mPresenter?.fetchUserCoins(mRoomData?.friendRoomInfo?.friendRoomID ?: "", RoomPrivacyToggler(this@GirlfriendRoomContentView))
            }

            override fun onSelect() {
                val activity = mActivity ?: return
                // Does nothing without an activity or room ID. The report is filed with type 2.
                val id = mRoomData?.friendRoomInfo?.friendRoomID ?: return
                ReportActivity.starter.start(activity, 2, id)
            }

            override fun onSendClick() {
                if (mRoomData?.friendRoomInfo?.isOpenMusic == true) {
                    //关闭点歌
                    mPresenter?.reportUser(mRoomData?.friendRoomInfo?.friendRoomID ?: "", object : RxHelper.ReqObjResultObserver<Int>(){
                        override fun success(data: Int?) {
                            // The music state changes only after the request succeeds. On failure
                            // it stays as it was.
                            onMusicOpen(false)
                        }

                        override fun failed(errorMessage: String?) {
                            super.failed(errorMessage)
                        }
                    })
                } else {
                    // Song requests cannot be opened while karaoke is open; the user only gets a
                    // toast.
                    if (mRoomData?.friendRoomInfo?.ktvInfo?.isOpenKtv == true) {
                        ToastUtils.showShort(MainApplication.getApp().getString(R.string.str_open_music_tip))
                    } else {
                        //开启点歌
                        mPresenter?.fetchMusicOpen(mRoomData?.friendRoomInfo?.friendRoomID ?: "", object : RxHelper.ReqObjResultObserver<ReportBean>(){
                            override fun success(data: ReportBean?) {
                                onMusicOpen(true)
                            }

                            override fun failed(errorMessage: String?) {
                                super.failed(errorMessage)
                            }
                        })
                    }
                }
            }

            override fun onPublishClick(it: View, isLock: Boolean) {
                // The view is disabled so repeat taps are blocked while the request runs. The view
                // itself is passed along with the request.
                it.isEnabled = false
                mPresenter?.fetchFriendRoomView(mRoomData?.friendRoomInfo?.friendRoomID ?: "", it, isLock)
            }

            override fun onDrinkClick() {
                onDrinkClicked(this@GirlfriendRoomContentView)
            }

            override fun onStart() {
            }

        })
        findViewById<RoomVideoViewGroup>(R.id.video_group_view)?.setMIVideoGroupContact(object : RoomControlCallback {
            override fun setLoading(position: Int, value: Boolean) {
                // The desk change is sent only when isMicMutedOf is true. The flag is sent as 1
                // for true and 0 for false.
                if (!isMicMutedOf(this@GirlfriendRoomContentView)) return
                mPresenter?.changeDesk(mRoomData?.friendRoomInfo?.friendRoomID ?: "", position, if (value) 1 else 0)
            }

            override fun onNameChanged(strUserID: String) {
                // Ignored while a gift animation plays. The guide flag is set before the dice
                // request goes out.
                if (isGiftPlaying(this@GirlfriendRoomContentView)) return
                setGuideShown(this@GirlfriendRoomContentView, true)
                mPresenter?.fetchDiceGame(mRoomData?.friendRoomInfo?.friendRoomID ?: "", DiceResultHandler(this@GirlfriendRoomContentView, strUserID))
            }

            override fun onTabSelected(position: Int) {
                onTabChanged(this@GirlfriendRoomContentView, position)
            }

            override fun onItemClick(strUserID: String, it: View) {
                onViewClick(this@GirlfriendRoomContentView, it)
            }

            override fun onStartTimer() {
                findViewById<GirlFriendBottomActionView>(R.id.bottomActionView).openMic()
            }

            override fun onScoreChanged(record: Int) {
            }

            override fun onConfirm() {
                // Only the room creator may start the game.
                if (!isRoomCreator()) {
                    return
                }
                mPresenter?.startGame(mRoomData?.friendRoomInfo?.friendRoomID ?: "", ShareRoomAction(this@GirlfriendRoomContentView))
            }

            override fun onReset() {
                // Falls back to 5 dice when the room info carries no count.
                resetDice(this@GirlfriendRoomContentView, mRoomData?.friendRoomInfo?.diceNumbers ?: 5)
            }

            override fun onRetry() {
                mPresenter?.loadRoomInfo(mRoomData?.friendRoomInfo?.friendRoomID ?: "")
            }

            override fun onShow() {
                mActivity?.let {
                    ChooseFriendActivity.start(it)
                }
            }

            override fun onError(message: String) {
                showUserInfo(message)
            }

            override fun onMessage(strUserID: String) {
                if (strUserID == UserRepository.getUserId()){
                    // The shake-to-dice guide is for the local user only and shows once. The flag
                    // is stored only after the guide is shown, so it is tried again later if the
                    // room was not active.
                    if (!MmkvStore.getBoolean("MMKV_IS_SHAKE_PHONE_TO_DICE","MMKV_IS_SHAKE_PHONE_TO_DICE",false)){
                        if (this@GirlfriendRoomContentView.isRoomActive(this@GirlfriendRoomContentView)){
                            findViewById<LinearLayout>(R.id.ll_guide)?.apply {
                                setVisibility(View.VISIBLE)
                            }
                            MmkvStore.putBoolean("MMKV_IS_SHAKE_PHONE_TO_DICE","MMKV_IS_SHAKE_PHONE_TO_DICE",true)
                        }
                    }
                }
            }

            override fun onStopTimer() {
                mPresenter?.stopTimer()
            }

            override fun onUpdate() {
                mPresenter?.updateRoomState(mRoomData?.friendRoomInfo?.friendRoomID ?: "")
            }

            override fun setProgress(strUserId: String, progress: Float) {
                // Only the local user's level counts. Any value above zero means speaking; zero or
                // below means silent.
                if (strUserId != UserRepository.getUserId()) return
                if (progress > 0f) {
                    onSelfSpeaking(this@GirlfriendRoomContentView)
                } else {
                    onSelfSilent(this@GirlfriendRoomContentView)
                }
            }

            override fun onCountChanged(count: Int) {
            }

            override fun onRankChanged(records: Int) {
            }

            override fun onBack() {
                // Only the room creator may close the room, and only after confirmation.
                if (!isRoomCreator()) {
                    return
                }
                confirmAction(CloseRoomAction(this@GirlfriendRoomContentView))
            }
        })
        findViewById<RoomUserInfoView>(R.id.userInfoView).getSendGiftView()?.apply {
            // This path sends with empty account and key strings and does no on-mic check, unlike
            // the panel below.
            setOnGirlFriendClick { memberID, giftId, count, view ->
                mPresenter?.sendGift("", "", mRoomID, giftId, count, memberID, view)
            }
        }
        findViewById<SendGiftView>( R.id.sg_send_gift ).setOnClickListener { onSendGiftClick(it) }
        // Gifts from this panel only go to members in the online list. Otherwise a toast is shown
        // and the panel handler runs again.
        findViewById<SendGiftView>( R.id.sg_send_gift ).setOnGirlFriendClick { memberID, giftId, count, view ->
            var isOnMic = false
            // Requires room data and its online member list to be loaded; the !! throws if either
            // is null. A recipient counts as on mic when any entry's member ID matches, and the
            // loop checks every entry.
            for (item in mRoomData?.onlineMemberList!!) {
                if (item.member?.userID == memberID) {
                    isOnMic = true
                }
            }
            // The send or refusal is posted to run on a later pass of the UI thread, after this
            // callback returns.
            post {
                if (isOnMic) {
                    val userBO = UserRepository.getUserCopy()
                    val userKey = userBO?.userKey
                    // If the current user has no key, nothing is sent and no message is shown.
                    if (userKey != null) {
                        mPresenter?.sendGift(
                            UserRepository.removeKeyPrefix(mAccount),
                            userKey, mRoomID, giftId, count, memberID, view)
                    }
                } else {
                    ToastUtils.showShort(MainApplication.getApp().getString(R.string.str_this_user_is_not_on_mic_cannot_send_gift))
                    openGiftPanel(this@GirlfriendRoomContentView)
                }
            }
        }
        findViewById<SVGAImageView>(R.id.svg_gift_friend).setOnClickListener { onGiftFriendClick(it) }
        // A tap on the blank area calls a panel's handler only for a panel that is showing, so
        // hidden panels are left alone.
        ClickUtils.setClickListener(findViewById<View>(R.id.view_blank)) {
            if (findViewById<SendGiftView>(R.id.sg_send_gift).isShowing()) {
                openGiftPanel(this@GirlfriendRoomContentView)
            }
            if (findViewById<SendMemberWineView>(R.id.send_wine_view).isPanelShowing()) {
                showWineSendPanel(this@GirlfriendRoomContentView)
            }
        }
        findViewById<LinearLayout>(R.id.ll_guide)?.apply {
            ClickUtils.setClickListener(this) {
                this@GirlfriendRoomContentView.findViewById<LinearLayout>(R.id.ll_guide)?.apply {
                    setVisibility(View.GONE)
                }
            }
        }
        findViewById<MusicFloatView>(R.id.music_float_view)?.setMIMusicFloatContact(object : RoomActionCallback{
            override fun onAction() {
                // Room info and the creator flag are set before the page opens, so it reflects the
                // current role.
                findViewById<ListenMusicView>(R.id.listen_music_view).setRoomInfo(isRoomCreator(), mRoomData?.friendRoomInfo )
                findViewById<ListenMusicView>(R.id.listen_music_view).showPageAt()
            }

        })
        ClickUtils.setClickListener(findViewById<BLConstraintLayout>( R.id.bcl_open_ktv_music )){
            toggleKtv(this@GirlfriendRoomContentView)
        }
        findViewById<RoomKTVView>(R.id.ktv_view).setOnCallback(object : RoomKTVView.Callback{
            override fun onAvatarClick(strUserId: String) {
                showUserInfo(strUserId)
            }

            override fun onChooseSong() {
                findViewById<ListenMusicView>( R.id.ktv_music_view ).showPageAt()
            }

            override fun onClose() {
                onCloseKaraokeClicked(this@GirlfriendRoomContentView)
            }

            override fun onSelected() {
                // Opens page 1 directly, while choosing a song uses the default page.
                findViewById<ListenMusicView>(R.id.ktv_music_view).showPageAt(1)
            }

            override fun onTuning() {
                findViewById<ToneTuningView>(R.id.tone_tuning_view).show()
            }
        })
        findViewById<SendMemberWineView>(R.id.send_wine_view)?.apply {
            setOnSendClick { userId, nickName, count ->
                userId.toIntOrNull()?.let {
                    // Wine can be sent only while the local user is online. Otherwise a toast is
                    // shown and the wine panel handler runs again.
                    if (isSelfOnline()) {
                        forwardRoomEvent(this@GirlfriendRoomContentView, it, nickName, count)
                    } else {
                        ToastUtils.showShort(MainApplication.getApp().getString(R.string.str_wine_can_not_send_wine))
                        showWineSendPanel(this@GirlfriendRoomContentView)
                    }
                }
            }
        }
        // Both music views report to the same handler: true means hidden, false means shown.
        findViewById<ListenMusicView>(R.id.listen_music_view)?.apply {
            setMIListenMusic(object : ListenMusicView.VisibilityListener{
                override fun hide() {
                    onMusicPanelVisibilityChanged(this@GirlfriendRoomContentView, true)
                }

                override fun show() {
                    onMusicPanelVisibilityChanged(this@GirlfriendRoomContentView, false)
                }
            })
        }
        findViewById<ListenMusicView>(R.id.ktv_music_view)?.apply {
            setMIListenMusic(object : ListenMusicView.VisibilityListener{
                override fun hide() {
                    onMusicPanelVisibilityChanged(this@GirlfriendRoomContentView, true)
                }

                override fun show() {
                    onMusicPanelVisibilityChanged(this@GirlfriendRoomContentView, false)
                }
            })
        }
    }

}
