/*
 * Runs the whole dating-room screen as one ConstraintLayout. It inflates the room layout and keeps
 * the room's state in roomData. dispatchRoomMessages sorts chat-room tip messages by their "type"
 * extension and hands each to a handler that updates roomData and child views: the video group,
 * KTV view, music panels, title bar and income view. Server work goes through
 * GirlfriendRoomPresenter, whose results return through public methods such as bindRoomData and
 * updateMemberInfo. The constructor inflates, wires listeners, loads or binds the room and starts
 * the gift ticker. bindActivity must follow, because most popups and the setup in bindRoomData
 * return early without an activity.
 */
package com.sellelin.destiny.module.girlfriend.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.ViewIds
import app.chat.messages.ChatListAdapter
import app.helper.UserRepository
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.VibrateUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.bean.AudienceEnterBO
import com.sellelin.destiny.module.chat.bean.EnterDecorationBO
import com.sellelin.destiny.module.chat.effect.ChatGiftPopPresenter
import com.sellelin.destiny.module.chat.effect.EnterDecorationPlayer
import com.sellelin.destiny.module.chat.effect.EnterEffectPlayer
import com.sellelin.destiny.module.chat.widget.GiftPopAnimationView
import com.sellelin.destiny.module.chat.widget.SendGiftView
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomApplyManager
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow
import com.sellelin.destiny.module.girlfriend.bean.DeskListBO
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.girlfriend.bean.RoomApplyBean
import com.sellelin.destiny.module.girlfriend.invite.ShakeDetector
import com.sellelin.destiny.module.girlfriend.presenter.GirlfriendRoomPresenter
import com.sellelin.destiny.module.mine.activity.ChargeActivity
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.utils.MmkvStore
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.opensource.svgaplayer.SVGAImageView
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import org.libpag.PAGView
import android.Manifest
import app.analytics.event.DatingRoomEvents
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO
import com.sellelin.destiny.module.girlfriend.bean.KTVInfoBO
import com.sellelin.destiny.module.room.view.ktv.RoomKTVView
import com.noober.background.view.BLConstraintLayout
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.module.girlfriend.bean.MusicOperateBO
import com.sellelin.destiny.module.girlfriend.bean.RoomApplyType
import com.sellelin.destiny.module.girlfriend.invite.KtvMusicManager
import com.sellelin.destiny.module.girlfriend.music.ToneTuningView
import com.sellelin.destiny.view.userInfo.RoomUserInfoView
import kotlinx.coroutines.launch
import java.util.ArrayList
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.helper.ConfigHelper
import com.blankj.utilcode.util.SizeUtils
import com.sellelin.destiny.helper.bean.GiftInfoBean
import com.sellelin.destiny.module.girlfriend.invite.InvitePopUtils
import com.sellelin.destiny.rtc.RtcManager
import com.noober.background.view.BLFrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.sellelin.destiny.module.girlfriend.roomrtc.GirlfriendRoomRtcControl
import com.sellelin.destiny.nim.viewholder.GirlFriendAlertViewHolder
import com.sellelin.destiny.nim.viewholder.GirlFriendCreatorAlertViewHolder
import com.sellelin.destiny.nim.viewholder.GirlFriendFollowAlertViewHolder
import com.sellelin.destiny.nim.viewholder.GirlFriendGiftViewHolder
import com.sellelin.destiny.nim.viewholder.GirlFriendInviteMemberViewHolder
import com.sellelin.destiny.nim.viewholder.GirlFriendOnlineViewHolder
import com.sellelin.destiny.nim.viewholder.GirlFriendTextViewHolder
import com.sellelin.destiny.nim.viewholder.GirlFriendUnKnowViewHolder
import com.netease.nim.uikit.business.session.module.Container
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import app.chat.messages.ChatContact
import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator
import kotlinx.coroutines.MainScope
import org.libpag.PAGFile
import com.sellelin.destiny.module.girlfriend.ChooseFriendActivity
import com.sellelin.destiny.module.userhome.activity.ReportActivity
import com.ixveno.baselibrary.common.ClickUtils
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomApplyActivity
import com.sellelin.destiny.module.girlfriend.SpellTableApplyListActivity
import app.analytics.event.PaymentEvents
import kotlinx.coroutines.channels.ticker
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nim.uikit.support.permission.MPermission
import android.text.TextUtils
import com.sellelin.destiny.module.chat.bean.SuperLikeReturn
import com.sellelin.destiny.module.girlfriend.bean.ApplyBean
import com.sellelin.destiny.module.main.widget.ShareRoomPopup
import com.sellelin.destiny.nim.attachment.GiftMemberBO
import com.sellelin.destiny.nim.attachment.GiftUserInfo
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.view.userInfo.UserInfoView
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager
import com.sellelin.destiny.module.girlfriend.bean.UpdateIncomeBO
import org.json.JSONException
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import app.analytics.event.SocialEvents
import com.sellelin.destiny.module.girlfriend.invite.SpellTableHelper
import com.sellelin.destiny.utils.TouchHitTester
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia
import android.view.ViewGroup
import android.view.WindowManager
import app.chat.message.util.MessageManager
import com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean
import com.sellelin.destiny.module.girlfriend.bean.RoomMemberInfoBean
import com.sellelin.destiny.module.room.bean.KTVMusicSEIBean
import com.sellelin.destiny.utils.SpamChecker
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomService

/**
 * 闺蜜/交友房内容视图
 */
@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView @JvmOverloads constructor(
    context: Context,
    var mRoomID: String,
    private var roomData: EnterGirlFriendBean?,
    entryWay: String
) : ConstraintLayout(context), LoadingView, ModuleProxy {

    /**
     * Holds the coroutine that showEnterLoading launches on mMainScope; stopLoading cancels it
     * along with the spinner animation.
     */
    private var countdownJob: Job? = null
    /**
     * The buy-wine reminder loop started by startBuyWineJob; cancelWineJobs cancels it together
     * with videoChannel.
     */
    private var buyWineJob: Job? = null
    /**
     * Ticker that drives giftAnimateJob once every delayMs; cancelGiftJobs cancels both before a
     * new one is made.
     */
    private var eventChannel: ReceiveChannel<Unit>? = null
    /**
     * Ticker read by buyWineJob; startBuyWineJob cancels the old one and creates a new one on each
     * start.
     */
    private var videoChannel: ReceiveChannel<Unit>? = null

    /**
     * Read only by the close-room notice in dispatchRoomMessages; no method in this class sets it.
     */
    private var isGiftShown: Boolean = false
    private var animationStep: Int = 1
    private var giftAnimateJob: Job? = null


    private var diceState = 0
    /**
     * Guard for sendDrinkProgress. It is true from the request until the presenter's callback, so
     * a second tap in between sends nothing.
     */
    private var drinkRequested = false
    /**
     * Set when a dice fetch starts, from the seat callback or from a shake. onShake does nothing
     * while it is true; only setGuideShown clears it.
     */
    private var guideShown = false
    /**
     * True while rtcCustomMsg waits for song details. Further SEI messages carrying a new song ID
     * start no second fetch until the callback clears it.
     */
    private var ktvInfoFetching = false
    /**
     * Waiting-for-approval flag, also reached as mIsApplyWaiting. markApplied sets it.
     * handleMicUserIds, handleOnlineApplyResult and handleOnlineMemberMessage clear it. While set,
     * applyOnlineSeat only shows a toast, and exitRoom reports its value.
     */
    private var hasApplied = false
    private var hasApplied2 = false
    /**
     * Guard for the wine-sending sendGift overload; the presenter callback clears it, so only one
     * send request is in flight at a time.
     */
    private var hasSentGift = false
    /**
     * Set by applyOnlineSeat just before the apply request, after which repeat taps return at
     * once. This class never clears it itself; mIsApply is the public handle to it.
     */
    private var applyingOnline = false

    /**
     * setWingmanSeatClickable clears it for 2000 ms. The shake guide in the seat callback
     * onMessage is shown only while it is true.
     */
    private var isActive = true
    /**
     * Starts true. exitRoom and onDestroy clear it. While true, back runs checkPermissionAndExit
     * and refreshIfRoomOnTop schedules a permission retry; afterwards back only finishes the
     * activity.
     */
    private var isEnterPending = true

    /**
     * Created once in bindRoomData with onShake as its listener. It is registered on every bind
     * and paused in releaseRtc.
     */
    private var mDiceGame: ShakeDetector? = null

    /**
     * Holds the current user's account from UserRepository.getAccount, not a room ID. sendGift
     * strips its prefix with removeKeyPrefix before sending.
     */
    private var roomId2: String = ""
    /**
     * Time bindRoomData last bound the room; exitRoom reports the seconds since then as the stay
     * length.
     */
    private var lastRequestTime = 0L
    /**
     * 3 * 60 * 1000 = 180000 ms. It is the buy-wine ticker's period and first delay, and
     * WINE_POP_TIME exposes it.
     */
    private val lastClickTimeMillis = 3 * 60 * 1000L
    /**
     * Time the user took a seat, set on joining or in bindRoomData when already seated.
     * reportRoomStats and the leave-seat event measure seated seconds from it.
     */
    private var applyTime = 0L

    /**
     * onDestroy sets it to null, after which every presenter?. call in this class does nothing.
     */
    private var presenter: GirlfriendRoomPresenter? = GirlfriendRoomPresenter()
    /**
     * 8000 ms between bottom-bar gift animations; GIFT_ANIMATION_TIME exposes it.
     */
    private val delayMs = 8000L
    /**
     * Set by setAttached and also reached as joinRtc. When false, checkPermissionAndExit leaves
     * without the floating-window check, and a creator's back press does nothing.
     */
    private var attached = false

    /**
     * Set true only by handleCloseRoomMessage. dispatchTouchEvent hides input panels only while it
     * is true, and exitRoom reports it.
     */
    private var hasEntered: Boolean = false
    /**
     * Built in setupChatPanels, which refreshRoomState(true) calls, so it is null until then and
     * every use goes through ?.
     */
    var mMessagePanel: ChatListAdapter? = null
        private set

    private var inputPanel: InputPanel? = null
    /**
     * The entry way passed to the constructor. isInviteRoomType tests it, and the enter, leave and
     * stats events report it.
     */
    private val mRoomTag : String
    /**
     * Supplies mRtcControl on first use.
     */
    private val giftLazy = lazy(FriendRoomStateProvider)
    /**
     * Supplies mMainScope on first use; showEnterLoading and startBuyWineJob launch on it.
     */
    private val lazyAnimHelper: Lazy<CoroutineScope> = lazy(CoroutineScopeProvider)
    private var mWealthLevel: Int = 0
    /**
     * Read per user from MmkvStore at construction, so a mic block survives reopening the room.
     * handleBlockMessage writes it; clearBlockStates resets it on exit.
     */
    private var hasBlockMic = MmkvStore.getBoolean(
        UserRepository.userId,
        "MMKV_GIRL_FRIEND_HAS_BLOCK_MIC",
        false
    )
    /**
     * The video counterpart of hasBlockMic, stored under its own MmkvStore key and reset by the
     * same clearBlockStates.
     */
    private var hasBlockVideo = MmkvStore.getBoolean(
        UserRepository.userId,
        "MMKV_GIRL_FRIEND_HAS_BLOCK_VIDEO",
        false
    )
    /**
     * bindRoomData fills this and lastMessageText from the user's extended info, with the
     * nameplate URL and the avatar mark URL. sendMessage attaches both to every outgoing text.
     */
    private var mNobleLevel: String = ""
    private var lastMessageText: String = ""

    private var activity: GirlfriendRoomActivity? = null


    /**
     * The buy-wine popup. showDrinkWinePopup checks it so the 3-minute ticker never stacks a
     * second copy; clearState dismisses it.
     */
    private var dialog: ConfirmPopup? = null
    /**
     * Float-window tip built by showFloatViewTip. Each showing dismisses the old popup and builds
     * a new one; onResume and clearState dismiss it.
     */
    private var mPopupWindow: ConfirmPopup? = null

    /**
     * The last scheduled permission check, from onPause, refreshIfRoomOnTop or the 5-second retry.
     * onResume and clearState remove it.
     */
    private var pendingTask: Runnable? = null
    private var isGiftShown2: Boolean = false

    /**
     * The gift PAG file, loaded on first use; startGiftAnimate and playGiftAnimation set it on the
     * bottom bar's pag_gift view.
     */
    private val lazyDecorationHelper: Lazy<PAGFile> =
        lazy(GiftButtonPagLoader)

    /**
     * Looks up its views through parent.parent. It must first be read only after this view sits
     * two levels deep under a layout holding gp_gift_pop, or the lookup fails.
     */
    private val chatGiftHelper by lazy {
        val giftBanner =
            (parent.parent as View).findViewById<GiftPopAnimationView>(R.id.gp_gift_pop)
        val giftSvg = (parent.parent as View).findViewById<SVGAImageView>(R.id.svg_gift_friend)
        ChatGiftPopPresenter(giftBanner, giftSvg)
    }

    /**
     * Same grandparent lookup as chatGiftHelper, for the enter-effect SVGA view;
     * handleAudienceEnter and bindRoomData queue effects on it.
     */
    private val mAudienceEnterHelper by lazy {
        val svgView =
            (parent.parent as View).findViewById<SVGAImageView>(R.id.svgEnterAnim)
        EnterEffectPlayer(svgView)
    }

    /**
     * Same grandparent lookup, for the entry decoration PAG view; entries are queued when the
     * floating window is not showing.
     */
    private val mEnterDecorationHelper by lazy {
        val pagView =
            (parent.parent as View).findViewById<PAGView>(R.id.pag_decoration_view)
        EnterDecorationPlayer(pagView)
    }

    /**
     * Built from pagKtv on first use. setKtvBackground moves it in and out of fl_ktv.
     */
    private val lazyPagView: Lazy<PAGView> = lazy { PAGView(MainApplication.appContext()).apply { setFile(pagKtv); setRepeatCount(-1) } }

    /**
     * Supplies pagKtv, the file played behind the room in KTV mode.
     */
    private val inviteLazy =lazy(KtvBackgroundPagLoader)

    /**
     * Reported by reportRoomStats and the leave-seat event; handleSuperLikeReturn sets it true.
     */
    private var cameraEnabled: Boolean = true

    // ---- fields that the other pieces add ----
    private var isRoomReady = false

    private var showBannerView: Boolean = false
    private var isReleased = false
    private var roomTitle: String? = null
    private var sourceTag: String? = null

    private var lastText: String? = null
    private var hasLoaded = false
    private var mIsTextAdd: Boolean = false
    private var mType: String = ""
    private var mIsReadyEmit = false

    private var mChatToUserId: String = ""

    private var mIsInRoom = false

    private var mIsMicOpen = false
    private var mIsSpeakerOn = false
    private var mIsOnDesk = false
    private var mIsCreator = false
    private var mIsFollowed = false
    private var mFirstTickerJob: Job? = null
    private var mFirstTicker: ReceiveChannel<Unit>? = null
    private var mSecondTickerJob: Job? = null
    private var mSecondTicker: ReceiveChannel<Unit>? = null
    private var mConfirmPopup: ConfirmPopup? = null
    private var mCurrentDeskNo = 0
    private var mIsSendGiftPlaying = false
    private var mIsKtvPlaying = false
    private var mIsReleased = false
    private var pendingExit: Boolean = false
    private var eventFlow: ReceiveChannel<Unit>? = null

    private var isRequestDrinkState = false
    private var mGiftAnimateJob: Job? = null
    private var mEventFlow: ReceiveChannel<Unit>? = null
    private var mIsGiftAnim: Boolean = false
    private var mMusicPanelHidden: Boolean = true
    private var isFirstEnter: Boolean = false
    private var isAttached = false
    private var hasGuided = false
    private var mPendingRunnable: Runnable? = null
    private var mCount: Int = 0
    private var giftPlaying = false

    private var needsRefresh = false
    private var lastRoomId: String? = null

    var pageNum = 0
        private set

    /**
     * The version of the last desk list applied with checkVersion. Lists with a lower version are
     * dropped in updateOnlineMembers.
     */
    var mVersion = 0
        private set

    // ---- one state under the several names that the pieces use for it ----
    var mActivity: GirlfriendRoomActivity?
        get() = activity
        set(value) { activity = value }
    /**
     * These properties and the ones below store nothing of their own. Each reads and writes the
     * backing field named in its accessor, so a write through either name is seen by both.
     */
    var mPresenter: GirlfriendRoomPresenter?
        get() = presenter
        set(value) { presenter = value }
    var mRoomData: EnterGirlFriendBean?
        get() = roomData
        set(value) { roomData = value }
    private val mData: EnterGirlFriendBean?
        get() = roomData
    private val mRoomId: String
        get() = mRoomID
    private val roomId: String
        get() = mRoomID
    /** The current user's IM account, set in initView. */
    var mAccount: String
        get() = roomId2
        set(value) { roomId2 = value }
    private var mInputPanel: InputPanel?
        get() = inputPanel
        set(value) { inputPanel = value }
    /**
     * The public name for hasApplied.
     */
    var mIsApplyWaiting: Boolean
        get() = hasApplied
        set(value) { hasApplied = value }
    var mIsApply: Boolean
        get() = applyingOnline
        set(value) { applyingOnline = value }
    /**
     * The public name for attached; setAttached writes the same field.
     */
    var joinRtc: Boolean
        get() = attached
        set(value) { attached = value }
    var blockMic: Boolean
        get() = hasBlockMic
        set(value) { hasBlockMic = value }
    var blockVideo: Boolean
        get() = hasBlockVideo
        set(value) { hasBlockVideo = value }
    private val hasBlockAudio: Boolean
        get() = hasBlockMic
    private val mChatGiftHelper: ChatGiftPopPresenter
        get() = chatGiftHelper
    /**
     * The RTC control made by giftLazy; refreshRoomState enters through it, and
     * handleCloseRoomMessage and onDestroy leave through it.
     */
    private val mRtcControl: GirlfriendRoomRtcControl
        get() = giftLazy.value
    private val mMainScope: CoroutineScope
        get() = lazyAnimHelper.value
    private val pagSendGift: PAGFile
        get() = lazyDecorationHelper.value
    private val pagKtv: PAGFile
        get() = inviteLazy.value
    private val pag: PAGView
        get() = lazyPagView.value
    /**
     * Read-only views of delayMs (8000) and lastClickTimeMillis (180000).
     */
    val GIFT_ANIMATION_TIME: Long
        get() = delayMs
    val WINE_POP_TIME: Long
        get() = lastClickTimeMillis

    /**
     * Order matters. mRoomTag is set before anything reads it, and initView inflates the layout
     * before setupViews looks up child views. loadRoomData may start loading through mMainScope,
     * and startGiftAnimate needs the inflated bottom bar.
     */
    init {
        mRoomTag = entryWay
        initView()
        setupViews()
        loadRoomData()
        startGiftAnimate()
    }

    /**
     * Handles type "1050". "userIDs" is a comma list; for "12,34" with current user 34, the split
     * gives ["12","34"] and the waiting flag is cleared.
     */
    private fun handleMicUserIds(message: ChatRoomMessage) {
        val userIds : String? = message.remoteExtension?.get("userIDs")?.toString()
        if (userIds == null) return
        val list = userIds.split(",")
        if (list.contains(UserRepository.userId)) {
            hasApplied = false
        }
    }

    private fun onRoomRefresh() {
        adjustMessageLayout()
    }

    /**
     * Fits the message list between the lowest visible view above it (video cards, KTV view,
     * open-KTV button) and the bottom action bar; called again whenever one of them shows or hides.
     */
    fun adjustMessageLayout() {
        val list = findViewById<View>(R.id.layout_messageListView1) ?: return
        // Takes the lowest bottom among the visible views above the list, or 0 when none is
        // visible. Example: video group bottom 600, KTV view gone, open-KTV button bottom 700
        // gives top 700.
        val top = listOf(R.id.video_group_view, R.id.ktv_view, R.id.bcl_open_ktv_music)
            .mapNotNull { findViewById<View>(it) }.filter { it.isVisible }.maxOfOrNull { it.bottom } ?: 0
        // With the bottom bar top at 1800 and top 700, the list height becomes 1100. Without the
        // bar, the view's own height is the lower bound.
        val bottom = findViewById<View>(R.id.bottomActionView)?.top ?: height
        val params = list.layoutParams ?: return
        // A negative difference, when the views overlap, is clamped to 0 so the list collapses.
        params.height = (bottom - top).coerceAtLeast(0)
        list.layoutParams = params
    }

   /**
    * Handles type "1048". Only the creator records the apply in GirlfriendRoomApplyManager and
    * gets a one-second vibration.
    */
   private fun handleRoomApply(message: ChatRoomMessage) {
        if (!isRoomCreator()) return
        val bean = RoomApplyBean.getDataByMessage(message)
        GirlfriendRoomApplyManager.addApply(bean)
        VibrateUtils.vibrate(1000L)
    }

    /**
     * Cancels any running slide first, so a quick show then hide do not fight. Target 0 shows the
     * panel; its height moves it off the bottom.
     */
    private fun animateSendGift(targetY: Int, duration: Long = 300L) {
        val sendGiftView = findViewById<SendGiftView>(ViewIds.sg_send_gift)
        sendGiftView.animate().cancel()
        sendGiftView.animate().translationY(targetY.toFloat()).setDuration(duration).start()
    }

    /**
     * Handles type "100". A message without "applyRecordID" is ignored; otherwise the matching
     * apply is dropped from the manager.
     */
    private fun handleApplyRecord(message: ChatRoomMessage) {
        val applyRecordID = message.remoteExtension?.get("applyRecordID")?.toString() ?: return
        GirlfriendRoomApplyManager.removeApplyByRecordId(applyRecordID)
    }

    /**
     * Handles type "1026". userID, version, operateType and deskList must all be present and
     * parse, or the method returns before changing anything.
     */
    private fun handleDiceGame(message: ChatRoomMessage) {
        val userID : Int = message.remoteExtension["userID"]?.toString()?.toIntOrNull() ?: return
        val version : Int = message.remoteExtension["version"]?.toString()?.toIntOrNull() ?: return
        val operateType: Int =
            message.remoteExtension?.get("operateType")?.toString()?.toIntOrNull() ?: return
        val list: List<DeskListBO?>? =
            if (message.remoteExtension.containsKey("deskList")) {
                val json2 = GsonUtils.toJson(message.remoteExtension["deskList"])
                JsonUtils.fromJsonList(json2, DeskListBO::class.java)
            } else {
                return
            }
        // JsonUtils may return a list that is not an ArrayList; the cast then gives null and the
        // desk list is not applied.
        val deskList = list as? ArrayList<DeskListBO?>
        when (operateType) {

            1 -> {
                roomData?.friendRoomInfo?.isOpenDiceGame = true
                findViewById<RoomVideoViewGroup>(ViewIds.video_group_view)?.setWineTableEnabled()
            }

            7 -> {
                roomData?.friendRoomInfo?.isOpenDiceGame = false
                findViewById<RoomVideoViewGroup>(ViewIds.video_group_view)?.setWineTableFlag()
            }
        }
        // Applies the desk list with a version check, except for operateType 5 sent by the current
        // user.
        if (operateType != 5 || UserRepository.userId != userID.toString()) {
            if (deskList != null) {
                updateOnlineMembers(deskList, userID, version, false, true)
            }
        }
        if (roomData?.friendRoomInfo?.isOpenDiceGame == true) {
        }
        when (operateType) {
            4 -> {
                findViewById<RoomVideoViewGroup>(ViewIds.video_group_view)?.refreshWineTable()
            }

            6 -> {
                findViewById<RoomVideoViewGroup>(ViewIds.video_group_view)?.refreshWineTable()
            }

            7 -> {
                ToastUtils.showShort(MainApplication.appContext().getString(R.string.str_dice_game_is_finish))
            }
        }
    }
    
    /**
     * Counterpart of animateSendGift for the send-wine panel; showWinePanel passes the panel
     * height to slide it away.
     */
    internal fun animateSendWine(targetY: Int, duration: Long = 300L) {
        val sendWineView = findViewById<SendMemberWineView>(ViewIds.send_wine_view)
        sendWineView.animate().cancel()
        sendWineView.animate().translationY(targetY.toFloat()).setDuration(duration).start()
    }

    /**
     * Handles type "1043". Effects are queued only while RoomFloatingWindow is not showing.
     * AudienceEnterBO gets avatar, nickname, level (1 if null), enterTip and enterBackGroundUrl,
     * in that order.
     */
    private fun handleAudienceEnter(message: ChatRoomMessage) {
        val userInfo =JsonUtils.fromJson2(JsonUtils.toJson5(message.remoteExtension?.get("userInfo")), RoomMemberBO::class.java)
        val enterBackGroundUrl = userInfo?.enterBackGroundUrl
        if (!enterBackGroundUrl.isNullOrEmpty() && !RoomFloatingWindow.isShowing()) {
            val userId = userInfo?.avatar ?: ""
            val name = userInfo?.nickname ?: ""
            val backgroundId = userInfo?.level ?: 1
            val backgroundUrl = userInfo?.enterTip
            val greetingText =  userInfo?.enterBackGroundUrl
            mAudienceEnterHelper.enqueue(AudienceEnterBO(userId, name, backgroundId, backgroundUrl, greetingText))
        }
        val enterDecorationUrl = userInfo?.enterDecorationUrl
        if (!enterDecorationUrl.isNullOrEmpty() && !RoomFloatingWindow.isShowing()) {
            val backgroundUrl =  userInfo?.enterDecorationUrl
            mEnterDecorationHelper.enqueue(EnterDecorationBO(backgroundUrl))
        }
    }

    /**
     * Handles type "1044". Both "userInfo" and "audienceCount" are required, and updates about the
     * creator are ignored. A known audience member gets the new roseCount, and an unknown one is
     * appended.
     */
    private fun handleAudienceUpdate(message: ChatRoomMessage) {
        if (!message.remoteExtension.containsKey("userInfo") || !message.remoteExtension.containsKey("audienceCount")) return
        val map = message.remoteExtension
        val userInfo = JsonUtils.fromJson2(JsonUtils.toJson5(map["userInfo"]), RoomMemberBO::class.java) ?: return
        if (userInfo.userID == roomData?.friendRoomInfo?.creatorInfo?.userID) return
        // audienceCount goes through toString().toInt(), so the value must be a whole number.
        val audienceCount = map["audienceCount"].toString().toInt()
        val audienceList = roomData?.audienceList
        if (audienceList != null) {
            val found = audienceList.firstOrNull { it.userID == userInfo.userID }
            if (found != null) {
                found?.roseCount =  userInfo.roseCount
            } else {
                (roomData?.audienceList as? ArrayList<RoomMemberBO>)?.add(userInfo)
            }
        } else {
            roomData?.audienceList = ArrayList<RoomMemberBO>()
            (roomData?.audienceList as? ArrayList<RoomMemberBO>)?.add(userInfo)
        }
        roomData?.audienceNum =  audienceCount
        roomData?.let { findViewById<RoomTitleView>(ViewIds.title_view)?.bindRoomInfo(it, true) }
    }

    /**
     * Reached from type "1034" for non-creators. It drops the user's pending apply, rebuilds
     * audienceList without them and rebinds the title.
     */
    private fun handleAudienceLeave(message: ChatRoomMessage) {
        if (!message.remoteExtension.containsKey("userInfo")) return
        val map = message.remoteExtension
        val userInfo = JsonUtils.fromJson2(JsonUtils.toJson5(map["userInfo"]), RoomMemberBO::class.java) ?: return
        GirlfriendRoomApplyManager.removeApplyByUserId(userInfo.userID)
        val newList = ArrayList<RoomMemberBO>()
        roomData?.audienceList?.forEach {
            if (it.userID != userInfo.userID) {
                newList.add(it)
            }
        }
        roomData?.audienceList = newList
        // Decrements the count without going below zero: 3 becomes 2, 1 becomes 0, and 0 would be
        // -1 so it is stored as 0.
        val audienceCount = (roomData?.audienceNum ?: 0) - 1
        roomData?.audienceNum = if (audienceCount <= 0) 0 else audienceCount
        roomData?.let { findViewById<RoomTitleView>(ViewIds.title_view)?.bindRoomInfo(it, true) }
    }

    /**
     * Opens the charge page; showSendGiftError calls it 1 s after the not-enough-roses toast.
     */
    private fun openRechargeForGift() {
        ChargeActivity.companion.start(null, "\u95fa\u871c\u7ea6\u4f1a\u9001\u793c")
    }

    // ---- from GirlfriendRoomContentView.2.kt ----



    // ==================== KTV点歌 ====================

    /** 处理 KTV 操作消息 */
    private fun handleKTVOperate(message: ChatRoomMessage) {
        "handleKTVOperate: ${message.remoteExtension}"
        // Handles type "1047" after dispatchRoomMessages has shown its text, if any. operateType
        // is required; 2 closes KTV, 3 updates the song card without resetting playback, and 6 or
        // 7 open KTV mode.
        val operateType = message.remoteExtension?.get("operateType")?.toString()?.toIntOrNull() ?: return
        val msg = message.remoteExtension?.get("message")?.toString()
        // The !! assumes remoteExtension is present; dispatchRoomMessages only routes messages
        // whose extension holds "type".
        val musicInfo = JsonUtils.fromJson(JsonUtils.toJson(message.remoteExtension!!["musicInfo"]),ChooseSongBO::class.java)
        val userInfo = JsonUtils.fromJson(JsonUtils.toJson(message.remoteExtension!!["userInfo"]),RoomMemberBO::class.java)

        when (operateType) {
            2 -> closeKtv()
            3 -> updateKtvMusicView(musicInfo, userInfo, true)
            6, 7 -> if (musicInfo != null && userInfo != null) openKtvMode(musicInfo, userInfo, false)
        }
    }

    // ==================== 踢出消息处理 ====================

    /** 处理踢出消息 (kickType) */
    private fun handleKickMessage(message: ChatRoomMessage) {
        // Handles type "1029". Only the target user acts. onRoomExit runs before showAction is
        // read, so the user leaves even when no toast follows; kickType defaults to 1.
        val targetUserID = message.remoteExtension?.get("targetUserID")?.toString() ?: return
        val kickType = message.remoteExtension?.get("kickType")?.toString()?.toIntOrNull() ?: 1

        // 只有当前用户被踢才显示弹窗
        if (targetUserID != UserRepository.getUserId()) return
        // 强制退出房间
        onRoomExit(true)
        findViewById<ActualIncomeView>(R.id.actualIncomeView).visibility = View.GONE // 关闭实时收益弹窗
        // 检查 showAction
        if (message.remoteExtension?.get("showAction")?.toString()?.toBoolean() != true) return

        // 根据踢出类型显示不同提示
        when(kickType) {
            1 -> {
                ToastUtils.showShort(R.string.str_kick_offline)
            }
            else -> {
                    if(roomData?.isMaleCreator() == true){
                        ToastUtils.showShort(MainApplication.application.getString(R.string.str_you_have_been_removed_from_the_speaking_list))
                    }else{
                        ToastUtils.showShort(R.string.str_kick_offline_by_guests)
                    }
            }
        }



    }



    /** 处理从房间移除消息 */
    private fun handleRemovedFromRoom(message: ChatRoomMessage) {
        // Handles type "1042". userID is required; the text falls back to a fixed string. The
        // popup goes on the top activity because exitRoom destroys this room view first.
        val userID = message.remoteExtension?.get("userID")?.toString() ?: return
        val messageText = message.remoteExtension?.get("message")?.toString()
            ?: MainApplication.application.getString(R.string.str_you_have_been_removed_from_the_room)

        // 只有当前用户被移除才显示弹窗
        if (userID != UserRepository.getUserId()) return

        // exitRoom with defaults only destroys the view; no leave event is sent.
        exitRoom()
        val topActivity = ActivityUtils.getTopActivity() ?: return
        // 显示提示弹窗
        ConfirmPopup(
            topActivity, true, null, null, null, null,
            messageText, null, null, null, null,
            null, null, null, null, true, null,
            MainApplication.application.getString(R.string.str_know), null, null, null, true, { },
            null, null
        ).showAtCenter()
    }

    // 打开充值页
    private fun openChargePage() {
        // Opens recharge after handleSuperLikeReturn's not-enough-roses toast.
        ChargeActivity.companion.start(null, "闺蜜约会送礼")
    }

    /**
     * Sends wine to a seated member. amount ≤ 0 is ignored, and hasSentGift blocks a second
     * request until the callback.
     */
    private fun sendGift(toId: Int, toNickname: String, amount: Int) {
        if (amount <= 0) return
        if (hasSentGift) return
        hasSentGift = true
        // The room ID is converted with toInt, so the room must have a numeric friendRoomID.
        presenter?.sendWine(toId,amount, (roomData?.friendRoomInfo?.friendRoomID ?: "").toInt()) {
            code: Boolean ->
            hasSentGift = false
            // Runs whatever the result: showWinePanel slides the wine panel down and resets it.
            // The analytics event is sent only on success.
            showWinePanel()
            if (code){
                DatingRoomEvents.instance.giveWine(
                    mRoomData?.friendRoomInfo?.friendRoomID ?: "",
                    mRoomData?.friendRoomInfo?.creatorInfo?.userID ?: "",
                    mRoomData?.friendRoomInfo?.creatorInfo?.nickname ?: "",
                    mRoomData?.girlFriendCount() ?: 0,
                    mRoomData?.boyOnlineCount() ?: 0,
                    UserRepository.getUserId().toInt(),
                    UserRepository.getUser()?.nickname ?: "",
                    toId,
                    toNickname,
                    amount
                )
            }
        }

    }

    // ==================== KTV 核心逻辑 ====================

    /** 根据房间的 KTV 信息初始化点歌视图 */
    private fun setupKtv(ktvInfo: KTVInfoBO?) {
        // The KTV view gets the creator flag first. Missing ktvInfo is replaced by an empty
        // KTVInfoBO, so later writes to isOpenKtv have an object to land on.
        findViewById<RoomKTVView>(R.id.ktv_view).creator = isRoomCreator()
        if (ktvInfo == null) {
            roomData?.friendRoomInfo?.ktvInfo = KTVInfoBO()
        }
        updateKtvView()
        // A song with a singer resumes. If the singer is this user, the presenter is asked to
        // changeMusic with type 2; otherwise KTV mode opens for the other singer. With no song,
        // the open-KTV button shows only for seated users.
        if (ktvInfo?.userInfo != null && ktvInfo.musicInfo != null) {
            if (ktvInfo.userInfo?.userID == UserRepository.getUserId()) {
                presenter?.changeMusic(roomId, ktvInfo.musicInfo?.musicID ?: "", 2)
            } else {
                openKtvMode(ktvInfo.musicInfo!!, ktvInfo.userInfo!!, true)
            }
        } else if (isSelfOnline()) {
            findViewById<BLConstraintLayout>(R.id.bcl_open_ktv_music).visibility = View.VISIBLE
        } else {
            findViewById<BLConstraintLayout>(R.id.bcl_open_ktv_music).visibility = View.GONE
        }
        // All three checks post adjustMessageLayout after layout, so bottoms are measured.
        // Together they post at least once: the button visible, the KTV view visible, or both
        // gone.
        if (findViewById<BLConstraintLayout>(R.id.bcl_open_ktv_music).visibility == View.VISIBLE) {
            findViewById<BLConstraintLayout>(R.id.bcl_open_ktv_music).post { adjustMessageLayout() }
        }
        if (findViewById<RoomKTVView>(R.id.ktv_view).visibility == View.VISIBLE) {
            findViewById<RoomKTVView>(R.id.ktv_view).post { adjustMessageLayout() }
        }
        if (findViewById<BLConstraintLayout>(R.id.bcl_open_ktv_music).visibility == View.GONE
            && findViewById<RoomKTVView>(R.id.ktv_view).visibility == View.GONE) {
            findViewById<BLConstraintLayout>(R.id.bcl_open_ktv_music).post { adjustMessageLayout() }
        }
    }

    /** 标题栏下移状态栏高度 */
    private fun fitTitleToStatusBar() {
        // Needs a bound activity; it moves the title bar down by the status bar height, as a top
        // margin.
        val activity = activity ?: return
        val statusBarHeight = ImmersionBar.getStatusBarHeight(activity)
        val params = findViewById<RoomTitleView>(R.id.title_view)?.layoutParams as? ConstraintLayout.LayoutParams
        params?.topMargin = statusBarHeight
        findViewById<RoomTitleView>(R.id.title_view)?.layoutParams = params
    }

    // ==================== 成员选择 ====================

    private fun showMemberSelector() {
        // Lists every member in AudiencePopupWindow; picking one opens that user's card through
        // clickAvatarShowPop.
        val activity = activity ?: return
        val friendRoomID = roomData?.friendRoomInfo?.friendRoomID ?: return
        val popup = AudiencePopupWindow(activity, friendRoomID) { userID ->
            clickAvatarShowPop(userID)
        }
        popup.showWithMembers(mRoomData?.getAllMembers() ?: arrayListOf())
    }
    
    /**
     * A pending apply only shows a toast. Without RECORD_AUDIO the permission is requested; on
     * grant the method calls itself with the same seat, and on denial a settings prompt appears.
     */
    private fun applyOnlineSeat(position: Int) {
        if (hasApplied) {
            ToastUtils.showShort(R.string.str_apply_online_success)
            return
        }
        // rationale calls again(false), so a rationale step does not request again; the callback
        // decides.
        val requiredPermission = arrayOf(Manifest.permission.RECORD_AUDIO)
        if (!PermissionUtils.isGranted(*requiredPermission)) {
            val b = PermissionUtils.permission(*requiredPermission)
            b.rationale { activity, shouldRequest ->
                shouldRequest.again(false)
            }
            b.callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                   applyOnlineSeat(position)
                }
                override fun onDenied() {
                    showPermissionDialog(MainApplication.application.getString(R.string.str_record_audio))

                }
            })
            b.request()
        }else{
            val friendRoomID = roomData?.friendRoomInfo?.friendRoomID ?: return
            // 防抖：正在申请中直接忽略，避免连续快速请求
            if (applyingOnline) return
            applyingOnline = true
            // The apply type depends on who runs the room and who applies. In a male-created room
            // a non-female user sends applyOnline type 2; a female user sends applyForSeat when no
            // guest sits, or type 1 otherwise. A female-created room mirrors this: female type 1,
            // others applyForSeat or type 2.
            if (roomData?.isMaleCreator() == true) {
                val user = UserRepository.getUser()
                if(user?.isFeMale == false){
                    presenter?.applyOnline(friendRoomID, 2, false, position, activity?.isOnlineByInvite() ?: false)
                } else if (roomData?.hasGuestOnline() == false) {
                    presenter?.applyForSeat(friendRoomID, position, activity?.isOnlineByInvite() ?: false)

                } else {
                    presenter?.applyOnline(friendRoomID, 1, false, position, activity?.isOnlineByInvite() ?: false)
                }
            } else {
                val user = UserRepository.getUser()
                if(user?.isFeMale == true){
                    presenter?.applyOnline(friendRoomID, 1, false, position, activity?.isOnlineByInvite() ?: false)
                } else if (roomData?.hasGuestOnline() == false) {
                    presenter?.applyForSeat(friendRoomID, position, activity?.isOnlineByInvite() ?: false)

                } else {
                    presenter?.applyOnline(friendRoomID, 2, false, position, activity?.isOnlineByInvite() ?: false)
                }
            }
        }
    }


    // ---- from GirlfriendRoomContentView.3.kt ----

    private fun showDrinkWinePopup() {
        // Fires from the 3-minute ticker. It does nothing unless the user is seated with zero
        // wine, an activity is bound and the popup is not already showing.
        if (!isSelfOnline()) return
        val cardNum = findMember(UserRepository.getUserId())?.wineCounts ?: 0F
        if (cardNum > 0F) {
            return
        }
        val context = activity ?: return
        if (dialog?.isShowing == true) {
            return
        }
        // Stored in dialog so the next tick sees it is showing. The confirm action runs
        // OpenCabinetAction to buy wine.
        dialog = ConfirmPopup(
            context, true, MainApplication.application.getString(R.string.str_drink_wine_to_happy), null, null, null,
            null, null, null, null, null,
            MainApplication.application.getString(R.string.str_can_drink_wine), ContextCompat.getColor(context, R.color.c_9896A0), null, null, true, null,
            MainApplication.application.getString(R.string.str_to_buy_wine), ContextCompat.getColor(context, R.color.c_app_color), null, null, true, { OpenCabinetAction.INSTANCE.invoke(null) },
            null, null
        )
        dialog?.showAtCenter()
    }

    /**
     * Used for the creator's close notice. exitRoom with defaults destroys the room view without
     * the leave event.
     */
    private fun exitRoomSilently() {
        exitRoom()
    }

    /**
     * The title names the action, close for the creator and quit for others; confirm calls
     * exitRoom with defaults.
     */
    private fun showQuitRoomDialog() {
        val context = activity ?: return
        val action: String = if (isRoomCreator()) {
            MainApplication.application.getString(R.string.str_close)
        } else {
            MainApplication.application.getString(R.string.str_quit)
        }
        val title = MainApplication.application.getString(R.string.str_are_you_sure_this_room, action)
        val cancelTxt = MainApplication.application.getString(R.string.str_cancel)
        val ensureText = MainApplication.application.getString(R.string.str_ensure)
        ConfirmPopup(
            context, true, title, null, null, null,
            null, null, null, null, null,
            cancelTxt, ContextCompat.getColor(context, R.color.c_161616), null, null, true, null,
            ensureText, ContextCompat.getColor(context, R.color.c_161616), null, null, true, { exitRoom() },
            null, null
        ).showAtCenter()
    }

    private fun handleNameMessage(msg: ChatRoomMessage) {
        if (msg.remoteExtension.containsKey("name")) {
            (msg.remoteExtension["name"]?.toString())?.let(this::updateRoomName)
        }
    }

    /**
     * Opens DiceSetPopup preset to number; the chosen value goes to rollDice, and
     * SetDiceNumberAction gets the same value for the result.
     */
    private fun showSeatOperateDialog(number: Int) {
        val activity = this.activity ?: return
        DiceSetPopup(activity) { value ->
            mPresenter?.rollDice(
                mRoomData?.friendRoomInfo?.friendRoomID ?: "",
                value,
                SetDiceNumberAction(this, value)
            )
        }.setNumber(number)
    }

    /**
     * True only when this user sits, isOpenAll is false and no dice numbers exist yet. A null
     * isOpenAll, or an empty seat list, gives false; onShake rolls only then.
     */
    private fun hasUnrevealedDice(): Boolean {
        val members = roomData?.onlineMemberList ?: return false
        for (member in members) {
            if (member.member?.userID == UserRepository.getUserId()) {
                val isOpenAll = member.member?.diceGameInfo?.takeIf { it != null }?.isOpenAll
                if (isOpenAll == false) {
                    val numbers = member.member?.diceGameInfo?.diceNumbers
                    if (numbers == null || numbers.isEmpty()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Handles type "1036". The list is applied without a version check, with userID 0 and version
     * 0.
     */
    private fun handleDeskListMessage(msg: ChatRoomMessage) {
        if (msg.remoteExtension.containsKey("deskList")) {
            (JsonUtils.fromJsonList(
                GsonUtils.toJson(msg.remoteExtension["deskList"]),
                DeskListBO::class.java
            ) as? ArrayList<DeskListBO>)?.let { dataList ->
                updateOnlineMembers(dataList, 0, 0, false, false)

                // When this user can switch to wingman and the male cards are full, a remove-apply
                // message for MALE_FRIEND is sent.
                if (mRoomData?.canSwitchWingMan(UserRepository.getUserId()) == true && mRoomData?.maleCardIsFull() == true) {
                    GirlfriendRoomApplyManager.sendRemoveApplyMessage(RoomApplyType.MALE_FRIEND)
                }
            }
        }
    }

    /**
     * Offers the two drink sizes: a whole bottle sends level 4 (100%), half sends level 3 (50%).
     */
    private fun showOperateMenu() {
        DrinkPopup(activity ?: return).apply {
            setCallback(object : GirlFriendRoomCallback {
                override fun onDrinkBottle() {
                    sendDrinkProgress(4)
                }

                override fun onDrinkHalf() {
                    sendDrinkProgress(3)
                }
            })
            showAtCenter()
        }
    }

    /**
     * Takes the user ID as an Int but passes it to updateFollowButton as a string; callers are the
     * follow and unfollow bus handlers.
     */
    private fun updateUserInfoView(conversationType: Int, hasNewInteraction: Boolean) {
        findViewById<RoomUserInfoView>(ViewIds.userInfoView)?.updateFollowButton(
            conversationType.toString(),
            hasNewInteraction
        )
    }

    /**
     * Handles type "1045". The creator drives the music views; for others these ops mirror the
     * state through listen_music_view and "EVENT_SONG_OPERATE". Op 8 only stops the cover when
     * "isNull" is true.
     */
    private fun handleMusicOperateMessage(msg: ChatRoomMessage) {
        val operateType = msg.remoteExtension?.get("operateType")?.toString()?.toIntOrNull() ?: return
        val musicId = msg.remoteExtension?.get("musicID")?.toString()?.toIntOrNull()
        val isNull = msg.remoteExtension?.get("isNull")?.toString()?.toBoolean()
        when (operateType) {
            // 1: 音乐开启
            1 -> {
                roomData?.friendRoomInfo?.isOpenMusic = true
                if (!isRoomCreator()) {
                    findViewById<ListenMusicView>(ViewIds.listen_music_view).setRoomInfo(
                        false, roomData?.friendRoomInfo
                    )
                    findViewById<ListenMusicView>(ViewIds.listen_music_view).setViewTypeAndInit(1)
                }
                findViewById<RoomTitleView>(ViewIds.title_view)?.setMusicOpen(true)
                findViewById<MusicFloatView>(ViewIds.music_float_view)?.setControlsVisible(isRoomCreator())
            }
            // 2: 音乐关闭
            2 -> {
                roomData?.friendRoomInfo?.isOpenMusic = false
                findViewById<RoomTitleView>(ViewIds.title_view)?.setMusicOpen(false)
                findViewById<MusicFloatView>(ViewIds.music_float_view)?.hideAndDockToEdge()
                if (!isRoomCreator()) {
                    findViewById<ListenMusicView>(ViewIds.listen_music_view).hide()
                    findViewById<ListenMusicView>(ViewIds.listen_music_view).release()
                }
            }
            // 5: 音乐播放
            5 -> {
                if (!isRoomCreator()) {
                    BusUtils.post(
                        "EVENT_SONG_OPERATE",
                        MusicOperateBO(hasNext = true, isPause = false)
                    )
                }
                findViewById<MusicFloatView>(ViewIds.music_float_view)?.startCoverRotation()
            }
            // 6: 音乐暂停
            6 -> {
                if (!isRoomCreator()) {
                    BusUtils.post(
                        "EVENT_SONG_OPERATE",
                        MusicOperateBO(hasNext = true, isPause = true)
                    )
                }
                findViewById<MusicFloatView>(ViewIds.music_float_view)?.stopCoverRotation()
            }
            8 -> {
                if (isNull == true) {
                    findViewById<MusicFloatView>(ViewIds.music_float_view)?.stopCoverRotation()
                    findViewById<MusicFloatView>(ViewIds.music_float_view)?.updatePlayBtnState(false)
                }
            }
        }
    }
    /**
     * 启动协程（仅创建一次）
     */
    fun showEnterLoading(interval: Long = 1000L) {
        // launch() with the default start mode already schedules the coroutine, so start() only
        // matters for a lazy job. While the job is active, later calls do not launch a new one;
        // a finished or cancelled job is replaced.
        if (countdownJob?.isActive != true) {
            countdownJob = mMainScope.launch { showEnterLoadingAfterDelay(interval) }
        }
        countdownJob?.start()
    }

    /**
     * Enters or leaves the KTV look. The background colour changes and the looping PAG view plays
     * inside fl_ktv, or is removed and stopped.
     */
    private fun setKtvBackground(isKtv: Boolean) {
        if (isKtv) {
            findViewById<FrameLayout>(ViewIds.fl_ktv).visibility = View.VISIBLE
            pag.stop()
            // A view can have only one parent, so it is removed before being added again; adding
            // it twice would throw.
            findViewById<FrameLayout>(ViewIds.fl_ktv).removeView(pag)
            // -1, -1 are MATCH_PARENT for width and height, so the animation fills fl_ktv.
            findViewById<FrameLayout>(ViewIds.fl_ktv).addView(pag, -1, -1)
            findViewById<View>(ViewIds.view_bg).setBackgroundColor(
                Color.parseColor("#2A2135")
            )
            pag.play()
        } else {
            findViewById<FrameLayout>(ViewIds.fl_ktv).removeView(pag)
            findViewById<FrameLayout>(ViewIds.fl_ktv).visibility = View.GONE
            findViewById<View>(ViewIds.view_bg).setBackgroundColor(
                Color.parseColor("#66000000")
            )
            pag.stop()
        }
    }

    /**
     * With skipClose false, a non-idle KtvMusicManager is reset and the chosen-songs page reset
     * first. A null song then closes KTV; with skipClose true a null song changes nothing.
     */
    private fun updateKtvMusicView(
        musicBO: ChooseSongBO?,
        kt: RoomMemberBO?,
        skipClose: Boolean = false,
    ) {
        val mgr = KtvMusicManager.instance
        // Message op 3 passes skipClose true, so a song update never interrupts the running
        // player.
        if (!mgr.isIdle && !skipClose) {
            mgr.reset()
            findViewById<ListenMusicView>(ViewIds.ktv_music_view).getPage(1)?.onRoomReset()
        }
        // 存在音乐播放
        musicBO?.let {
            findViewById<RoomKTVView>(ViewIds.ktv_view).bindSong(it, kt)
        }
        ?: run {
            if (!skipClose) closeKtv()
        }
        if (findViewById<ListenMusicView>(ViewIds.ktv_music_view).visibility == View.VISIBLE) {
            findViewById<ListenMusicView>(ViewIds.ktv_music_view).refreshPageAt(1)
        }
        if (findViewById<ToneTuningView>(ViewIds.tone_tuning_view).visibility == View.VISIBLE) {
            findViewById<ToneTuningView>(ViewIds.tone_tuning_view).refreshStateDelayed()
        }
    }

    /**
     * Seated users see the open-KTV button only when isOpenKtv is exactly false; a null ktvInfo
     * hides it. Others never see it.
     */
    private fun updateOpenKtvButton(isSeat: Boolean) {
        if (isSeat) {
            if (roomData?.friendRoomInfo?.ktvInfo?.isOpenKtv == false) {
                findViewById<BLConstraintLayout>(ViewIds.bcl_open_ktv_music).visibility = View.VISIBLE
            } else {
                findViewById<BLConstraintLayout>(ViewIds.bcl_open_ktv_music).visibility = View.GONE
            }
        } else {
            findViewById<BLConstraintLayout>(ViewIds.bcl_open_ktv_music).visibility = View.GONE
        }
        findViewById<BLConstraintLayout>(ViewIds.bcl_open_ktv_music).post {
            refreshRoomInfoOnPost()
        }
    }

    /**
     * Spins iv_loading to 360° in 500 ms. The end action restarts it, so it loops until
     * stopLoading cancels the animation; a cancelled ViewPropertyAnimator skips its end action.
     */
    internal fun startLoadingAnimation() {
        // 显示ImageView
        findViewById<ImageView>(ViewIds.iv_loading).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_loading)?.visibility = View.VISIBLE
        // 创建旋转动画（0° -> 360°）
        findViewById<ImageView>(ViewIds.iv_loading).animate().apply {
            rotation(360f)
            duration = 500
            // restartLoadingAnimation resets rotation to 0 first. Animating from 360 to 360 again
            // would not turn at all.
            withEndAction { restartLoadingAnimation() }
        }.start()
    }

    private fun ConstraintLayout.refreshRoomInfoOnPost() {
        adjustMessageLayout()
    }

    /**
     * Handles type "1038". Only the target user queues the apply and vibrates for one second.
     */
    private fun handleTargetUserMessage(msg: ChatRoomMessage) {
        val targetID = msg.remoteExtension?.get("targetUserID")?.toString() ?: return
        if (targetID != UserRepository.getUserId()) return

        GirlfriendRoomApplyManager.addApply(RoomApplyBean.getDataByMessage(msg))
        VibrateUtils.vibrate(1000L)
    }

    private fun restartLoadingAnimation() {
        // 重置旋转角度
        findViewById<ImageView>(ViewIds.iv_loading).rotation = 0f
        startLoadingAnimation()
    }


    // ---- from GirlfriendRoomContentView.4.kt ----

    private fun clearBlockStates() {
        // Clears both persisted flags for this user and the in-memory copies, so the next entry
        // starts unblocked; onRoomExit calls it.
        MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_GIRL_FRIEND_HAS_BLOCK_MIC", false)
        MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_GIRL_FRIEND_HAS_BLOCK_VIDEO", false)
        this.hasBlockMic = false
        this.hasBlockVideo = false
    }
    /**
     * Opens the gift panel for targetUserId, or the creator when null. It does nothing when the
     * panel is already VISIBLE (0) or no activity is bound.
     */
    private fun sendGift(targetUserId: String? = null) {
        val activity = this.activity ?: return
        if (findViewById<SendGiftView>(R.id.sg_send_gift)?.visibility == 0) return
        val uid = targetUserId ?: roomData?.friendRoomInfo?.creatorInfo?.userID ?: return
        // Cached gift info with both lists filled opens the panel at once. Otherwise ConfigHelper
        // loads it and the panel opens in the callback, which checks the activity again.
        val giftInfo = MmkvStore.getObject("MMKV_USER_GIFT_INFO", "MMKV_USER_GIFT_INFO") as GiftInfoBean?
        if (giftInfo != null && !giftInfo.giftList.isNullOrEmpty() && !giftInfo.timeList.isNullOrEmpty()) {
            findViewById<SendGiftView>(R.id.sg_send_gift)?.let {
                it.showGift(
                    activity,
                    giftInfo,
                    SendGiftView.SEND_TYPE_GIRLFRIEND,
                    roomData?.getOnlineMemberListFilterH5(),
                    uid,
                    roomId ?: ""
                )
            }
            findViewById<View>(R.id.view_blank)?.visibility = View.VISIBLE
            animateSendGift(0)
            return
        }
        // Gift info is not cached yet: load it, then open the panel
        ConfigHelper.requestGiftInfo { giftInfo ->
            val activity = mActivity ?: return@requestGiftInfo
            findViewById<SendGiftView>(R.id.sg_send_gift)?.let {
                it.showGift(
                    activity,
                    giftInfo,
                    SendGiftView.SEND_TYPE_GIRLFRIEND,
                    mRoomData?.getOnlineMemberListFilterH5(),
                    uid,
                    mRoomID ?: ""
                )
            }
            findViewById<View>(R.id.view_blank)?.visibility = View.VISIBLE
            animateSendGift(0)
        }
    }

    /**
     * Despite its name this closes the gift panel: it slides down by its height, or 400 dp when
     * absent. After 300 ms, the slide duration, the tap catcher hides and the panel resets.
     */
    private fun showGiftPanel() {
        val sendView = findViewById<SendGiftView>(R.id.sg_send_gift)
        // If the send view is not found, a fixed 400.0f passed through SizeUtils.dp2px is used as the height.
        val panelHeight = sendView?.height ?: SizeUtils.dp2px(400.0f)
        animateSendGift(panelHeight)
        // The 300 ms matches animateSendGift's default duration, so the reset happens once the
        // panel is off screen.
        postDelayed({
            findViewById<View>(R.id.view_blank)?.visibility = View.GONE
            findViewById<SendGiftView>(R.id.sg_send_gift).reset()
        }, 300L)
    }

    /**
     * Confirm asks the presenter to delete the room with its ID; the KTV close itself arrives
     * later as message op 2.
     */
    private fun showCloseKaraokeDialog() {
        val activity = this.activity ?: return
        ConfirmPopup(
            activity, true, null, null, null, null,
            MainApplication.application.getString(R.string.str_close_karaoke_now), null, null, null, null,
            MainApplication.application.getString(R.string.str_cancel), null, null, null, true, null,
            MainApplication.application.getString(R.string.close), null, null, null, true, {
                mPresenter?.deleteRoom(mRoomData?.friendRoomInfo?.friendRoomID.orEmpty()) { }
            },
            null, null
        ).showAtCenter()
    }

    /**
     * Hides the KTV view and stops the current song. It shows the open-KTV button again for seated
     * users, then re-fits the list once laid out.
     */
    private fun initKtvView() {
        val ktvView = findViewById<RoomKTVView>(R.id.ktv_view)
        ktvView.hide()
        if (isSelfOnline()) {
            findViewById<BLConstraintLayout>(R.id.bcl_open_ktv_music).isVisible = true
        }
        KtvMusicManager.instance.stopMusic(KtvMusicManager.instance.currentMusic?.musicId ?: "")
        ktvView.post {
            adjustMessageLayout()
        }
    }
    /**
     * first and second go to hideAllInputLayout. fourth also slides the message list away;
     * dispatchTouchEvent sets it only when the text input is not showing.
     */
    fun hideInputPanels(
        first: Boolean = true,
        second: Boolean = true,
        fourth: Boolean = true
    ) {
        inputPanel?.hideAllInputLayout(first, second)
        // When the bottom bar was hidden for typing, it comes back after 100 ms and the text input
        // hides.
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
     * Leaves the room's media without destroying the view. With data true, seated stats are
     * reported first. Applies are cleared, RTC exits, the mic and publishing close, and block
     * flags reset.
     */
    private fun onRoomExit(data: Boolean? = true) {
        if (data == true) reportRoomStats()
        GirlfriendRoomApplyManager.clearApplies()
        RtcManager.INSTANCE.exitRoom()
        // 切出当前界面表示退出房间，需要关闭上麦状态
        findViewById<GirlFriendBottomActionView>(R.id.bottomActionView).closeMic()

        // 关闭视频推流
        findViewById<GirlFriendBottomActionView>(R.id.bottomActionView).closePublish()
        // 清除状态(退出房间)
        clearBlockStates()
    }
    /**
     * Shows the invite popup only for users who are not seated and whose activity carries invite
     * info.
     */
    private fun shareInvite() {
        val info = this.activity?.inviteInfo
        if (!isSelfOnline() && info != null) {
            InvitePopUtils.showInviteOnUiThread(info.friendRoomID ?: "", info.content, info.avatar ?: "", info.inviteID ?: "")
        }
    }

    private fun getFemaleShareText(): String {
        return MainApplication.application.getString(R.string.str_share_girl_friend)
    }

    /**
     * Opens only while KTV is on and the list is hidden. The list slides up from its own height
     * over 200 ms, and tag true marks it as opened here.
     */
    private fun showKtvPanel() {
        if (roomData?.friendRoomInfo?.ktvInfo?.isOpenKtv != true) {
            return
        }
        val messageList = findViewById<BLFrameLayout>(R.id.layout_messageListView1)
        if (messageList.isVisible) {
            return
        }
        // hideMessageList clears the tag again; no method in this class reads it.
        messageList.tag = true
        messageList.translationY = messageList.height.toFloat()
        messageList.isVisible = true
        messageList.animate()
            .translationY(0f)
            .setDuration(200L)
            .start()
        mMessagePanel?.refreshAndScrollToBottom()
    }
    /**
     * Cancels the enter-loading coroutine and the spinner, whose cancelled end action no longer
     * restarts it, then hides both loading views.
     */
    private fun stopLoading() {
        countdownJob?.cancel()
        findViewById<ImageView>(R.id.iv_loading)?.animate()?.cancel()
        findViewById<ImageView>(R.id.iv_loading)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_loading)?.visibility = View.GONE
    }

    fun showPermissionDialog(permissionName: String) {
        val activity = this.activity ?: return
        ConfirmPopup(
            activity, true, activity.getString(R.string.str_permission_is_stop, permissionName), null, null, null,
            activity.getString(R.string.str_into_phone_set_permission, permissionName), null, null, null, null,
            MainApplication.application.getString(R.string.str_cancel), null, null, null, true, null,
            MainApplication.application.getString(R.string.picture_go_setting), null, null, null, true, { },
            null, null
        ).showAtCenter()
    }

    /**
     * Closes the wine panel like showGiftPanel does, with 350 dp as the fallback height and the
     * same 300 ms reset.
     */
    private fun showWinePanel() {
        val sendView = findViewById<SendMemberWineView>(R.id.send_wine_view)
        val panelHeight = sendView?.height ?: SizeUtils.dp2px(350.0f)
        animateSendWine(panelHeight)
        postDelayed({
            findViewById<View>(R.id.view_blank)?.visibility = View.GONE
            findViewById<SendMemberWineView>(R.id.send_wine_view).reset()
        }, 300L)
    }
    /**
     * Slides the list down by its height over 200 ms, then marks it INVISIBLE.
     */
    private fun hideMessageList() {
        val messageList = findViewById<BLFrameLayout>(R.id.layout_messageListView1)
        messageList.tag = null
        messageList.animate()
            .translationY(messageList.height.toFloat())
            .setDuration(200L)
            .withEndAction {
                // INVISIBLE rather than GONE keeps the list measured, so showKtvPanel still has a
                // real height to slide from.
                findViewById<BLFrameLayout>(R.id.layout_messageListView1).visibility = View.INVISIBLE
            }
            .start()
    }
    /**
     * Reports seated time in seconds since applyTime. applyTime 100000 and now 190000 give 90.
     */
    private fun reportRoomStats() {
        val owner = roomData?.friendRoomInfo?.creatorInfo
        val identity = roomData?.getIdentityString() ?: ""
        DatingRoomEvents.instance.goOfflineGirlDatingRoom(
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
     * A popup with one confirm button that runs closeEvent. Without a bound activity nothing shows
     * and closeEvent never runs.
     */
    private fun showMessagePopup(message: String, closeEvent: () -> Unit) {
        val activity = mActivity ?: return
        ConfirmPopup(
            activity, true, null, null, null, null,
            message, null, null, null, null,
            null, null, null, null, true, null,
            MainApplication.application.getString(R.string.str_know), null, null, null, true, { closeEvent() },
            null, null
        ).showAtCenter()
    }

    private fun showPrivateRoomDialog() {
        val activity = mActivity ?: return
        ConfirmPopup(
            activity, false, MainApplication.application.getString(R.string.str_this_room_has_been_set_as_private), null, null, null,
            MainApplication.application.getString(R.string.str_invitation_required_to_join_private_rooms), null, null, null, null,
            null, null, null, null, true, null,
            MainApplication.application.getString(R.string.str_got_it), null, null, null, true, { },
            null, null
        ).showAtCenter()
    }

    // ---- from GirlfriendRoomContentView.5.kt ----

    private fun getRoomInfoData() {
        // Starts the loading spinner, then enters the room. isInvite is 1 when the entry way is
        // one of the invite tags.
        refreshRoomInfo()
        val isInvite = if (isInviteRoomType()) 1 else 0
        mPresenter?.enterRoom(mRoomId, isInvite)
    }

    /**
     * Builds a local tip for the message list. Type "-1" selects GirlFriendAlertViewHolder, and
     * action pairs go in as JSON under "alertCustomColor".
     */
    private fun createAlertMessage(tip: String, action: List<Pair<String, String>>?): IMMessage {
        val tipMessage = ChatRoomMessageBuilder.createTipMessage(
            mData?.friendRoomInfo?.chatRoomID
        )
        val extMap = mutableMapOf<String, Any>()
        extMap["type"] = "-1"
        action?.apply {
            val temp = GsonUtils.toJson(action)
            extMap["alertCustomColor"] = temp
        }

        tipMessage.remoteExtension = extMap
        tipMessage.content = tip
        return tipMessage
    }

    /**
     * Builds the chat container, input panel and message adapter for the room's chatRoomID.
     * refreshRoomState(true) calls it, and mMessagePanel is null before.
     */
    private fun setupChatPanels() {
        val roomContainer = Container(
            mActivity,
            mData?.friendRoomInfo?.chatRoomID ?: "",
            SessionTypeEnum.ChatRoom,
            this
        )

        // The input panel scrolls ll_bottom_action with the keyboard, and its listener is a new
        // InputPanelListener.
        mInputPanel = InputPanel(roomContainer, findViewById(ViewIds.root_container), mutableListOf()).apply {
            setOnInputPanelListener(InputPanelListener())
        }
        mInputPanel?.setNeedScrollView(findViewById(ViewIds.ll_bottom_action))
        mMessagePanel = ChatListAdapter(object : ChatContact {

            override fun getContainer(): Container = roomContainer
            override fun getMessageListView(): RecyclerView =
                findViewById(ViewIds.messageListView)
            override fun getListView(): RecyclerView =
                findViewById(ViewIds.messageListView1)
            // At most 100 messages per load.
            override fun getLimit(): Int = 100

            override fun getItemLayoutId(): Int = R.layout.item_room_message_girl_friend

            override fun isReceiptEnabled(): Boolean = false

            // Despite the method name this returns an item animator. New messages slide in from
            // the left in 50 ms; moves and removals take 100 ms.
            override fun getLayoutManager(): RecyclerView.ItemAnimator {
                val animator: RecyclerView.ItemAnimator = SlideInLeftAnimator()
                animator.setMoveDuration(100L)
                animator.setAddDuration(50L)
                animator.setChangeDuration(50L)
                animator.setRemoveDuration(100L)
                return animator
            }

            // After a successful first load, the list scrolls down and reloads 80 ms later, once
            // the rows are laid out.
            override fun updateInitialState(isSuccess: Boolean) {
                if (isSuccess) {
                    this@GirlfriendRoomContentView.postDelayed({
                        mMessagePanel?.scrollToBottom()
                        mMessagePanel?.reloadMessages()
                    }, 80)
                }
            }

            // Only the initial load is filtered. Its kept messages are also appended to the fetch
            // adapter, and fetch-more is switched off; later batches pass through unchanged.
            override fun filterMessages(messages: List<IMMessage>, showToast: Boolean): List<IMMessage> {
                return if (mMessagePanel?.getMessageLoader()?.isInitialLoad != false) {
                    // Keep text messages and those whose type matches
                    val msgList = arrayListOf<IMMessage>()
                    messages.forEach {
                        if (it.msgType != MsgTypeEnum.text) {
                            val type = it.remoteExtension?.get("type")?.toString() ?: ""
                            if (type != "" && type != "") {
                                return@forEach
                            }
                        }
                        msgList.add(it)
                    }
                    mMessagePanel?.getMessageAdapter()?.setOnFetchMoreListener(null)
                    mMessagePanel?.getFetchAdapter()?.appendData(msgList)
                    msgList
                } else {
                    messages
                }
            }

            override fun getViewHolderClasses(): List<Class<out RecyclerViewHolder<*, *, *>>> {
                return listOf(
                    GirlFriendAlertViewHolder::class.java,
                    GirlFriendTextViewHolder::class.java,
                    GirlFriendOnlineViewHolder::class.java,
                    GirlFriendGiftViewHolder::class.java,
                    GirlFriendCreatorAlertViewHolder::class.java,
                    GirlFriendFollowAlertViewHolder::class.java,
                    GirlFriendInviteMemberViewHolder::class.java,
                    GirlFriendUnKnowViewHolder::class.java,
                )
            }

            override fun getViewHolderClass(message: IMMessage): Class<out RecyclerViewHolder<*, *, *>> {
                // Text rows use the text holder. Tips pick a holder by "type": -1 to -4 are local
                // alert, creator, follow and invite tips, and 1023/1049 are gifts. 1024/1034 are
                // seat changes, 1046/1047 plain alerts, and anything else is the unknown holder.
                return when (message.msgType) {
                    MsgTypeEnum.text -> GirlFriendTextViewHolder::class.java
                    MsgTypeEnum.tip -> {
                        if (message.remoteExtension?.containsKey("type") == true) {
                            when (message.remoteExtension["type"]!!.toString()) {
                                "-1" -> GirlFriendAlertViewHolder::class.java
                                "-2" -> GirlFriendCreatorAlertViewHolder::class.java
                                "-3" -> GirlFriendFollowAlertViewHolder::class.java
                                "-4" -> GirlFriendInviteMemberViewHolder::class.java

                                "1023", "1049" -> GirlFriendGiftViewHolder::class.java
                                "1024", "1034" -> GirlFriendOnlineViewHolder::class.java

                                "1046", "1047" -> GirlFriendAlertViewHolder::class.java

                                else -> GirlFriendUnKnowViewHolder::class.java
                            }
                        } else {
                            GirlFriendUnKnowViewHolder::class.java
                        }
                    }
                    else -> GirlFriendUnKnowViewHolder::class.java
                }
            }

            override fun onMessageClick(tmpMessage: IMMessage, view: View) {
                hideInputPanels()
            }

            override fun getMessagePanel(): ChatListAdapter {
                return mMessagePanel!!
            }
        })
        // The adapter attaches here; onDestroy detaches it.
        mMessagePanel?.attach()

        // A tag on the list container turns on the adapter's edit mode.
        if (findViewById<LinearLayout>(ViewIds.message_activity_list_view_container).tag != null) {
            mMessagePanel?.getMessageAdapter()?.setEditMode(true)
        }
    }

    /**
     * With no girls online the male-room text is used; otherwise the count fills the girl-room
     * text.
     */
    private fun getMaleShareText(): String {
        val count = mData?.getOnlineGirlsCount()
        return if (count == 0) {
            MainApplication.application.getString(R.string.str_share_boy_friend)
        } else {
            MainApplication.application.getString(R.string.str_share_girl_friend_room, count.toString())
        }
    }

    /**
     * isMale here means the user's gender string equals the creator's gender. Example: creator
     * gender 1 and user "1" search desks 1 and 3; anyone else searches 4 to 6. The first empty
     * desk in list order wins, and null means none is free.
     */
    private fun getOnlineDeskNo(): Int? {
        val isMale = UserRepository.getUser()?.gender == mData?.friendRoomInfo?.creatorInfo?.gender?.toString()
        // Desks 1 and 3 are free for the creator's gender, desks 4 to 6 for the other one
        mData?.onlineMemberList?.forEach { data ->
            when (data.deskNo) {
                1, 3 -> {
                    if (data.member == null && isMale) return data.deskNo
                }
                4, 5, 6 -> {
                    if (data.member == null && !isMale) return data.deskNo
                }
            }
        }
        return null
    }


    // ---- from GirlfriendRoomContentView.6.kt ----

    private fun showFloatViewTip(isBack: Boolean) {
        // Builds the tip into mPopupWindow but does not show it; callers call showAtCenter. The
        // not-now button runs onRoomExit only when isBack is true, and open-now shows the floating
        // window.
        val activity2 = activity ?: return
        mPopupWindow = ConfirmPopup(
            activity2, true, activity?.getString(R.string.string_open_float_view_tip), null, null, null,
            activity?.getString(R.string.string_open_float_view_tip_content), ContextCompat.getColor(MainApplication.getInstance(), R.color.c_9896A0), null, null, null,
            activity?.getString(R.string.string_not_open_now), ContextCompat.getColor(MainApplication.getInstance(), R.color.c_9896A0), null, null, true, {
                if (isBack) {
                    onRoomExit(true)
                }
            },
            activity?.getString(R.string.string_open_now), ContextCompat.getColor(MainApplication.getInstance(), R.color.c_app_color), null, null, true, {
                RoomFloatingWindow.showRoomById(mRoomID)
            },
            null, null
        )
    }

    /**
     * Needs an activity and a creator ID. Each call sets the card's callbacks again before
     * binding, so they always refer to the current room.
     */
    private fun bindUserInfoView(strUserId: String, running: Boolean = false) {
        if (activity == null) {
            return
        }

        val creatorId = roomData?.friendRoomInfo?.creatorInfo?.userID ?: return

        // Following converts the ID with toInt, so it expects a numeric user ID.
        findViewById<RoomUserInfoView>(ViewIds.userInfoView)?.onFollowAction = {
            mPresenter?.fetchFriend(it.toInt(), 1)
        }
        // Taking oneself offline leaves the room's media without a stats report; anyone else is
        // kicked through the presenter with the chosen type.
        findViewById<RoomUserInfoView>(ViewIds.userInfoView)?.setOnOfflineAction { offlineUserId, type ->
            if (offlineUserId == UserRepository.instance.getUserId()) {
                onRoomExit(false)
            } else {
                mPresenter?.kickUser(
                    mRoomData?.friendRoomInfo?.friendRoomID ?: "",
                    offlineUserId,
                    type
                )
            }

        }
        // isBan sends role type 0, lifting it sends 1. The card rebinds on success with running
        // set to the opposite of isBan.
        findViewById<RoomUserInfoView>(ViewIds.userInfoView)?.setOnBannedPost { userId, isBan ->
            val setType = if (isBan) {
                0
            } else {
                1
            }
            mPresenter?.setUserRole(
                mRoomData?.friendRoomInfo?.friendRoomID ?: "",
                userId,
                setType
            ) {
                bindUserInfoView(userId, !isBan)
            }

        }
        // A seated user may open a profile only when checkPermissionAndExit(false, true) returns
        // true, that is when they can leave or have overlay permission.
        findViewById<RoomUserInfoView>(ViewIds.userInfoView)?.canGotoUserHome = {
            if (isSelfOnline()) {
                checkPermissionAndExit(false, true)
            } else {
                true
            }
        }
        findViewById<RoomUserInfoView>(ViewIds.userInfoView)?.bindRoomUser(
            strUserId,
            creatorId,
            isUserOnline(strUserId),
            running,
            roomData?.friendRoomInfo?.friendRoomID ?: ""
        )
    }

    /**
     * Maps the bottom bar's callbacks. The press release opens the gift panel for the creator, and
     * the more item runs onRoomExit with stats.
     */
    private fun bindBottomActionView() {
        findViewById<GirlFriendBottomActionView>(ViewIds.bottomActionView).setMCallBack(object :
            GirlFriendBottomActionView.Callback{
            override fun onPublishChanged(on: Boolean) {
                onCurrentUserVideoChanged(on)
            }

            override fun onPressRelease() {
                sendGift()
            }

            // Hides the bar and slides the text input up from 80 dp over 200 ms. The KTV message
            // list opens with it and the panel switches to text.
            override fun onInputClicked() {
                findViewById<GirlFriendBottomActionView>(ViewIds.bottomActionView).visibility = GONE
                findViewById<GirlFriendBottomInputView>(ViewIds.textMessageLayout).translationY = SizeUtils.dp2px(80f).toFloat()
                findViewById<GirlFriendBottomInputView>(ViewIds.textMessageLayout).visibility = VISIBLE
                findViewById<GirlFriendBottomInputView>(ViewIds.textMessageLayout).animate().translationY(0f).setDuration(200).start()
                showKtvPanel()
                inputPanel?.switchToTextLayout(true)
            }

            override fun onMicChanged(on: Boolean) {
                onCurrentUserAudioChanged(on)
            }

            override fun onMoreSelected() {
                onRoomExit()
            }

        })
    }


    // ---- from GirlfriendRoomContentView.7.kt ----

    // Wires up click handling and callbacks of the room's child views.
    private fun setupViews() {
        // The close icon slides the message list away.
        findViewById<ImageView>(R.id.ic_close_messageListView1)?.apply {
            ClickUtils.setClickListener(this) {
                hideMessageList()
            }
        }
        // Title menu: share shows ShareToWXView, finish opens the rename popup, refresh runs the
        // back logic, and close toggles privacy through fetchUserCoins. Select reports the room,
        // and the send item switches the song list.
        findViewById<RoomTitleView>(R.id.title_view)?.setMITitleContact(object : WineMenuListener{
            override fun onMenuClick(it: View) {
            }

            override fun onShare() {
                setupShareToWX()
            }

            override fun onFinish() {
                mActivity?.let {
                    InputTextPopupWindow(it, RoomMessageSender(this@GirlfriendRoomContentView)).setInputText(roomName ?: "")
                }
            }


            override fun onRefresh() {
                onBackPressedInRoom()
            }

            override fun onClose() {
                mPresenter?.fetchUserCoins(mRoomData?.friendRoomInfo?.friendRoomID ?: "", RoomPrivacyToggler(this@GirlfriendRoomContentView))
            }

            override fun onSelect() {
                val activity = mActivity ?: return
                val id = mRoomData?.friendRoomInfo?.friendRoomID ?: return
                ReportActivity.starter.start(activity, 2, id)
            }

            // An open song list is closed through the presenter. It cannot open while KTV is on;
            // when it opens, onMusicOpen and MusicOpenHandler apply the result.
            override fun onSendClick() {
                if (mRoomData?.friendRoomInfo?.isOpenMusic == true) {
                    //关闭点歌
                    mPresenter?.reportUser(mRoomData?.friendRoomInfo?.friendRoomID ?: "") {
                        onMusicOpen(false)
                    }
                } else {
                    if (mRoomData?.friendRoomInfo?.ktvInfo?.isOpenKtv == true) {
                        ToastUtils.showShort(MainApplication.getApp().getString(R.string.str_open_music_tip))
                    } else {
                        //开启点歌
                        mPresenter?.fetchMusicOpen(mRoomData?.friendRoomInfo?.friendRoomID ?: "") {
                            onMusicOpen(true)
                            MusicOpenHandler(this@GirlfriendRoomContentView).handleMusicOpen(it)
                        }
                    }
                }
            }

            // The button is disabled until the presenter finishes, so it cannot be pressed twice.
            override fun onPublishClick(it: View, isLock: Boolean) {
                it.isEnabled = false
                mPresenter?.fetchFriendRoomView(mRoomData?.friendRoomInfo?.friendRoomID ?: "", it, isLock)
            }

            override fun onDrinkClick() {
                showOperateMenu()
            }

            override fun onStart() {
            }

        })
        // Seat callbacks. setLoading lets only the creator toggle a desk, sending 1 to turn it on
        // and 0 to turn it off.
        findViewById<RoomVideoViewGroup>(R.id.video_group_view)?.mIVideoGroupContact = object : RoomControlCallback {
            override fun setLoading(position: Int, value: Boolean) {
                if (!isRoomCreator()) return
                mPresenter?.changeDesk(mRoomData?.friendRoomInfo?.friendRoomID ?: "", position, if (value) 1 else 0)
            }

            // Skipped while giftPlaying. Otherwise guideShown is set, so a shake cannot roll again
            // while this fetch is pending.
            override fun onNameChanged(strUserID: String) {
                if (giftPlaying) return
                guideShown = true
                mPresenter?.fetchDiceGame(mRoomData?.friendRoomInfo?.friendRoomID ?: "", DiceResultHandler(this@GirlfriendRoomContentView, strUserID))
            }

            override fun onTabSelected(position: Int) {
                applyOnlineSeat(position)
            }

            override fun onItemClick(strUserID: String, it: View) {
                showRoomActionMenu(it)
            }

            override fun onStartTimer() {
                findViewById<GirlFriendBottomActionView>(R.id.bottomActionView).openMic()
            }

            override fun onScoreChanged(record: Int) {
            }

            override fun onConfirm() {
                if (!isRoomCreator()) {
                    return
                }
                mPresenter?.startGame(mRoomData?.friendRoomInfo?.friendRoomID ?: "", ShareRoomAction(this@GirlfriendRoomContentView))
            }

            override fun onReset() {
                showSeatOperateDialog(mRoomData?.friendRoomInfo?.diceNumbers ?: 5)
            }

            override fun onRetry() {
                mPresenter?.loadRoomInfo(mRoomData?.friendRoomInfo?.friendRoomID ?: "")
            }

            override fun onShow() {
                mActivity?.let {
                    ChooseFriendActivity.companion.start(it)
                }
            }

            override fun onError(message: String) {
                bindUserInfoView(message)
            }

            // The shake guide shows once per install: the flag is global in MmkvStore and only for
            // this user's own card. It is skipped for 2 s after setWingmanSeatClickable.
            override fun onMessage(strUserID: String) {
                if (strUserID == UserRepository.getUserId()){
                    if (!MmkvStore.getBoolean("MMKV_IS_SHAKE_PHONE_TO_DICE","MMKV_IS_SHAKE_PHONE_TO_DICE",false)){
                        if (isActive){
                            findViewById<LinearLayout>(R.id.ll_guide)?.apply {
                                setVisibility(View.VISIBLE)
                            }
                            MmkvStore.putBoolean("MMKV_IS_SHAKE_PHONE_TO_DICE","MMKV_IS_SHAKE_PHONE_TO_DICE",true)
                        }
                    }
                }
            }

            override fun onStopTimer() {
                mPresenter?.getTableGirls()
            }

            override fun onHide() {
                mPresenter?.fetchRoomState(mRoomData?.friendRoomInfo?.friendRoomID ?: "")
            }

            // Any progress above 0 marks this user's card as speaking, and 0 as silent; other
            // users' levels are ignored.
            override fun setProgress(strUserId: String, progress: Float) {
                if (strUserId != UserRepository.getUserId()) return
                if (progress > 0f) {
                    onCurrentUserAudioChanged(true)
                } else {
                    onCurrentUserAudioChanged(false)
                }
            }

            override fun onCountChanged(count: Int) {
            }

            override fun onRankChanged(records: Int) {
            }

            override fun onBack() {
                if (!isRoomCreator()) {
                    return
                }
                showDiceGameExitDialog(CloseRoomAction(this@GirlfriendRoomContentView))
            }
        }
        // Gifts sent from the user card carry empty account and key.
        findViewById<RoomUserInfoView>(R.id.userInfoView).sendGiftView?.apply {
            onGirlFriendClick = { memberID, giftId, count, view ->
                mPresenter?.sendGift("", "", mRoomID, giftId, count, memberID, view)
            }
        }
        findViewById<SendGiftView>( R.id.sg_send_gift ).setOnClickListener { }
        // The recipient must be seated; the check scans onlineMemberList with !!, so room data
        // must be bound. Without a userKey nothing is sent; an unseated recipient gets a toast and
        // the panel closes.
        findViewById<SendGiftView>( R.id.sg_send_gift ).onGirlFriendClick = { memberID, giftId, count, view ->
            var isOnMic = false
            for (item in mRoomData?.onlineMemberList!!) {
                if (item.member?.userID == memberID) {
                    isOnMic = true
                }
            }
            post {
                if (isOnMic) {
                    val userBO = UserRepository.getUserCopy()
                    val userKey = userBO?.userKey
                    if (userKey != null) {
                        mPresenter?.sendGift(
                            UserRepository.removeKeyPrefix(mAccount),
                            userKey, mRoomID, giftId, count, memberID, view)
                    }
                } else {
                    ToastUtils.showShort(MainApplication.getApp().getString(R.string.str_this_user_is_not_on_mic_cannot_send_gift))
                    showGiftPanel()
                }
            }
        }
        findViewById<SVGAImageView>(R.id.svg_gift_friend).setOnClickListener { }
        // The tap catcher closes whichever of the two panels is showing.
        ClickUtils.setClickListener(findViewById<View>(R.id.view_blank)) {
            if (findViewById<SendGiftView>(R.id.sg_send_gift).isShowing()) {
                showGiftPanel()
            }
            if (findViewById<SendMemberWineView>(R.id.send_wine_view).isShowing()) {
                showWinePanel()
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
                findViewById<ListenMusicView>(R.id.listen_music_view).setRoomInfo(isRoomCreator(), mRoomData?.friendRoomInfo )
                findViewById<ListenMusicView>(R.id.listen_music_view).showPageAt()
            }

        })
        ClickUtils.setClickListener(findViewById<BLConstraintLayout>( R.id.bcl_open_ktv_music )){
            openKtvMusic()
        }
        findViewById<RoomKTVView>(R.id.ktv_view).onCallback = object : RoomKTVView.Callback{
            override fun onAvatarClick(strUserId: String) {
                bindUserInfoView(strUserId)
            }

            override fun onChooseSong() {
                findViewById<ListenMusicView>( R.id.ktv_music_view ).showPageAt()
            }

            override fun onClose() {
                showCloseKaraokeDialog()
            }

            override fun onSelected() {
                findViewById<ListenMusicView>(R.id.ktv_music_view).showPageAt(1)
            }

            override fun onTuning() {
                findViewById<ToneTuningView>(R.id.tone_tuning_view).show()
            }
        }
        // Only numeric user IDs are sent. Unseated senders get a toast and the panel closes.
        findViewById<SendMemberWineView>(R.id.send_wine_view)?.apply {
            onSendClick = { userId, nickName, count ->
                userId.toIntOrNull()?.let {
                    if (isSelfOnline()) {
                        sendGift(it, nickName, count)
                    } else {
                        ToastUtils.showShort(MainApplication.getApp().getString(R.string.str_wine_can_not_send_wine))
                        showWinePanel()
                    }
                }
            }
        }
        // Both music panels write the same flag, so it reflects the one that changed last.
        findViewById<ListenMusicView>(R.id.listen_music_view)?.apply {
            mIListenMusic = object : ListenMusicView.VisibilityListener{
                override fun hide() {
                    mMusicPanelHidden = true
                }

                override fun show() {
                    mMusicPanelHidden = false
                }
            }
        }
        findViewById<ListenMusicView>(R.id.ktv_music_view)?.apply {
            mIListenMusic = object : ListenMusicView.VisibilityListener{
                override fun hide() {
                    mMusicPanelHidden = true
                }

                override fun show() {
                    mMusicPanelHidden = false
                }
            }
        }
    }


    // ---- from GirlfriendRoomContentView.8.kt ----

    private fun showRoomActionMenu(it: View) {
        // The menu's first item buys wine through fetchWine, and the second opens the drink menu.
        val activity = activity ?: return
        WineFunctionPopup(activity, {
            mPresenter?.fetchWine(mRoomID, SendWineHandler(this@GirlfriendRoomContentView))
        }, {
            showOperateMenu()
        }).showAtView(it)
    }

    /**
     * Level maps to a share reported to analytics: 2 is 30%, 3 is 50%, 4 is 100%, anything else
     * 0%. Level 3 reports "50%".
     */
    private fun sendDrinkProgress(level: Int) {
        if (drinkRequested) return
        drinkRequested = true
        val percent: Float = when (level) {
            2 -> 0.3f
            3 -> 0.5f
            4 -> 1.0f
            else -> 0f
        }
        // (0.5f * 100).toInt() is 50, so the string is "50%".
        var perValue = "${(percent * 100).toInt()}%".toString()

        presenter?.sendDrink(roomData?.friendRoomInfo?.friendRoomID ?: "", level) { success ->
            drinkRequested = false
            if (success) {
                DatingRoomEvents.instance.drinkWine(
                    mRoomData?.friendRoomInfo?.friendRoomID ?: "",
                    mRoomData?.friendRoomInfo?.creatorInfo?.userID ?: "",
                    mRoomData?.friendRoomInfo?.creatorInfo?.nickname ?: "",
                    mRoomData?.girlFriendCount() ?: 0,
                    mRoomData?.boyOnlineCount() ?: 0,
                    UserRepository.getUserId(),
                    UserRepository.getUser()?.nickname ?: "",
                    perValue
                )
            }
        }
    }

    // Refreshes the room unless an apply page is on top, then retries entering after a delay if pending
    private fun refreshIfRoomOnTop() {
        // Room state reloads only when neither apply screen is on top, so those screens keep their
        // own lists.
        if (ActivityUtils.getTopActivity() !is GirlfriendRoomApplyActivity && ActivityUtils.getTopActivity() !is SpellTableApplyListActivity) {
            refreshRoomState(false)
        }
        // While entry is pending, a permission check runs after 500 ms as pendingTask, so onResume
        // can remove it.
        if (isEnterPending && ActivityUtils.getTopActivity() !is GirlfriendRoomApplyActivity && ActivityUtils.getTopActivity() !is SpellTableApplyListActivity) {
            val task = Runnable { checkPermissionAndExit(false, false) }
            pendingTask = task
            postDelayed(task, 500L)
        }
    }

    /**
     * With no room data yet the room is entered; otherwise binding is posted, which lets a caller
     * bind the activity first. The bottom bar is wired either way.
     */
    private fun loadRoomData() {
        if (roomData == null) {
            getRoomInfoData()
        } else {
            post { bindRoomData(mRoomData) }
        }
        bindBottomActionView()
    }

    private fun initView() {
        View.inflate(context, R.layout.activity_girlfriend_room, this)
        presenter?.attachLoadingView(this)
        BusUtils.register(this)
        roomId2 = UserRepository.getAccount()
    }

    /**
     * Reports the seat charge on approval. Any exception from the event call is swallowed, so it
     * never blocks taking the seat.
     */
    private fun reportRoomEnter() {
        try {
            val owner = roomData?.friendRoomInfo?.creatorInfo ?: return
            PaymentEvents.INSTANCE.consume(
                owner.userID?.toIntOrNull() ?: 0,
                if (1 == owner.gender) "" else "",
                owner.nickname ?: "",
                UserRepository.getUserId().toIntOrNull() ?: 0,
                if ("" == UserRepository.getUser()?.gender) "" else "",
                UserRepository.getUser()?.nickname,
                roomData?.friendRoomInfo?.roseCount ?: 0,
                "闺蜜约会上麦",
                "闺蜜约会上麦花费",
                null, false
            )
        } catch (_: Exception) {
        }
    }

    /**
     * KTV cannot open while the song list is open; only a toast is shown.
     */
    private fun openKtvMusic() {
        if (roomData?.friendRoomInfo?.isOpenMusic == true) {
            ToastUtils.showShort(
                MainApplication.getInstance().getString(R.string.str_open_ktv_tip)
            )
            return
        }
        val ktv =
            findViewById<ListenMusicView>(R.id.ktv_music_view)
        ktv.showPageAt()
    }

    private fun updateKtvView() {
        val ktv =
            findViewById<ListenMusicView>(R.id.ktv_music_view)
        ktv.openWithType(isRoomCreator(), roomData?.friendRoomInfo, 0, false)
    }

    private fun cancelWineJobs() {
        buyWineJob?.cancel()
        videoChannel?.cancel()
    }

    private fun cancelGiftJobs() {
        giftAnimateJob?.cancel()
        eventChannel?.cancel()
    }

    /**
     * True for four fixed entry-way tags; those entries enter with isInvite 1 and may take a seat
     * in setAttached.
     */
    private fun isInviteRoomType(): Boolean {
        return mRoomTag == "拼桌" || mRoomTag == "僚机邀请" || mRoomTag == "分享房间" || mRoomTag == "闺蜜邀请"
    }

    /**
     * No reminder for a user who holds wine, and no second loop while one runs.
     */
    private fun startBuyWineJob() {
        val mine = findMember(UserRepository.getUserId())
        if ((mine?.wineCounts ?: 0f) > 0f) return
        if (buyWineJob?.isActive == true) return
        cancelWineJobs()
        // ticker(delay, initialDelay): the first tick comes after 180000 ms, then every 180000 ms.
        videoChannel = ticker(lastClickTimeMillis, lastClickTimeMillis)
        buyWineJob = mMainScope.launch {
            for (dr in videoChannel!!) {
                showDrinkWinePopup()
            }
        }
    }

    /**
     * Sets the gift file on the bottom bar's PAG view, then plays it once every 8000 ms.
     */
    private fun startGiftAnimate() {
        cancelGiftJobs()
        val flowerView = findViewById<GirlFriendBottomActionView>(R.id.bottomActionView)
            .findViewById<PAGView>(R.id.pag_gift)
        flowerView.setFile(pagSendGift)

        eventChannel = ticker(delayMs, delayMs)
        // Runs on its own MainScope, not mMainScope; only cancelGiftJobs stops it.
        giftAnimateJob = MainScope().launch {
            for (dr in eventChannel!!) {
                playGiftAnimation()
            }
        }
    }

    // ---- from GirlfriendRoomContentView.9.kt ----

    @SuppressLint("CheckResult")
    private fun sendRoomTips() {
        // Local tips only, added through addMessage and never sent. The creator gets a type "-2"
        // creator tip; others get the welcome alert unless the room has a collage table.
        if (roomData?.friendRoomInfo?.creatorInfo?.userID == UserRepository.userId) {
            mMessagePanel?.addMessage(
                MessageBuilder.createTipMessage(
                    roomData?.friendRoomInfo?.chatRoomID,
                    SessionTypeEnum.ChatRoom
                ).apply {
                    remoteExtension = linkedMapOf<String, Any>().apply {
                        put("type", "-2")
                    }
                })
        } else if (roomData?.friendRoomInfo?.isCollageTableEnabled() != true) {
            mMessagePanel?.addMessage(
                createAlertMessage(
                    MainApplication.application.getString(R.string.str_welcome_please_do_not_participate_in_any_illegal_activities)
                , null)
            )
        }
    }

    /**
     * Only when the song list is open: voice mode 1 is used for music, while openKtvMode uses 2.
     * The creator gets controls and posts "EVENT_RETRY_MUSIC"; others spin the cover when status
     * is 1.
     */
    private fun retryMusic() {
        val musicInfo = roomData?.friendRoomInfo?.musicInfo
        if (roomData?.friendRoomInfo?.isOpenMusic == true) {
            KtvMusicManager.instance.setVoiceMode(1)
            findViewById<ListenMusicView>(ViewIds.listen_music_view).run {
                setRoomInfo(isRoomCreator(), roomData?.friendRoomInfo)
                setViewTypeAndInit(1)
            }
            if (isRoomCreator()) {
                findViewById<MusicFloatView>(ViewIds.music_float_view)?.setControlsVisible(true)
                BusUtils.post("EVENT_RETRY_MUSIC")
            } else {
                findViewById<MusicFloatView>(ViewIds.music_float_view)?.setControlsVisible(false)
                if (musicInfo?.status == 1) {  //播放中
                    findViewById<MusicFloatView>(ViewIds.music_float_view)?.startCoverRotation()
                }
            }
        }
    }

    /**
     * Plays the gift file once per tick.
     */
    private fun playGiftAnimation() {
        val pagView = findViewById<GirlFriendBottomActionView>(ViewIds.bottomActionView)
            .findViewById<PAGView>(ViewIds.pag_gift)
        pagView.repeatCount = 1
        pagView.setFile(pagSendGift)
        pagView.play()
    }

    /**
     * Marks KTV closed, drops the background, resets the chosen-songs page, clears the song and
     * then resets the KTV area through initKtvView.
     */
    private fun closeKtv() {
        roomData?.friendRoomInfo?.ktvInfo?.isOpenKtv = false
        setKtvBackground(false)
        findViewById<ListenMusicView>(ViewIds.ktv_music_view).getPage(1)?.onRoomReset()
        findViewById<RoomKTVView>(ViewIds.ktv_view).clearSong()
        initKtvView()
    }

    /**
     * Handles type "1027" (creator decision) and "1041" (others). Only this user's result counts,
     * and the waiting flag clears either way.
     */
    private fun handleOnlineApplyResult(message: ChatRoomMessage, isCreator: Boolean) {
        val userId = message.remoteExtension?.get("userID")?.toString() ?: return
        val operateType = message.remoteExtension?.get("operateType")?.toString()?.toIntOrNull() ?: return
        if (UserRepository.userId != userId){
            return
        }
        hasApplied = false
        // Approval takes a seat through applyMic and reports the charge; refusal shows a toast and
        // posts "EVENT_REFUSE_ONLINE_APPLY".
        if (operateType == 1){  //同意
            applyMic()
            reportRoomEnter()
        } else {  //拒绝
            if (isCreator){
                ToastUtils.showShort(R.string.str_creator_refuse_you_apply)
            } else {
                val type = message.remoteExtension?.get("subType")?.toString() ?: return
                if (type == ""){
                    if (roomData?.isMaleCreator() == true){
                        ToastUtils.showShort(MainApplication.application.getString(R.string.str_the_lady_has_declined_your_invitation))
                    }else{
                        ToastUtils.showShort(R.string.str_creator_refuse_you_apply)
                    }
                } else if (type == ""){
                    if (roomData?.isMaleCreator() == true){
                        ToastUtils.showShort(R.string.str_creator_refuse_you_apply)
                    }else{
                        ToastUtils.showShort(R.string.str_male_refuse_you_apply)
                    }
                }
            }
            BusUtils.post("EVENT_REFUSE_ONLINE_APPLY")
        }
    }

    /**
     * 显示KTV模式
     */
    @SuppressLint("CheckResult", "PrivateApi")
    private fun openKtvMode(
        musicInfo: ChooseSongBO,
        ownerInfo: RoomMemberBO,
        isCollection: Boolean
    ) {
        // Marks KTV open and hides the open button. Playback starts only for the song's owner
        // through playIfOwner.
        roomData?.friendRoomInfo?.ktvInfo?.isOpenKtv = true
        findViewById<BLConstraintLayout>(ViewIds.bcl_open_ktv_music).visibility = View.GONE
        val manager = KtvMusicManager.instance
        manager.setVoiceMode(2)
        // After the owner's song starts, the panels refresh and a closed mic opens with a toast.
        manager.playIfOwner(musicInfo, ownerInfo) {
            findViewById<ToneTuningView>(ViewIds.tone_tuning_view).refresh()
            findViewById<ListenMusicView>(ViewIds.ktv_music_view)
                .getPage(1)
                ?.onShow()
            findViewById<ListenMusicView>(ViewIds.ktv_music_view).refreshPageAt(0)

            if (!findViewById<GirlFriendBottomActionView>(ViewIds.bottomActionView).micOpened
) {
                findViewById<GirlFriendBottomActionView>(ViewIds.bottomActionView).openMic()
                ToastUtils.showShort(R.string.str_open_mic_by_ktv)
            }
        }
        findViewById<RoomKTVView>(ViewIds.ktv_view).run {
            visibility = View.VISIBLE

            registerListener()
            bindSong(musicInfo, ownerInfo, isCollection)
            post { adjustMessageLayout() }
        }
        setKtvBackground(true)
    }


    // ---- from GirlfriendRoomContentView.10.kt ----

    /**
     * 检查权限并退出房间
     */
    private fun checkPermissionAndExit(b1: Boolean, b2: Boolean): Boolean {

        // true means the caller may go on. Without RTC attached it returns at once, exiting first
        // when b1.
        if (!attached) {
            if (b1) exitRoom(false)
            return true
        }

        // With overlay permission the room moves to the floating window; b1 also finishes the
        // activity.
        if (MPermission.hasPermissionOnActivityResult(MainApplication.application)) {
            RoomFloatingWindow.instance.showRoomById(roomId)
            if (b1) {
                mActivity?.finish()
            }
            return true
        }

        mPopupWindow?.dismiss()
        showFloatViewTip(b1)

        // Without permission the tip is rebuilt. With b1 and b2 both false it is shown 5 s later
        // as pendingTask; otherwise it shows at once.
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
     * Delayed step of the 5-second prompt; nothing happens once the activity is finishing.
     */
    private fun dismissPopupDelayed(contentView: GirlfriendRoomContentView, b1: Boolean) {
        val activity = contentView.mActivity ?: return
        if (!activity.isFinishing) {
            contentView.post { hidePopupAndUpdate(contentView, b1) }
        }
    }

    private fun hidePopupAndUpdate(contentView: GirlfriendRoomContentView, b1: Boolean) {
        contentView.mPopupWindow?.dismiss()
        contentView.showFloatViewTip(b1)
        contentView.mPopupWindow?.showAtCenter()
    }

    /**
     * Handles seat changes: isOnline true for type "1025", false for "1024". "onlineMemberList",
     * version and userID are all required.
     */
    private fun handleOnlineMemberMessage(message: ChatRoomMessage, isOnline: Boolean) {
        if (message.remoteExtension.containsKey("onlineMemberList")) {

            val onlineMemberListStr = GsonUtils.toJson(message.remoteExtension["onlineMemberList"])
            val onlineMemberList = JsonUtils.fromJsonList(onlineMemberListStr, DeskListBO::class.java) as? ArrayList<DeskListBO>

            val version = message.remoteExtension["version"].toString().toIntOrNull() ?: return
            //userid
            val userId = message.remoteExtension["userID"].toString().toIntOrNull() ?: return

            //酒桶数量
            val wineCount = message.remoteExtension?.get("emptyWineCounts")?.toString()?.toIntOrNull() ?: 0

            kotlin.run {
                // A pending apply ends when the guest seat fills while the user waits. That holds
                // for a female user in a male-created room and a male user in a female-created
                // one.
                if (isOnline && mRoomData?.getGuestsInfo()?.userID == userId.toString() && hasApplied) {
                    if (mRoomData?.isMaleCreator() == true && UserRepository.user?.isFeMale == true) {
                        hasApplied = false
                        return@run
                    }
                    if (mRoomData?.isMaleCreator() == false && UserRepository.user?.isFeMale == false) {
                        hasApplied = false
                    }
                }
            }

            if (isOnline && isSelfOnline() && UserRepository.userId == userId.toString()) {
                updateSeatState(true)
            }

            // 自己是否为陪伴者
            var hasForwardManager = false
            onlineMemberList?.forEach {
                if (it.member?.userID == UserRepository.userId && it.member?.isPartner == true) {
                    hasForwardManager = true
                }
            }

            if (!isOnline && UserRepository.userId == userId.toString() && hasForwardManager) {
                findViewById<ActualIncomeView>(R.id.actualIncomeView).visibility = View.VISIBLE
                findViewById<ActualIncomeView>(R.id.actualIncomeView).setIncomeText(0.0)
            } else if (isOnline && UserRepository.userId == userId.toString()) {
                findViewById<ActualIncomeView>(R.id.actualIncomeView).visibility = View.GONE
            }

            // Uses the member list from before updateOnlineMembers runs below, so the member named
            // by userID is still found there.
            if (isOnline && UserRepository.user?.isFeMale == false) {
                val offlineUser = mRoomData?.onlineMemberList?.firstOrNull { it.member?.userID == userId.toString() }
                if (offlineUser != null && offlineUser.member?.isVisitor == false && offlineUser.member?.gender == 2) {
                    if (isRoomCreator() && mRoomData?.isMaleCreator() == true && mRoomData?.getOnlineGirlsCount() == 1) {
                        mMessagePanel?.onMessagesReceived(
                            listOf(
                                createAlertMessage(
                                    MainApplication.application.getString(
                                        R.string.str_had_leave_wine_table,
                                        offlineUser.member?.nickname
                                    )
                                , null)
                            )
                        )
                    }

                    presenter?.getShowFriendStatus(userId) { isFollowed ->
                        if (!isFollowed) {
                            mMessagePanel?.let { panel ->
                                //需要关注
                                val tipMessage = ChatRoomMessageBuilder.createTipMessage(mRoomData?.friendRoomInfo?.chatRoomID)
                                val map = mutableMapOf<String, Any>(
                                    "type" to "-3",
                                    "followAlertUser" to GsonUtils.toJson(offlineUser.member)
                                )
                                tipMessage.remoteExtension = map
                                panel.onMessagesReceived(listOf(tipMessage))
                            }
                        }
                    }
                }
            }

            mRoomData?.friendRoomInfo?.isOpenDiceGame

            // The list goes in with a version check, and isOnline is passed as clearCard; the
            // title is rebound after.
            onlineMemberList?.let {
                updateOnlineMembers(
                    it,
                    userId,
                    version,
                    isOnline,
                    true
                )
                mRoomData?.let { room ->
                    findViewById<RoomTitleView>(R.id.title_view)?.bindRoomInfo(room, true)
                }
            }

            val videoGroup = findViewById<RoomVideoViewGroup>(R.id.video_group_view)
            if (videoGroup != null) {
                val inviteUserInfo = videoGroup.inviteUserInfo
                // When isOnline is false and a guest sits, the video group drops its invite card
                // by ID.
                if (inviteUserInfo != null && !isOnline && mRoomData?.hasGuestOnline() == true) {
                    findViewById<RoomVideoViewGroup>(R.id.video_group_view).onInviteIdChanged(inviteUserInfo.inviteID)
                }
            }

            // 上下座的是自己
            if (userId.toString() == UserRepository.userId) {
                findViewById<GirlFriendBottomActionView>(R.id.bottomActionView).updateMoreVisibility()
                if (isOnline) {
                    cancelWineJobs()
                    applyTime = System.currentTimeMillis()
                } else {
                    // 下座事件上报
                    DatingRoomEvents.instance.goOfflineGirlDatingRoom(
                        roomId,
                        mRoomData?.friendRoomInfo?.creatorInfo?.userID ?: "",
                        mRoomData?.friendRoomInfo?.creatorInfo?.nickname ?: "",
                        mRoomData?.girlFriendCount() ?: 0,
                        mRoomData?.boyOnlineCount() ?: 0,
                        mRoomTag,
                        (System.currentTimeMillis() - applyTime) / 1000,
                        cameraEnabled,
                        mRoomData?.getIdentityString() ?: ""
                    )

                    BusUtils.post("EVENT_ORDER_BY_ONLINE")
                }
                updateOpenKtvButton(!isOnline)
            }

            if (isOnline) {
                findViewById<RoomVideoViewGroup>(R.id.video_group_view)?.setEmptyWineCount(wineCount)
            }
        }
    }

    /**
     * Handles "1032" (mic, isApply true) and "1033" (video). operateType 2 blocks and closes the
     * mic or publishing; any other value lifts the block.
     */
    private fun handleBlockMessage(message: ChatRoomMessage, isApply: Boolean) {
        val userId = message.remoteExtension?.get("userID")?.toString() ?: return
        val text = message.remoteExtension?.get("message")?.toString() ?: return

        val action = message.remoteExtension?.get("operateType")?.toString()?.toIntOrNull() ?: return

        if (UserRepository.userId != userId) return

        if (isApply) {
            // 封麦逻辑
            if (action == 2) {
                findViewById<GirlFriendBottomActionView>(R.id.bottomActionView).closeMic()
            }

            // Stored per user so isMicClosedByAdmin and the block survive reopening the room.
            MmkvStore.putBoolean(UserRepository.userId, "MMKV_GIRL_FRIEND_HAS_BLOCK_MIC", action == 2)
            hasBlockMic = action == 2
        } else {
            // 封画逻辑
            if (action == 2 && RtcManager.INSTANCE.isScreenOn()) {
                findViewById<GirlFriendBottomActionView>(R.id.bottomActionView).closePublish()
            }

            MmkvStore.putBoolean(UserRepository.userId, "MMKV_GIRL_FRIEND_HAS_BLOCK_VIDEO", action == 2)
            hasBlockVideo = action == 2
        }

        showTip(text)
    }

    /**
     * Handles type "1030". With the floating window shown the room closes at once; otherwise media
     * stops and exit waits for the popup's confirm.
     */
    private fun handleCloseRoomMessage(message: ChatRoomMessage) {
        val text = message.remoteExtension?.get("message")?.toString() ?: return
        if (RoomFloatingWindow.instance.isViewShown) {
            exitRoom()
            return
        }
        hasEntered = true
        mRtcControl.leaveRoom()
        presenter?.releaseResources()
        showMessageThenClose(text) { exitRoom() }
    }

    /**
     * Handles type "1031". Only this user sees the popup.
     */
    private fun handleNotifyMessage(message: ChatRoomMessage) {
        val userId = message.remoteExtension?.get("userID")?.toString() ?: return
        val text = message.remoteExtension?.get("message")?.toString() ?: return

        if (UserRepository.userId != userId) return

        showTip(text)
    }


    // ---- from GirlfriendRoomContentView.11.kt ----

    companion object {
        /**
         * Type codes for the creator's close-room notice and for a seat-apply result from others.
         */
        private const val CLOSE_ROOM_NOTIFY = "1028"

        private const val ALREADY_IN_ROOM = "1041"

    }

    /**
     * Code 113 toasts the message, or a default, then opens recharge after 1 s; other codes only
     * toast a message when one exists.
     */
    fun showSendGiftError(errorCode: Int, message: String?) {
        when (errorCode) {
            // 113: not enough roses, offer recharge after the toast
            113 -> {
                val msg = message ?: MainApplication.application
                    .getString(R.string.str_rose_count_is_not_enough)
                ToastUtils.showShort(msg)
                postDelayed({ openRechargeForGift() }, 1000)
            }
            else -> message?.let { ToastUtils.showShort(it) }
        }
    }


    /**
     * Too few roses toasts and opens recharge after 1 s. Otherwise the result goes to whichever
     * gift panel is visible, the main one first.
     */
    fun handleSuperLikeReturn(superLikeReturn: SuperLikeReturn?) {
        if (superLikeReturn?.giftMessage?.isRoseEnough == false) {
            ToastUtils.showShort(
                MainApplication.application.getString(R.string.str_rose_count_is_not_enough)
            )
            postDelayed({ openChargePage() }, 1000)
            return
        }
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

    /**
     * Disables the shake guide for 2 s.
     */
    fun setWingmanSeatClickable() {
        isActive = false
        postDelayed({ isActive = true }, 2000)
    }

    /**
     * Text and custom messages are always shown. Tips without "type" are skipped; tips are handled
     * by type, and only some types are also shown. The shown list is delivered once after the
     * loop.
     */
    fun dispatchRoomMessages(messages: List<ChatRoomMessage>) {
        val filtered = ArrayList<IMMessage>()

        for (message in messages) {
            // A tip without a type is skipped
            if (message.msgType == MsgTypeEnum.tip &&
                (message.remoteExtension == null || !message.remoteExtension.containsKey("type"))
            ) {
                continue
            }

            if (message.msgType == MsgTypeEnum.tip) {
                // An unlisted type is neither handled nor shown.
                when (message.remoteExtension["type"].toString()) {
                    "100" -> handleApplyRecord(message)
                    "1021" -> onDriveIncomeMessage(message)
                    "1022" -> onDeskOperateMessage(message)
                    "1023" -> {
                        filtered.add(message)
                        onGiftMessage(message)
                    }
                    "1024" -> {
                        // Joins by anyone but the creator are shown; the joining user gets a hint on collage tables
                        if (message.remoteExtension.containsKey("onlineMemberList") &&
                            message.remoteExtension["userID"]?.toString() != roomData?.friendRoomInfo?.creatorInfo?.userID
                        ) {
                            // The creator's own seat messages are hidden. The joining user in a
                            // collage room sees a local alert in place of the raw tip.
                            if (message.remoteExtension["userID"]?.toString() == UserRepository.getUserId() &&
                                roomData?.friendRoomInfo?.isCollageTableEnabled() == true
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
                        if (isGiftShown) return
                        ToastUtils.showShort(R.string.str_room_creator_close_room)
                        // The exit runs 500 ms later, after the toast is up.
                        MainThread.postDelayed({ exitRoomSilently() }, 500)
                    }
                    "1029" -> handleKickMessage(message)
                    "1030" -> handleCloseRoomMessage(message)
                    "1031" -> handleNotifyMessage(message)
                    "1032" -> handleBlockMessage(message, true)
                    "1033" -> handleBlockMessage(message, false)
                    "1034" -> {
                        // A malformed userInfo is logged and the message is dropped.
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
                        if (message.remoteExtension?.get("message") != null && !TextUtils.isEmpty(
                                message.remoteExtension.get("message").toString()
                            )
                        ) {
                            filtered.add(message)
                        }
                        handleKTVOperate(message)
                    }
                    "1048" -> handleRoomApply(message)
                    "1049" -> {
                        filtered.add(message)
                        handleGiftMessage(message)
                    }
                    "1050" -> handleMicUserIds(message)
                }
            }

            // Any text or custom message reaches the panel, whatever its extension.
            if (message.msgType == MsgTypeEnum.text || message.msgType == MsgTypeEnum.custom) {
                filtered.add(message)
            }
        }

        if (filtered.isNotEmpty()) {
            mMessagePanel?.onMessagesReceived(filtered)
        }
    }

    /**
     * Only sets the waiting flag; the apply data is not kept.
     */
    fun markApplied(data: ApplyBean) {
        hasApplied = true
        data.applyRecordID
    }

    /**
     * showLoading true does the first entry: members load, RTC joins as a speaker if seated or
     * creator, and chat panels are built.
     */
    fun refreshRoomState(showLoading: Boolean) {
        if (activity == null) return
        if (showLoading) {
            presenter?.loadRoomMember(roomData?.friendRoomInfo?.friendRoomID ?: "")
            mRtcControl.enterRoom(
                roomData?.friendRoomInfo?.rtcRoomInfo,
                isSelfOnline() || isRoomCreator()
            )
            setupChatPanels()
            return
        }

        // An open room only reloads members. A locked shared room stops loading, hides the bottom
        // bar and shows ShareRoomPopup, whose dismiss reloads and posts a refresh event.
        if (!isRoomLocked()) {
            updateRoomState(false)
            return
        }

        stopLoading()
        findViewById<FrameLayout>(ViewIds.ll_bottom_action).visibility = GONE

        // The !! holds because the method already returned when no activity was bound.
        ShareRoomPopup(activity!!).apply {
            setRoomInfo(this@GirlfriendRoomContentView.activity!!.shareRoomInfo)
            setOnDismissCallback {
                updateRoomState(false)
                com.blankj.utilcode.util.BusUtils.post("EVENT_REFRESH_MAIN_OR_GROUP_GIRL_FRIEND_ROOM")
            }
            showAtCenter()
        }
    }

    /**
     * Must run before anything that needs an activity; it passes the host to every child that
     * shows popups.
     */
    fun bindActivity(host: GirlfriendRoomActivity) {
        activity = host
        fitTitleToStatusBar()
        findViewById<RoomTitleView>(ViewIds.title_view)?.setActivity(host)
        inputPanel?.updateActivity(host)
        findViewById<ListenMusicView>(ViewIds.listen_music_view).bindActivity(host)
        findViewById<ListenMusicView>(ViewIds.ktv_music_view).bindActivity(host)
        findViewById<ToneTuningView>(ViewIds.tone_tuning_view).attachActivity(host)
        findViewById<ActualIncomeView>(ViewIds.actualIncomeView).mActivity = host
        presenter?.showActivityPopup(host)
    }

    /**
     * Attaching the view runs the entry steps; detaching only clears the flag.
     */
    fun setAttached(attached: Boolean) {
        this.attached = attached
        if (!attached) return

        val isCreator = isRoomCreator()
        // A creator who is not seated reloads members; an invited user who is not seated takes a
        // free seat.
        if ((isCreator || isInviteRoomType()) && !isSelfOnline()) {
            updateSeatState(flag = !isCreator)
        }

        if (activity?.bySpellTable == 2) {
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

    /**
     * When the activity marks an invite entry, this applies for a seat through applyForBestie and
     * applyOnline.
     */
    fun resumeMusicIfNeeded() {
        if (activity?.isOnlineByInvite == true) {
            applyForBestie()
        }
    }

    /**
     * Handles type "1049". Sender and target are both required; count falls back to 0, and the
     * three URL fields stay blank.
     */
    fun handleGiftMessage(message: ChatRoomMessage) {
        if (!message.remoteExtension.containsKey("userInfo")) return

        val from = JsonUtils.fromJson2(
            JsonUtils.toJson5(message.remoteExtension["userInfo"]),
            GiftUserInfo::class.java
        ) ?: return
        val to = JsonUtils.fromJson2(
            JsonUtils.toJson5(message.remoteExtension["targetUserInfo"]),
            GiftUserInfo::class.java
        ) ?: return
        val count = message.remoteExtension["count"].toString().toIntOrNull() ?: 0

        val bo = GiftMemberBO(
            from,
            to,
            count,
            "", "", "",
            false,
            true
        )
        mChatGiftHelper.showGiftMember(bo)
    }

    /**
     * Creators see a finish-game title, others an exit title; confirm runs onOkAction.
     */
    fun showDiceGameExitDialog(onOkAction: () -> Unit) {
        val host = activity ?: return
        val title = MainApplication.application.getString(
            if (isRoomCreator()) R.string.str_finish_dice_game else R.string.str_exit_dice_game
        )
        val cancelLabel = MainApplication.application.getString(R.string.str_cancel)
        val confirmLabel = MainApplication.application.getString(R.string.str_ensure)
        val cancelColor = ContextCompat.getColor(host, R.color.c_9896a0)
        val confirmColor = ContextCompat.getColor(host, R.color.c_app_color)
        ConfirmPopup(
            host, true, title, null, null, null,
            null, null, null, null, null,
            cancelLabel, cancelColor, null, null, true, null,
            confirmLabel, confirmColor, null, null, true, { onOkAction() },
            null, null
        ).showAtCenter()
    }

    // ---- from GirlfriendRoomContentView.12.kt ----

    /**
     * 收到房间消息
     */
    fun onDriveIncomeMessage(message: ChatRoomMessage) {
        // Handles type "1021". Only seated users update. The last matching entry for this user
        // wins, and no match shows 0.0.
        if (message.remoteExtension.containsKey("driveIncomeInfoArray")) {
            val data: Any? = message.remoteExtension["driveIncomeInfoArray"]
            val jsonDriveIncome: String = GsonUtils.toJson(data)
            var updateSiteIncomeList =
                JsonUtils.fromJsonList(jsonDriveIncome, UpdateIncomeBO::class.java) as? ArrayList<UpdateIncomeBO>
            var income = 0.0
            if (isSelfOnline()) {
                for (item in updateSiteIncomeList ?: emptyList()) {
                    if (item != null) {
                        if (item.userID == UserRepository.userId) {
                            income = item.income.toDouble()
                        }
                    }
                }
                val incomeView: ActualIncomeView = findViewById(ViewIds.actualIncomeView)!!
                incomeView.setIncomeText(income)
            }
        }
    }

    /**
     * Handles type "1022". version, userID and operateType are required; wine counts default to 0.
     */
    fun onDeskOperateMessage(msg: ChatRoomMessage) {
        val version = msg.remoteExtension["version"].toString().toIntOrNull() ?: return
        val userID = msg.remoteExtension["userID"].toString().toIntOrNull() ?: return
        val operateType = msg.remoteExtension?.get("operateType")?.toString()?.toIntOrNull() ?: return
        val emptyWineCounts = msg.remoteExtension?.get("emptyWineCounts")?.toString()?.toIntOrNull() ?: 0
        val realWineCounts = msg.remoteExtension?.get("realWineCounts")?.toString()?.toIntOrNull() ?: 0
        if (msg.remoteExtension.containsKey("deskList")) {
            val jsonDesk = GsonUtils.toJson(msg.remoteExtension["deskList"])
            (JsonUtils.fromJsonList(
                jsonDesk,
                DeskListBO::class.java
            ) as? ArrayList<DeskListBO>)?.let {
                // For a drink (op 1) the sub views are not refreshed; the card plays the drink
                // animation below.
                updateOnlineMembers(it, userID, version, false, true, operateType != 1)
            }
        }
        when (operateType) {
            1 -> {
                val drinkType = msg.remoteExtension?.get("drinkType")?.toString()?.toIntOrNull() ?: return
                findViewById<RoomVideoViewGroup?>(ViewIds.video_group_view)
                    ?.findCardByUserId(userID.toString())?.apply {
                        // Reads the member after the list update above, so the new wine count is
                        // used.
                        val reduceRoseCounts = findMember(userID.toString())?.wineCounts ?: 0f
                        playDrinkWine(drinkType, reduceRoseCounts, emptyWineCounts)
                    }
                BusUtils.post("EVENT_REFRESH_PARTNER_LIST")
            }
            2 -> {
                findViewById<RoomVideoViewGroup?>(ViewIds.video_group_view)?.setEmptyWineCount(emptyWineCounts)
            }
            3 -> {
                if (UserRepository.userId == userID.toString()) {
                    findViewById<SendMemberWineView?>(ViewIds.send_wine_view)?.showBottleCount(realWineCounts)
                }
            }
            4 -> {
                if (UserRepository.userId == userID.toString()) {
                    findViewById<SendMemberWineView?>(ViewIds.send_wine_view)?.showBottleCount(realWineCounts)
                }
            }
        }
    }

    /**
     * Handles type "1023". Sender and receiver are required. The receiver being this user
     * refreshes the partner list, and the banner shows for everyone.
     */
    fun onGiftMessage(message: IMMessage) {
        if (!message.remoteExtension.containsKey("userInfo")) return
        val fullGiftSender = JsonUtils.fromJson(
            JsonUtils.toJson(message.remoteExtension["userInfo"]),
            GiftUserInfo::class.java
        ) ?: return
        val giftReceiver = JsonUtils.fromJson(
            JsonUtils.toJson(message.remoteExtension["targetUserInfo"]),
            GiftUserInfo::class.java
        ) ?: return
        val giftTitle = message.remoteExtension["giftGifUrl"].toString()
        val fullTitle = message.remoteExtension["fullGiftGifUrl"].toString()
        val giftNum = message.remoteExtension["count"] as Int
        val giftUrl = message.remoteExtension["imageUrl"].toString()
        val giftModel = GiftMemberBO(fullGiftSender, giftReceiver, giftNum, giftUrl, giftTitle, fullTitle, false, false)
        if (giftReceiver.userID.toString() == UserRepository.userId) {
            BusUtils.post("EVENT_REFRESH_PARTNER_LIST")
        }
        mChatGiftHelper.showGiftMember(giftModel)

        // 刷新台上余额
        if (!message.remoteExtension.containsKey("userInfo")) return
        val userInfo = JsonUtils.fromJson(
            JsonUtils.toJson(message.remoteExtension["userInfo"]),
            RoomMemberBO::class.java
        ) ?: return
        var isUpdate = false
        // When the sender is in the audience, their roseCount is updated and the title rebinds.
        roomData?.run {
            audienceList?.forEach {
                if (it.userID == userInfo.userID) {
                    it.roseCount = userInfo.roseCount
                    isUpdate = true
                }
            }
            if (isUpdate) {
                //更新台上宝石和热度值
                findViewById<RoomTitleView?>(ViewIds.title_view)?.bindRoomInfo(this, true)
            }
        }
    }

    fun showMessageThenClose(msg: String, closeEvent: () -> Unit) {
        post { showMessagePopup(msg, closeEvent) }
    }

    /**
     * Scans the seats; no seat list means false.
     */
    fun isUserOnline(userID: String): Boolean {
        for (desk in roomData?.onlineMemberList ?: return false) {
            if (desk.member?.userID == userID) {
                return true
            }
        }
        return false
    }

    /**
     * 成功添加KTV音乐
     */
    @Throws(JSONException::class)
    fun addKTVMusicSuccess(chooseSongBO: ChooseSongBO) {
        // Only reports analytics while an activity is bound.
        activity ?: return
        DatingRoomEvents.instance.orderSong(
            mRoomData?.friendRoomInfo?.friendRoomID ?: "",
            mRoomData?.friendRoomInfo?.creatorInfo?.userID ?: "",
            mRoomData?.friendRoomInfo?.creatorInfo?.nickname ?: "",
            mRoomData?.girlFriendCount() ?: 0,
            mRoomData?.boyOnlineCount() ?: 0,
            chooseSongBO.musicName,
            chooseSongBO.orderUserID,
            chooseSongBO.nickname
        )
    }

    /**
     * 成功选择KTV音乐
     */
    @Throws(JSONException::class)
    fun chooseSongSuccess(chooseSongBO: ChooseSongBO) {
        activity ?: return
        DatingRoomEvents.instance.chooseSong(
            mRoomData?.friendRoomInfo?.friendRoomID ?: "",
            mRoomData?.friendRoomInfo?.creatorInfo?.userID ?: "",
            mRoomData?.friendRoomInfo?.creatorInfo?.nickname ?: "",
            mRoomData?.girlFriendCount() ?: 0,
            mRoomData?.boyOnlineCount() ?: 0,
            chooseSongBO.musicName
        )
    }

    // 通用点击头像 展示ui 做一些调整
    @BusUtils.Bus(tag = "EVENT_CLICK_AVATAR_SHOW_POP")
    fun clickAvatarShowPop(userId: String) {
        bindUserInfoView(userId)
    }

    /**
     * 申请上台（上台）
     */
    fun applyOnline() {
        // Takes the first free seat for this user's side; none free gives a toast.
        getOnlineDeskNo()?.let { applyOnlineSeat(it) } ?: ToastUtils.showShort(
            MainApplication.appContext.getString(
                R.string.str_no_open_seat_please_retry_later
            )
        )
    }

    /**
     * 收到网络异常的回调
     */
    fun onNetworkError() {
        // The toast is shown, then exitRoom with defaults destroys the view.
        ToastUtils.showShort(MainApplication.appContext.getString(R.string.str_network_error_we_have_stopped_it_for_you))
        exitRoom()
    }

    /**
     * 购买vip成功
     */
    @BusUtils.Bus(tag = "EVENT_BUY_VIP_SUCCESS")
    fun buyVipSuccess() {
        // Only for the creator: trial flags clear and the card's trial time becomes 0. Then the
        // first matching system message is removed and the method returns.
        if (!isRoomCreator()) return
        roomData?.friendRoomInfo?.creatorInfo?.isTryRoom = false
        findViewById<RoomVideoViewGroup>(ViewIds.video_group_view).findCardByUserId(UserRepository.userId)?.apply {
            deskMemberInfo = deskMemberInfo?.apply { member?.trySurTime = 0 }
        }

        // 清楚系统信息
        mMessagePanel?.getMessageAdapter()?.data?.forEachIndexed { index, item ->
            if (item.remoteExtension?.get("type")?.toString() ?: "" == "") {
                mMessagePanel?.removeMessage(item);return
            }
        }
    }

    /**
     * 退出房间
     */
    fun exitRoom(isFinish: Boolean = false, isEnterGroupAgain: Boolean = true) {
        // Pending entry ends first, so back then only finishes. The creator's avatar is pushed
        // back, and the view is destroyed through GirlfriendRoomViewManager.
        isEnterPending = false
        if (isRoomCreator()) {
            val avatar = roomData?.friendRoomInfo?.creatorInfo?.avatar ?: ""
            roomData?.friendRoomInfo?.friendRoomID?.let { mPresenter?.updateAvatar(it, avatar, isEnterGroupAgain) }
        }
        GirlfriendRoomViewManager.destroyRoomView()
        // Without isFinish no events are sent; with it, a seated user's stats go first, then the
        // leave event with seconds since bindRoomData.
        if (!isFinish) return
        val roomDataCache = roomData
        val creator = roomDataCache?.friendRoomInfo?.creatorInfo
        if (isSelfOnline()) reportRoomStats()
        DatingRoomEvents.instance.leaveGirlDatingRoom(
            roomId,
            creator?.userID ?: "",
            creator?.nickname ?: "",
            roomData?.girlFriendCount() ?: 0,
            roomData?.boyOnlineCount() ?: 0,
            mRoomTag,
            (System.currentTimeMillis() - lastRequestTime) / 1000,
            hasEntered,
            hasApplied
        )
    }

    override fun hideLoading() {
        activity?.hideLoading()
    }

    // ---- from GirlfriendRoomContentView.13.kt ----

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Input panels are hidden only on ACTION_DOWN, only when the touch lies outside all three
        // views, and only after the room has been entered. The event is always passed on to super,
        // so children still receive it.
        if(event.action == MotionEvent.ACTION_DOWN && !TouchHitTester.isTouchInside(findViewById<GirlFriendBottomInputView>(R.id.textMessageLayout), event) && !TouchHitTester.isTouchInside(findViewById<EmoticonPickerView>(R.id.emoticon_picker_view), event) && !TouchHitTester.isTouchInside(findViewById<BLFrameLayout>(R.id.layout_messageListView1), event)) {
            val hadEnteredWith = hasEntered

            if(hadEnteredWith) {
                // While typing, the message list stays open; otherwise it closes with the panels.
                val recordVideo = findViewById<GirlFriendBottomInputView>(R.id.textMessageLayout).visibility != View.VISIBLE
                hideInputPanels(fourth = recordVideo)
            }
        }

        return super.dispatchTouchEvent(event)
    }

    fun updateUserVideoAvailable(strUserId: String, enabled: Boolean) {
        findViewById<RoomVideoViewGroup>(R.id.video_group_view).updateUserVideoAvailable(strUserId, enabled)
    }

    fun updateRoomName(name: String) {
        roomData?.friendRoomInfo?.name = name
        findViewById<RoomTitleView>(R.id.title_view)?.setRoomName(name)
    }

    fun updateUserAudioAvailable(strUserId: String, enabled: Boolean) {
        findViewById<RoomVideoViewGroup>(R.id.video_group_view).updateUserAudioAvailable(strUserId, enabled)
    }

    fun showPrivateRoomDialogLater() {
        post { showPrivateRoomDialog() }
    }



    /**
     * Falls back to the creator's nickname plus a fixed suffix when the room has no name.
     */
    val roomName: String?
        get() {
            var name = roomData?.friendRoomInfo?.name
            if (name.isNullOrEmpty()) {
                name = roomData?.friendRoomInfo?.creatorInfo?.nickname + "\u7684\u9152\u684c"
            }
            return name
        }

    val videoGroupView: RoomVideoViewGroup? get() = findViewById(R.id.video_group_view)

    /**
     * For a creator, back does nothing until attached and until seat index 1 holds a member.
     */
    fun onBackPressedInRoom() {
        if(isRoomCreator()) {
            if(!attached) {
                return
            }
            // getOrNull(1) is the second entry in the seat list, whatever its desk number.
            val attached2 = roomData?.onlineMemberList?.getOrNull(1)?.member

            if(attached2 == null) {
                return
            }
        }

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
            musicView.hide()
            return
        }

        val ktvMusicView = findViewById<ListenMusicView>(R.id.ktv_music_view)
        if(ktvMusicView?.visibility == View.VISIBLE) {
            ktvMusicView.hide()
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

        // Until exitRoom clears isEnterPending, back runs the permission check and exit path; after
        // that it only closes the screen.
        if(isEnterPending) {
            checkPermissionAndExit(true, true)
            return
        }

        mActivity?.finish()
    }

    fun updateUserCardState(strUserId: String, state: Int) {
        findViewById<RoomVideoViewGroup>(R.id.video_group_view).updateCardState(strUserId, state)
    }

    fun onCurrentUserAudioChanged(enabled: Boolean) {
        findViewById<RoomVideoViewGroup>(R.id.video_group_view).findCardByUserId(UserRepository.getUserId())?.onUserAudioChanged(enabled)
    }

    /**
     * null does nothing. Otherwise the registered room view drops the invite card, and the first
     * message carrying the same "inviteMemberInviteID" is marked cancelled and removed.
     */
    fun inviteMemberInvalid(integer: Int?) {
        if(integer == null) {
            return
        }

        val roomView = GirlfriendRoomViewManager.getRoomView()

        if(roomView != null) {
            val videoGroupView = roomView.videoGroupView
            if(videoGroupView != null) {
                videoGroupView.onInviteIdChanged(integer)
            }
        }

        val messageList = mMessagePanel?.getMessageAdapter()?.data
        if(messageList == null) {
            return
        }

        // Compares as strings, so invite 42 matches "42".
        for (hasFoundMessage in messageList.withIndex()) {
            val value = (hasFoundMessage.value as IMMessage).remoteExtension
            val indexValue = value?.get("inviteMemberInviteID")?.toString() ?: ""

            if (indexValue != integer.toString()) {
                continue
            }

            (hasFoundMessage.value as IMMessage).apply {
                val ext = remoteExtension
                ext?.set("inviteMemberCanceled", true)
                remoteExtension = ext
            }
            mMessagePanel?.removeMessage(hasFoundMessage.value as IMMessage)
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
            setClickFriend {}
            setClickCircle {}
            show()
        }
    }

    fun onRoomEventRefresh() {
        stopLoading()
        refreshRoomState(false)
        BusUtils.post("EVENT_REFRESH_MAIN_OR_GROUP_GIRL_FRIEND_ROOM")
    }

    /**
     * Status 2 posts only the unfollow event; anything else posts follow, records analytics and
     * shows a toast.
     */
    fun onFollowStateChanged(userId: Int, status: Int) {
        if (status == 2) {
            BusUtils.post("EVENT_UNFOLLOW_OTHER_SUCCESS", userId)
            return
        }

        BusUtils.post("EVENT_FOLLOW_OTHER_SUCCESS", userId)

        SocialEvents.INSTANCE.followUser(userId)

        ToastUtils.showShort(MainApplication.getApplication().getString(R.string.str_followed_success))
    }

    /**
     * The creator's followStatus becomes 1 here and 2 in the unfollow handler.
     */
    @BusUtils.Bus(tag = "EVENT_FOLLOW_OTHER_SUCCESS")
    fun onFollowOther(userId: Int) {
        if (roomData?.friendRoomInfo?.creatorInfo?.userID == userId.toString()) {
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
        val helper = presenter?.dialogHelper
        if (helper != null) {
            // Needs a bound activity whenever the presenter has a dialogHelper, because of the !!.
            helper.handleActivityResult(requestCode, resultCode, intent, activity!!)
        }

        if (requestCode == 10087 && resultCode == Activity.RESULT_OK) {
            val userId = intent?.getStringExtra("USER_ID") ?: return
            val inviteId = intent.getIntExtra("INVITE_ID", 0)
            val avatar = intent.getStringExtra("USER_AVATAR") ?: ""
            val markUrl = intent.getStringExtra("USER_MARKURL") ?: ""

            // Invite ID defaults to 0 and the enter time is in seconds; the local "-4" tip is then
            // shown.
            val memberBO = RoomMemberBO(
                userID = userId,
                avatar = avatar,
                avatarMarkUrl = markUrl,
                inviteID = inviteId,
                enterTime = SpellTableHelper.getTimeMillis() / 1000
            )
            findViewById<RoomVideoViewGroup>(R.id.video_group_view).setInviteUser(memberBO)

            mMessagePanel?.onMessagesReceived(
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

    /**
     * Tickers stop and entry ends before the bus unregisters. RTC is left and the presenter
     * released, then set to null so later callbacks do nothing.
     */
    fun onDestroy() {
        findViewById<RoomTitleView>(R.id.title_view)?.clearActivity()

        cancelGiftJobs()
        cancelWineJobs()

        isEnterPending = false

        // Unregistering here ends the @BusUtils.Bus handlers registered in initView.
        BusUtils.unregister(this)
        mRtcControl.leaveRoom()

        RoomFloatingWindow.release()
        presenter?.releaseResources()
        presenter?.clearLoadingView()

        inputPanel?.onDestroy()

        mMessagePanel?.detach()

        // Set to null only after its own release calls above, since those need it.
        presenter = null
        activity?.finish()

        GirlfriendRoomApplyManager.clearApplies()

        releaseRtc()

        findViewById<ListenMusicView>(R.id.listen_music_view).release()
        findViewById<ListenMusicView>(R.id.ktv_music_view).release()

        KtvMusicManager.instance.reset()
        TXCopyrightedMedia.instance().destroy()

        findViewById<RoomKTVView>(R.id.ktv_view)?.release()
    }

    override fun onInputPanelExpand() {
        mMessagePanel?.scrollToBottom(true)
    }

    /**
     * Checks permission 100 ms after pause. It is stored as pendingTask so a quick resume removes
     * it.
     */
    fun onPause() {
        val task = Runnable { checkPermissionAndExit(false, false) }
        pendingTask = task
        postDelayed(task, 100L)
    }

    /**
     * Back with permission, the tip closes. The pending check is removed, the floating window
     * released, and the layout re-fitted after layout.
     */
    fun onResume() {
        if (MPermission.hasPermissionOnActivityResult(MainApplication.getApplication())) {
            mPopupWindow?.dismiss()
        }
        // handler is null while the view is detached; then nothing is removed.
        pendingTask?.let { handler?.removeCallbacks(it) }

        RoomFloatingWindow.release()

        videoGroupView?.refreshCardByUserId(roomData?.friendRoomInfo?.creatorInfo?.userID)

        inputPanel?.onResume()

        findViewById<RoomUserInfoView>(R.id.userInfoView)?.hide()
        post { adjustMessageLayout() }
    }

    fun isAudioBlocked(): Boolean {
        return hasBlockAudio
    }

    fun isVideoBlocked(): Boolean {
        return hasBlockVideo
    }

    // ---- from GirlfriendRoomContentView.14.kt ----


    fun findMember(userID: String): RoomMemberBO? {
        // Returns the seated member with this ID, or null when the seat list is absent or the user
        // is not seated.
        for (deskInfoBO in mRoomData?.onlineMemberList ?: return null) {
            if (deskInfoBO.member?.userID == userID) {
                return deskInfoBO.member
            }
        }
        return null
    }

    /**
     * Compares the creator's ID with the current user's ID.
     */
    fun isRoomCreator(): Boolean {
        return mRoomData?.friendRoomInfo?.creatorInfo?.userID == UserRepository.getUserId()
    }

    /**
     * A seated user only sees a toast. With RECORD_AUDIO, either already granted or granted on
     * request, a free seat is taken; denial shows the settings prompt.
     */
    fun applyMic() {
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

                override fun onDenied() {
                    this@GirlfriendRoomContentView.showPermissionDialog(

                        MainApplication.application.getString(
                            R.string.str_microphone
                        )
                    )
                }
            })
            call.request()
        }
    }

    /**
     * Applies a member reload with its version check, and userID 0 so no card is cleared. The
     * audience list is replaced and the title rebinds.
     */
    fun updateMemberInfo(bean: RoomMemberInfoBean) {

            bean.onlineMemberList?.let {
                updateOnlineMembers(
                    it,
                    0,
                    bean.version,
                    false,
                    true
                )
            }
            bean.audienceList?.let {
                mRoomData?.audienceList = it
                mRoomData?.let { room ->
                    findViewById<RoomTitleView?>(ViewIds.title_view)?.bindRoomInfo(room, true)
                }
            }
    }

    /**
     * Only pauses shake detection; RTC is left elsewhere.
     */
    fun releaseRtc() {
        mDiceGame?.pause()
    }

    /**
     * Stops loading, then stores data even when no activity is bound. The rest runs only with both
     * an activity and RTC info.
     */
    fun bindRoomData(data: EnterGirlFriendBean?) {

        stopLoading()

        if (data == null) {
            return
        }
        mRoomData = data



        // bindRoomData runs again later, through the post in loadRoomData or the presenter, to
        // finish setup.
        if (mActivity == null) {
            return
        }

        if (data.friendRoomInfo?.rtcRoomInfo == null) {
            return
        }

        // Keeps the screen on while in the room.
        mActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mRtcControl.registerListener()
        // Starts polling this room's chat messages.
        mPresenter?.startMessagePolling(data.friendRoomInfo?.chatRoomID)

        val titleView2 =
            findViewById<RoomTitleView?>(ViewIds.title_view)
        titleView2?.setData(data)
        val gfView = findViewById<RoomVideoViewGroup?>(ViewIds.video_group_view)
        gfView?.setData(data)
        val vv: ViewGroup? = findViewById<RoomVideoViewGroup?>(ViewIds.video_group_view)
        vv?.setVisibility(VISIBLE)

        lastRequestTime = System.currentTimeMillis()
        if (isSelfOnline()) applyTime = lastRequestTime
        val user = mRoomData?.friendRoomInfo?.creatorInfo


        if (!isRoomCreator()) {
            DatingRoomEvents.instance.enterGirlDatingRoom(
                mRoomID, user?.userID ?: "", user?.nickname ?: "",
                mRoomData?.girlFriendCount() ?: 0, mRoomData?.boyOnlineCount() ?: 0, mRoomTag
            )

            if (!data.enterDecorationUrl.isNullOrEmpty() && !RoomFloatingWindow.isShowing()) {
                mEnterDecorationHelper.enqueue(EnterDecorationBO(data.enterDecorationUrl))
            }
        }
        setupKtv(data.friendRoomInfo?.ktvInfo)




        val userId = UserRepository.getUser()?.userID ?: ""
        // The extended info fills the three fields sendMessage attaches, with wealth level 1 when
        // absent. Non-creators then get their own enter effect.
        MessageManager.fetchUserInfoExt(
            UserRepository.prefixUserId(userId)
        ) { data2 ->
            mWealthLevel = data2?.wealthLevel ?: 1
            mNobleLevel = data2?.nameplateUrl ?: ""
            lastMessageText = data2?.avatarMarkUrl ?: ""
            if (!data.enterBackGroundUrl.isNullOrEmpty() && !RoomFloatingWindow.isShowing()) {
                if (!this.isRoomCreator()) {
                    mAudienceEnterHelper.enqueue(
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


        // One detector per view, registered again on every bind.
        if (this.mDiceGame == null) {
            val shakeDetector = ShakeDetector(
                MainApplication.application
            )
            this.mDiceGame = shakeDetector
            shakeDetector.addListener(this::onShake)
        }
        mDiceGame?.register()
        TXCopyrightedMedia.instance().init()
        findViewById<ActualIncomeView>(ViewIds.actualIncomeView)
            .friendRoomID = mRoomID
        findViewById<ActualIncomeView>(ViewIds.actualIncomeView)
            .onAvatarClick = { bindUserInfoView(it) }

        // Partners see the income view starting at 0.0; other seated users have it hidden.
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
        // Handles SEI data from the singer's stream.
        val bean = GsonUtils.fromJson(data, KTVMusicSEIBean::class.java) ?: return

        val nowId = findViewById<RoomKTVView?>(ViewIds.ktv_view)?.mMusicInfo?.musicID

        // 校对逻辑：如果 ID 变了且当前没在拉取，去拉详情
        if (nowId != bean.musicID && !ktvInfoFetching) {
            // Set before the request and cleared in its callback, so only one fetch runs.
            ktvInfoFetching = true
            val friendId = mRoomData?.friendRoomInfo?.friendRoomID ?: ""
            mPresenter?.fetchKtvInfo(friendId, bean.musicID) { fullData ->
                ktvInfoFetching = false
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
        // Progress is shifted back 500 ms: 12000 shows 11500, while 300 gives -200 and is skipped.
        if (adjustedLt >= 0) {
            findViewById<RoomKTVView>(ViewIds.ktv_view).updateProgress(adjustedLt)

        }
    }

    /**
     * Locked only when entered from an outside share and the shared room is not open.
     */
    fun isRoomLocked(): Boolean {
        return mActivity?.isOutsideShare == true && mActivity?.shareRoomInfo?.isOpen == false
    }

    /**
     * Detaches the activity from this view and all children that hold it.
     */
    fun release() {
        mPresenter?.clearLoadingView()
        this.mActivity = null
        findViewById<ActualIncomeView>(ViewIds.actualIncomeView).mActivity = null
        findViewById<RoomTitleView?>(ViewIds.title_view)?.clearActivity()
        findViewById<ListenMusicView>(ViewIds.listen_music_view).clearActivity()
        findViewById<ListenMusicView>(ViewIds.ktv_music_view).clearActivity()
        findViewById<ToneTuningView>(ViewIds.tone_tuning_view).detach()
    }

    /**
     * Spam is dropped and returns false. Otherwise a chat-room text is built with the user's
     * profile fields, and true is returned before delivery is known.
     */
    override fun sendMessage(iMMessage: IMMessage?): Boolean {
        if (SpamChecker.isSpamMessage(iMMessage?.getContent(), iMMessage)) {
            return false
        }
        val createChatRoomTextMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(
            mRoomData?.friendRoomInfo?.chatRoomID,
            iMMessage?.getContent()

        )
        // The "t_user_*" keys carry avatar, nickname, gender, wealth level, nameplate and avatar
        // mark.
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
        return true
    }

    /**
     * Send results are ignored: all three callbacks are empty.
     */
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

    /**
     * Collapses the input panel when the chat module asks for it.
     */
    override fun shouldCollapseInputPanel() {
        inputPanel?.let {
            it.collapse(false, true)
        }
    }

    fun showInviteGirls(bean: ChooseFriendBean?) {
        this.findViewById<RoomVideoViewGroup>(ViewIds.video_group_view)
            .setInviteGirls(bean)
    }

    // ---- written for the merge: members the pieces and their callers use that no piece held ----

    override fun showLoading(cancelable: Boolean, text: String?, isOverride: Boolean) {
        // Loading is shown through the bound activity; with none, nothing shows.
        activity?.showLoading(cancelable, text, isOverride)
    }

    /**
     * Long-press is off for room messages.
     */
    override fun isLongClickEnabled(): Boolean = false

    override fun onItemFooterClick(message: IMMessage?) {
    }

    override fun onReplyMessage(message: IMMessage?) {
    }

    /** The entry way the room was opened with, which the room events report. */
    internal fun roomIdOf(): String = mRoomTag

    /**
     * setGuideShown(false) lets onShake roll again.
     */
    internal fun setGuideShown(shown: Boolean) {
        guideShown = shown
    }

    fun getRoomData(): EnterGirlFriendBean? = roomData

    /**
     * join true takes the first free seat for this user's side of the table (see getOnlineDeskNo);
     * false only reloads the room's members.
     */
    fun updateRoomState(join: Boolean = true) {
        if (join) {
            getOnlineDeskNo()?.let { applyOnlineSeat(it) }
        } else {
            presenter?.loadRoomMember(roomData?.friendRoomInfo?.friendRoomID ?: "")
        }
    }

    /**
     * Applies a desk list from a room message or a member reload. With checkVersion, a list older
     * than the last one applied is dropped; userID and clearCard go on to the video group, which
     * then clears that user's card first.
     */
    @Suppress("UNCHECKED_CAST")
    private fun updateOnlineMembers(
        list: ArrayList<out DeskListBO?>, userID: Int, version: Int, clearCard: Boolean,
        checkVersion: Boolean, updateSubView: Boolean = true
    ) {
        if (checkVersion) {
            // Example: mVersion 7, a list with version 5 is dropped and one with 7 is applied,
            // since equal passes.
            if (version < mVersion) return
            mVersion = version
        }
        // Any null entries stay in the list as it is stored.
        val members = list as ArrayList<DeskListBO>
        roomData?.onlineMemberList = members
        findViewById<RoomVideoViewGroup>(ViewIds.video_group_view)
            ?.updateOnlineMembers(members, userID, clearCard, updateSubView)
    }

    /** Shows the loading spinner; with reload the room is entered again, as after publishing it. */
    fun refreshRoomInfo(reload: Boolean = false) {
        showEnterLoading()
        if (reload) getRoomInfoData()
    }

    /** Entering failed: a locked room offers its share popup, any other room is closed. */
    fun onEnterRoomFailed() {
        // refreshRoomState(false) on a locked room shows the share popup; exitRoom(true) also
        // sends the leave event.
        stopLoading()
        if (isRoomLocked()) refreshRoomState(false) else exitRoom(true)
    }

    /** The server took the seat change of deskNo; the members are reloaded to show it. */
    fun updateSeat(deskNo: Int, type: Int) = updateRoomState(false)

    /** flag takes a free seat unless this user already sits; otherwise the members are reloaded. */
    private fun updateSeatState(flag: Boolean) = updateRoomState(flag && !isSelfOnline())

    /** Applies the song list's open state here once the open or close request has succeeded. */
    private fun onMusicOpen(isOpen: Boolean) {
        roomData?.friendRoomInfo?.isOpenMusic = isOpen
        findViewById<RoomTitleView>(ViewIds.title_view)?.setMusicOpen(isOpen)
        // Opening stops here; closing also resets the player and the song views.
        if (isOpen) return
        KtvMusicManager.instance.reset()
        findViewById<ListenMusicView>(ViewIds.listen_music_view).hide()
        findViewById<ListenMusicView>(ViewIds.listen_music_view).release()
        findViewById<MusicFloatView>(ViewIds.music_float_view)?.resetMusic()
    }

    /** Shaking the phone rolls this user's dice while they are unrolled and no roll is pending. */
    private fun onShake() {
        if (giftPlaying || guideShown || !hasUnrevealedDice()) return
        // Set before the request, so further shakes send nothing until setGuideShown clears it.
        guideShown = true
        mPresenter?.fetchDiceGame(roomData?.friendRoomInfo?.friendRoomID ?: "", DiceResultHandler(this, UserRepository.getUserId()))
    }

    /** A notice with one confirm button; closeEvent runs when it is confirmed. */
    fun showTip(message: String, closeEvent: (() -> Unit)? = null) = showMessagePopup(message) { closeEvent?.invoke() }

    /** An invited user already in this room applies for a seat in place. */
    fun applyForBestie() = applyOnline()

    fun onRoomSetPrivate() = showPrivateRoomDialogLater()

    /** The admin's mic and video blocks (see handleBlockMessage). */
    fun isMicClosedByAdmin(): Boolean = hasBlockMic

    fun isVideoClosedByAdmin(): Boolean = hasBlockVideo

    /**
     * Reads the bottom bar's mic state.
     */
    fun isAudioEnabled(): Boolean = findViewById<GirlFriendBottomActionView>(ViewIds.bottomActionView).micOpened

    /** Scrolls the message list to the newest message, smoothly when animate is set. */
    fun updateMessageState(animate: Boolean = true) {
        // Goes straight to the newest message.
        mMessagePanel?.scrollToBottom(true, animate)
    }

    /** Back on the room screen (the activity leaves it to this view). */
    fun handleBack() = onBackPressedInRoom()

    fun showShare() = setupShareToWX()

    /** The activity is destroyed: popups shown on it and the pending permission prompt go with it. */
    fun clearState() {
        // Removes the pending check before the popups are dismissed.
        pendingTask?.let { removeCallbacks(it) }
        mPopupWindow?.dismiss()
        dialog?.dismiss()
    }

    /** Chinese menu labels are short, so the bottom bar's more menu is the narrow one. */
    fun isNarrowMenu(): Boolean = resources.configuration.locales[0].language == "zh"
}
