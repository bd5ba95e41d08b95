package com.sellelin.destiny.module.girlfriend.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomApplyActivity
import com.sellelin.destiny.module.girlfriend.SpellTableApplyListActivity
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.girlfriend.presenter.GirlfriendRoomPresenter
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.ixveno.baselibrary.common.LoadingView
import app.helper.UserRepository
import app.analytics.event.DatingRoomEvents
import app.analytics.event.PaymentEvents
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import org.libpag.PAGView

@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView(context: Context) : ConstraintLayout(context), LoadingView,
    ModuleProxy {
    private var roomData: EnterGirlFriendBean? = null
    private var presenter: GirlfriendRoomPresenter? = null
    private var pendingTask: Runnable? = null
    private var mWealthLevel: Int = 0
    private lateinit var mRoomTag: String
    private lateinit var roomId2: String
    private var hasEntered = false
    private var animationStep = 0
    private var delayMs = 0L
    private var activity: GirlfriendRoomActivity? = null
    private var isEnterPending = false
    private var attached = false
    private lateinit var lazyAnimHelper: Lazy<FilamentImageView?>
    private lateinit var enterDecorationHelper: Lazy<RoomEnterHelper?>
    private lateinit var giftLazy: Lazy<GiftAnimHelper?>
    var hasBlockVideo: Boolean = true
    private var inputPanel: InputPanel? = null

    private var videoChannel: ReceiveChannel<Unit>? = null
    private var giftPlaying = false
    private var eventChannel: ReceiveChannel<Unit>? = null
    private var buyWineJob: Job? = null
    private var drinkRequested = false
    private var lastClickTimeMillis = 0L
    private var giftAnimateJob: Job? = null

    private fun showRoomActionMenu(it: View) {
        val activity = activity ?: return
        WineFunctionPopup(activity, {
            mPresenter?.fetchWine(mRoomID, SendWineHandler(this@GirlfriendRoomContentView))
        }, {
            refresh()
        }).showAtView(it)
    }

    private fun sendDrinkProgress(level: Int) {
        if (drinkRequested) return
        drinkRequested = true
        val percent: Float = when (level) {
            2 -> 0.3f
            3 -> 0.5f
            4 -> 1.0f
            else -> 0f
        }
        var perValue = "${(percent * 100).toInt()}%".toString()

        presenter?.sendDrink(roomData?.friendRoomInfo?.friendRoomID ?: "", level) { success ->
            drinkRequested = false
            if (success) {
                DatingRoomEvents.drinkWine(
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
        if (ActivityUtils.getTopActivity() !is GirlfriendRoomApplyActivity && ActivityUtils.getTopActivity() !is SpellTableApplyListActivity) {
            refreshRoomState()
        }
        if (isEnterPending && ActivityUtils.getTopActivity() !is GirlfriendRoomApplyActivity && ActivityUtils.getTopActivity() !is SpellTableApplyListActivity) {
            val task = Runnable { checkEnterRoom(false, false) }
            pendingTask = task
            postDelayed(task, 500L)
        }
    }

    private fun loadRoomData() {
        if (roomData == null) {
            getRoomInfoData()
        } else {
            post { showRoomData(mRoomData) }
        }
        initRoomListeners()
    }

    private fun initView() {
        View.inflate(context, R.layout.activity_girlfriend_room, this)
        presenter?.attachView(this)
        BusUtils.register(this)
        roomId2 = UserRepository.getUserCid()
    }

    private fun reportRoomEnter() {
        try {
            val owner = roomData?.friendRoomInfo?.creatorInfo ?: return
            PaymentEvents.consume(
                sendUserID = owner.userID?.toIntOrNull() ?: 0,
                sendGender = if (1 == owner.gender) "" else "",
                sendUserName = owner.nickname ?: "",
                receiveUserID = UserRepository.getUserId().toIntOrNull() ?: 0,
                receiveGender = if ("" == UserRepository.getUser()?.gender) "" else "",
                receiveUserName = UserRepository.getUser()?.nickname,
                coinNum = roomData?.friendRoomInfo?.roseCount ?: 0,
                itemType = "闺蜜约会上麦",
                actionID = "闺蜜约会上麦花费",
            )
        } catch (_: Exception) {
        }
    }

    private fun openKtvMusic() {
        if (roomData?.friendRoomInfo?.isOpenMusic == true) {
            ToastUtils.showShort(
                MainApplication.getInstance().getString(R.string.str_open_ktv_tip)
            )
            return
        }
        val ktv =
            findViewById<ListenMusicView>(R.id.ktv_music_view)
        ktv.showMusicPage()
    }

    private fun updateKtvView() {
        val ktv =
            findViewById<ListenMusicView>(R.id.ktv_music_view)
        ktv.showPage(isRoomCreator(), roomData?.friendRoomInfo, 0, false)
    }

    private fun cancelWineJobs() {
        buyWineJob?.cancel()
        videoChannel?.cancel()
    }

    private fun cancelGiftJobs() {
        giftAnimateJob?.cancel()
        eventChannel?.cancel()
    }

    private fun isInviteRoomType(): Boolean {
        return mRoomTag == "拼桌" || mRoomTag == "僚机邀请" || mRoomTag == "分享房间" || mRoomTag == "闺蜜邀请"
    }

    private fun startBuyWineJob() {
        val mine = findMember(UserRepository.getUserId())
        if ((mine?.wineCounts ?: 0f) > 0f) return
        if (buyWineJob?.isActive == true) return
        cancelWineJobs()
        videoChannel = ticker(lastClickTimeMillis, lastClickTimeMillis)
        buyWineJob = mMainScope.launch {
            for (dr in videoChannel!!) {
                sendEmptyWine()
            }
        }
    }

    private fun startGiftAnimate() {
        cancelGiftJobs()
        val flowerView = findViewById<GirlFriendBottomActionView>(R.id.bottomActionView)
            .findViewById<PAGView>(R.id.pag_gift)
        flowerView.setFile(pagSendGift)

        eventChannel = ticker(delayMs, delayMs)
        giftAnimateJob = MainScope().launch {
            for (dr in eventChannel!!) {
                playGiftAnimation()
            }
        }
    }
}
