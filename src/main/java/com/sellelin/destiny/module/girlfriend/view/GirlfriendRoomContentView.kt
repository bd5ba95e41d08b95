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
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import org.libpag.PAGView

/**
 * 闺蜜/交友房内容视图
 */
@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView @JvmOverloads constructor(
    context: Context,
    private var mRoomID: String,
    private var roomData: EnterGirlFriendBean?,
    entryWay: String
) : ConstraintLayout(context), LoadingView, ModuleProxy {

    private var countdownJob: Job? = null
    private var buyWineJob: Job? = null
    private var eventChannel: ReceiveChannel<Unit>? = null
    private var videoChannel: ReceiveChannel<Unit>? = null

    private var isGiftShown: Boolean = false
    private var animationStep: Int = 1
    private var giftAnimateJob: Job? = null


    private var diceState = 0
    private var drinkRequested = false
    private var guideShown = false
    private var hasApplied = false
    private var hasApplied2 = false
    private var hasSentGift = false
    private var applyingOnline = false

    private var isActive = true
    private var isEnterPending = true

    private var mDiceGame: ShakeDetector? = null

    private var roomId2: String = ""
    private var lastRequestTime = 0L
    /**
     * 3 * 60 * 1000 = 180000 ms, three minutes.
     */
    private val lastClickTimeMillis = 3 * 60 * 1000L
    private var applyTime = 0L

    private var presenter: GirlfriendRoomPresenter = GirlfriendRoomPresenter()
    private val delayMs = 8000L
    private var attached = false

    private var hasEntered: Boolean = false
    private var mMessagePanel: ChatListAdapter? = null

    private var inputPanel: InputPanel? = null
    private val mRoomTag : String
    private val giftLazy = lazy(FriendRoomStateProvider.instance)
    private val lazyAnimHelper: Lazy<CoroutineScopeProvider> = lazy(CoroutineScopeProvider.instance)
    private var mWealthLevel: Int = 0
    /**
     * Both block flags are stored per user id and read once at construction; a later change of
     * user does not reload them.
     */
    private var hasBlockMic = MmkvStore.getBoolean(
        UserRepository.userId,
        "MMKV_GIRL_FRIEND_HAS_BLOCK_MIC",
        false
    )
    private var hasBlockVideo = MmkvStore.getBoolean(
        UserRepository.userId,
        "MMKV_GIRL_FRIEND_HAS_BLOCK_VIDEO",
        false
    )
    private var mNobleLevel: String = ""
    private var lastMessageText: String = ""

    private var activity: GirlfriendRoomActivity? = null


    private var dialog: ConfirmPopup? = null
    private var mPopupWindow: ConfirmPopup? = null

    private var pendingTask: Runnable? = null
    private var isGiftShown2: Boolean = false

    private val lazyDecorationHelper: Lazy<GiftButtonPagLoader> =
        lazy(GiftButtonPagLoader.instance)

    /**
     * These three helpers look up views two levels above this one on first use, so they must not
     * be touched before the view is attached; parent is null until then.
     */
    private val chatGiftHelper by lazy {
        val giftBanner =
            (parent.parent as View).findViewById<GiftPopAnimationView>(R.id.gp_gift_pop)
        val giftSvg = (parent.parent as View).findViewById<SVGAImageView>(R.id.svg_gift_friend)
        ChatGiftPopPresenter(giftBanner, giftSvg)
    }

    private val mAudienceEnterHelper by lazy {
        val svgView =
            (parent.parent as View).findViewById<SVGAImageView>(R.id.svgEnterAnim)
        EnterEffectPlayer(svgView)
    }

    private val mEnterDecorationHelper by lazy {
        val pagView =
            (parent.parent as View).findViewById<PAGView>(R.id.pag_decoration_view)
        EnterDecorationPlayer(pagView)
    }

    private val lazyPagView: Lazy<PAGView> = lazy { PAGView(MainApplication.appContext()).apply { setFile(getKtvPag()); setRepeatCount(-1) } }

    private val inviteLazy =lazy(KtvBackgroundPagLoader.instance)

    private var cameraEnabled: Boolean = true

    /**
     * mRoomTag has no initializer, so it must be assigned here before anything reads it.
     */
    init {
        mRoomTag = entryWay
        initView()
        setupViews()
        initRoomData()
        startGiftAnimate()
    }

    private fun handleMicUserIds(message: ChatRoomMessage) {
        val userIds : String? = message.remoteExtension?.get("userIDs")?.toString()
        if (userIds == null) return
        // Ids are matched exactly after splitting on commas, so "12,34" matches user 34 but "12,
        // 34" does not.
        val list = userIds.split(",")
        if (list.contains(UserRepository.userId)) {
            hasApplied = false
        }
    }

    private fun onRoomRefresh() {
        adjustMessageLayout()
    }

   private fun handleRoomApply(message: ChatRoomMessage) {
        // Only the room creator collects applications; other members ignore the message.
        if (!isRoomCreator()) return
        val bean = RoomApplyBean.getDataByMessage(message)
        GirlfriendRoomApplyManager.addApply(bean)
        VibrateUtils.vibrate(1000L)
    }

    private fun animateSendGift(targetY: Int, duration: Long = 300L) {
        val sendGiftView = findViewById<SendGiftView>(ViewIds.sg_send_gift)
        // Cancelling first stops an earlier slide from finishing after this one; the target is an
        // absolute translation, not an offset.
        sendGiftView.animate().cancel()
        sendGiftView.animate().translationY(targetY.toFloat()).setDuration(duration).start()
    }

    private fun handleApplyRecord(message: ChatRoomMessage) {
        // Without an applyRecordID nothing is removed.
        val applyRecordID = message.remoteExtension?.get("applyRecordID")?.toString() ?: return
        GirlfriendRoomApplyManager.removeApplyByRecordId(applyRecordID)
    }

    /**
     * Any of userID, version or operateType missing or non-numeric, or no deskList, drops the
     * whole message, so the open, close and reset steps below are skipped too.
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
        // A safe cast: if the parsed list is not an ArrayList, deskList is null and the table
        // update below is skipped, while the open, close and reset steps still run.
        val deskList = list as? ArrayList<DeskListBO?>
        when (operateType) {

            // Type 1 opens the game and 7 closes it, before the desk update; type 7 also shows the
            // finish toast further down.
            1 -> {
                roomData?.friendRoomInfo?.isOpenDiceGame = true
                findViewById<RoomVideoViewGroup>(ViewIds.video_group_view)?.setWineTableEnabled()
            }

            7 -> {
                roomData?.friendRoomInfo?.isOpenDiceGame = false
                findViewById<RoomVideoViewGroup>(ViewIds.video_group_view)?.setWineTableFlag()
            }
        }
        // The desk list is applied for every operation except type 5 sent by the current user; a
        // type 5 from anyone else still updates the table.
        if (operateType != 5 || UserRepository.userId != userID.toString()) {
            if (deskList != null) {
                this.updateDiceGame(deskList, userID, version, false, true)
            }
        }
        if (roomData?.friendRoomInfo?.isOpenDiceGame == true) {
        }
        when (operateType) {
            // Types 4 and 6 reset the table after the desk list has been applied.
            4 -> {
                findViewById<RoomVideoViewGroup>(ViewIds.video_group_view)?.resetWineTable()
            }

            6 -> {
                findViewById<RoomVideoViewGroup>(ViewIds.video_group_view)?.resetWineTable()
            }

            7 -> {
                ToastUtils.showShort(MainApplication.appContext().getString(R.string.str_dice_game_is_finish))
            }
        }
    }
    
    internal fun animateSendWine(targetY: Int, duration: Long = 300L) {
        val sendWineView = findViewById<SendMemberWineView>(ViewIds.send_wine_view)
        sendWineView.animate().cancel()
        sendWineView.animate().translationY(targetY.toFloat()).setDuration(duration).start()
    }

    private fun handleAudienceEnter(message: ChatRoomMessage) {
        val userInfo =JsonUtils.fromJson2(JsonUtils.toJson5(message.remoteExtension?.get("userInfo")), RoomMemberBO::class.java)
        val enterBackGroundUrl = userInfo?.enterBackGroundUrl
        // Each effect is queued only if its URL is non-empty and the floating window is hidden;
        // the two effects are decided independently.
        if (!enterBackGroundUrl.isNullOrEmpty() && !RoomFloatingWindow.isViewShown()) {
            val userId = userInfo?.avatar ?: ""
            val name = userInfo?.nickname ?: ""
            // A missing level falls back to 1.
            val backgroundId = userInfo?.level ?: 1
            val backgroundUrl = userInfo?.enterTip
            val greetingText =  userInfo?.enterBackGroundUrl
            mAudienceEnterHelper.enqueue(AudienceEnterBO(userId, name, backgroundId, backgroundUrl, greetingText))
        }
        val enterDecorationUrl = userInfo?.enterDecorationUrl
        if (!enterDecorationUrl.isNullOrEmpty() && !RoomFloatingWindow.isViewShown()) {
            val backgroundUrl =  userInfo?.enterDecorationUrl
            mEnterDecorationHelper.enqueue(EnterDecorationBO(backgroundUrl))
        }
    }

    private fun handleAudienceUpdate(message: ChatRoomMessage) {
        // Both userInfo and audienceCount are required; otherwise the message is ignored.
        if (!message.remoteExtension.containsKey("userInfo") || !message.remoteExtension.containsKey("audienceCount")) return
        val map = message.remoteExtension
        val userInfo = JsonUtils.fromJson2(JsonUtils.toJson5(map["userInfo"]), RoomMemberBO::class.java) ?: return
        // Updates about the creator are skipped, so the creator never enters the audience list.
        if (userInfo.userID == roomData?.friendRoomInfo?.creatorInfo?.userID) return
        val audienceCount = map["audienceCount"].toString().toInt()
        val audienceList = roomData?.audienceList
        if (audienceList != null) {
            // A known member only gets roseCount refreshed; an unknown one is appended.
            val found = audienceList.firstOrNull { it.userID == userInfo.userID }
            if (found != null) {
                found?.roseCount =  userInfo.roseCount
            } else {
                roomData?.audienceList?.add(userInfo)
            }
        } else {
            roomData?.audienceList = ArrayList<RoomMemberBO>()
            roomData?.audienceList?.add(userInfo)
        }
        // The count comes from the message, not from the list size, so the two can differ.
        roomData?.audienceNum =  audienceCount
        roomData?.let { findViewById<RoomTitleView>(ViewIds.title_view)?.bindRoomInfo(it) }
    }

    private fun handleAudienceLeave(message: ChatRoomMessage) {
        if (!message.remoteExtension.containsKey("userInfo")) return
        val map = message.remoteExtension
        val userInfo = JsonUtils.fromJson2(JsonUtils.toJson5(map["userInfo"]), RoomMemberBO::class.java) ?: return
        // Pending applications of the leaving user are dropped along with the member entry.
        GirlfriendRoomApplyManager.removeApplyByUserId(userInfo.userID)
        // Rebuilding the list removes every entry with that id, duplicates included.
        val newList = ArrayList<RoomMemberBO>()
        roomData?.audienceList?.forEach {
            if (it.userID != userInfo.userID) {
                newList.add(it)
            }
        }
        roomData?.audienceList = newList
        // Clamped at zero: a count of 0 gives -1, which is stored as 0.
        val audienceCount = (roomData?.audienceNum ?: 0) - 1
        roomData?.audienceNum = if (audienceCount <= 0) 0 else audienceCount
        roomData?.let { findViewById<RoomTitleView>(ViewIds.title_view)?.bindRoomInfo(it) }
    }

    private fun openRechargeForGift() {
        ChargeActivity.start(source = "\u95fa\u871c\u7ea6\u4f1a\u9001\u793c")
    }
}
