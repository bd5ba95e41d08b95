package com.sellelin.destiny.module.girlfriend.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.VibrateUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomApplyManager
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO
import com.sellelin.destiny.module.girlfriend.bean.DeskListBO
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.girlfriend.bean.MusicOperateBO
import com.sellelin.destiny.module.girlfriend.bean.RoomApplyBean
import com.sellelin.destiny.module.girlfriend.bean.RoomApplyType
import com.sellelin.destiny.module.girlfriend.invite.KtvMusicManager
import com.sellelin.destiny.module.girlfriend.music.ToneTuningView
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.view.userInfo.RoomUserInfoView
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.noober.background.view.BLConstraintLayout
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup
import app.helper.UserRepository
import app.resources.ViewIds
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.ArrayList

@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView(context: Context) : ConstraintLayout(context), LoadingView,
    ModuleProxy {

    private var dialog: ConfirmPopup? = null

    private var buyWineJob: Job? = null

    private var activity: GirlfriendRoomActivity? = null

    private var roomData: EnterGirlFriendBean? = null

    private var lastText: String? = null

    private fun showDrinkWinePopup() {
        // The wine popup appears only when this user is online, holds no wine (a missing member or
        // null count counts as 0), the view has an activity, and no earlier popup is still
        // showing.
        if (!isSelfOnline()) return
        val cardNum = findMember(UserRepository.getUserId())?.wineCounts ?: 0F
        if (cardNum > 0F) {
            return
        }
        val context = activity ?: return
        // The popup reference is kept so that repeated triggers do not stack a second popup over a
        // visible one.
        if (dialog?.isShowing == true) {
            return
        }
        dialog = ConfirmPopup(
            context,
            title = MainApplication.application.getString(R.string.str_drink_wine_to_happy),
            cancelText = MainApplication.application.getString(R.string.str_can_drink_wine),
            cancelTextColor = ContextCompat.getColor(context, R.color.c_9896A0),
            ensureText = MainApplication.application.getString(R.string.str_to_buy_wine),
            ensureTextColor = ContextCompat.getColor(context, R.color.c_app_color),
            closeWindow = OpenCabinetAction.getInstance(),
        )
        dialog?.showAtCenter()
    }

    private fun exitRoomSilently() {
        refreshRoomContent()
    }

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
            context,
            title = title,
            cancelText = cancelTxt,
            cancelTextColor = ContextCompat.getColor(context, R.color.c_161616),
            ensureText = ensureText,
            ensureTextColor = ContextCompat.getColor(context, R.color.c_161616),
            closeWindow = { refreshRoomContent() }
        ).showAtCenter()
    }

    private fun handleNameMessage(msg: ChatRoomMessage) {
        if (msg.remoteExtension.containsKey("name")) {
            (msg.remoteExtension["name"]?.toString())?.let(this::onNameReceived)
        }
    }

    private fun showSeatOperateDialog(number: Int) {
        val activity = this.activity ?: return
        DiceSetPopup(activity) { value ->
            mPresenter?.setDiceNumber(
                mRoomData?.friendRoomInfo?.friendRoomID ?: "",
                value,
                SetDiceNumberAction(this, value)
            )
        }.setNumber(number)
    }

    private fun hasUnrevealedDice(): Boolean {
        val members = roomData?.onlineMemberList ?: return false
        for (member in members) {
            if (member.member?.userID == UserRepository.getUserId()) {
                // If diceGameInfo or isOpenAll is null, the member is not counted. Only an
                // explicit false with null or empty diceNumbers returns true.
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

    private fun handleDeskListMessage(msg: ChatRoomMessage) {
        // The extension value is a generic object, so it is written back to JSON and re-parsed as
        // DeskListBO. If the result is not an ArrayList, the message is ignored.
        if (msg.remoteExtension.containsKey("deskList")) {
            (JsonUtils.fromJsonList(
                GsonUtils.toJson(msg.remoteExtension["deskList"]),
                DeskListBO::class.java
            ) as? ArrayList<DeskListBO>)?.let { dataList ->
                updateDeskList(dataList, 0, 0, false, false)

                // Once male cards are full, a user who can switch wingman has their pending
                // male-friend application withdrawn.
                if (mRoomData?.canSwitchWingMan(UserRepository.getUserId()) == true && mRoomData?.maleCardIsFull() == true) {
                    GirlfriendRoomApplyManager.sendRemoveApplyMessage(RoomApplyType.MALE_FRIEND)
                }
            }
        }
    }

    private fun showOperateMenu() {
        DrinkPopup(activity ?: return).apply {
            setCallback(object : GirlFriendRoomCallback {
                override fun onFirstClick() {
                    onOperateSelected(4)
                }

                override fun onSecondClick() {
                    onOperateSelected(3)
                }
            })
            showAtCenter()
        }
    }

    private fun updateUserInfoView(conversationType: Int, hasNewInteraction: Boolean) {
        findViewById<RoomUserInfoView>(ViewIds.userInfoView)?.updateFollowButton(
            conversationType.toString(),
            hasNewInteraction
        )
    }

    private fun handleMusicOperateMessage(msg: ChatRoomMessage) {
        // A missing or non-numeric operateType drops the message. Codes other than 1, 2, 5, 6 and
        // 8 have no effect.
        val operateType = msg.remoteExtension?.get("operateType")?.toString()?.toIntOrNull() ?: return
        val musicId = msg.remoteExtension?.get("musicID")?.toString()?.toIntOrNull()
        val isNull = msg.remoteExtension?.get("isNull")?.toString()?.toBoolean()
        when (operateType) {
            // 1: 音乐开启
            1 -> {
                roomData?.friendRoomInfo?.openMusic = true
                if (!isRoomCreator()) {
                    // ListenMusicView is set up and torn down only for non-creators. The creator
                    // gets controls on the floating view instead.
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
                roomData?.friendRoomInfo?.openMusic = false
                findViewById<RoomTitleView>(ViewIds.title_view)?.setMusicOpen(false)
                findViewById<MusicFloatView>(ViewIds.music_float_view)?.hideAndDockToEdge()
                if (!isRoomCreator()) {
                    findViewById<ListenMusicView>(ViewIds.listen_music_view).hideWithDelay()
                    findViewById<ListenMusicView>(ViewIds.listen_music_view).release()
                }
            }
            // 5: 音乐播放
            5 -> {
                if (!isRoomCreator()) {
                    BusUtils.post(
                        "EVENT_SONG_OPERATE",
                        MusicOperateBO(isClose = false, isPause = false, isDelay = true)
                    )
                }
                findViewById<MusicFloatView>(ViewIds.music_float_view)?.startCoverRotation()
            }
            // 6: 音乐暂停
            6 -> {
                if (!isRoomCreator()) {
                    BusUtils.post(
                        "EVENT_SONG_OPERATE",
                        MusicOperateBO(isClose = false, isPause = true, isDelay = true)
                    )
                }
                findViewById<MusicFloatView>(ViewIds.music_float_view)?.stopCoverRotation()
            }
            8 -> {
                // toBoolean() is true only for the text "true", ignoring case. Any other value
                // leaves the play state untouched.
                if (isNull == true) {
                    findViewById<MusicFloatView>(ViewIds.music_float_view)?.stopCoverRotation()
                    findViewById<MusicFloatView>(ViewIds.music_float_view)?.updatePlayBtnState(false)
                }
            }
        }
    }

    private var countdownJob: Job? = null
    private var hasEntered = false
    private var hasLoaded = false
    /**
     * 启动协程（仅创建一次）
     */
    private fun startDelayedTask(interval: Long = 1000L) {
        // launch() with the default start mode already schedules the coroutine, so start() only
        // matters for a lazy job. Once the job exists, later calls never launch a new one, even
        // after it completes.
        if (countdownJob == null) {
            countdownJob = mMainScope.launch { ShowEnterLoadingCoroutine(interval, this@GirlfriendRoomContentView) }
        }
        countdownJob?.start()
    }

    private fun setKtvBackground(isKtv: Boolean) {
        if (isKtv) {
            findViewById<FrameLayout>(ViewIds.fl_ktv).visibility = View.VISIBLE
            // pag is removed before it is added, so addView does not throw when pag is already a
            // child of fl_ktv. The -1 sizes are MATCH_PARENT for width and height.
            pag.stop()
            findViewById<FrameLayout>(ViewIds.fl_ktv).removeView(pag)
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

    private fun updateKtvMusicView(
        musicBO: ChooseSongBO?,
        kt: RoomMemberBO?,
        skipClose: Boolean = false,
    ) {
        val mgr = KtvMusicManager
        // skipClose keeps current playback. It also keeps the KTV area open when musicBO is null.
        if (!mgr.isIdle && !skipClose) {
            mgr.resetPlayback()
            findViewById<ListenMusicView>(ViewIds.ktv_music_view).getPage(1)?.onRoomReset()
        }
        // 存在音乐播放
        musicBO?.let {
            updateKtvMusicViewFor(it, kt)
        }
        ?: run {
            if (!skipClose) closeKtv()
        }
        // Only views that are currently visible are refreshed.
        if (findViewById<ListenMusicView>(ViewIds.ktv_music_view).visibility == View.VISIBLE) {
            findViewById<ListenMusicView>(ViewIds.ktv_music_view).refreshPageAt(1)
        }
        if (findViewById<ToneTuningView>(ViewIds.tone_tuning_view).visibility == View.VISIBLE) {
            findViewById<ToneTuningView>(ViewIds.tone_tuning_view).refreshStateDelayed()
        }
    }

    private fun updateOpenKtvButton(isSeat: Boolean) {
        if (isSeat) {
            // A null ktvInfo hides the button. It shows only when KTV is explicitly reported as
            // not open.
            if (roomData?.friendRoomInfo?.ktvInfo?.isOpenKtv == false) {
                findViewById<BLConstraintLayout>(ViewIds.bcl_open_ktv_music).visibility = View.VISIBLE
            } else {
                findViewById<BLConstraintLayout>(ViewIds.bcl_open_ktv_music).visibility = View.GONE
            }
        } else {
            findViewById<BLConstraintLayout>(ViewIds.bcl_open_ktv_music).visibility = View.GONE
        }
        // Posted, so adjustMessageLayout runs in a later UI-thread message rather than inline with
        // the visibility change.
        findViewById<BLConstraintLayout>(ViewIds.bcl_open_ktv_music).post {
            refreshRoomInfoOnPost()
        }
    }

    private fun startLoadingAnimation() {
        // 显示ImageView
        findViewById<ImageView>(ViewIds.iv_loading).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_loading)?.visibility = View.VISIBLE
        // 创建旋转动画（0° -> 360°）
        findViewById<ImageView>(ViewIds.iv_loading).animate().apply {
            // rotation(360f) targets an absolute angle. The restart resets it to 0, so each 500 ms
            // run spins a full turn and then restarts itself.
            rotation(360f)
            duration = 500
            withEndAction { restartLoadingAnimation() }
        }.start()
    }

    private fun ConstraintLayout.refreshRoomInfoOnPost() {
        adjustMessageLayout()
    }

    private fun handleTargetUserMessage(msg: ChatRoomMessage) {
        val targetID = msg.remoteExtension?.get("targetUserID")?.toString() ?: return
        // A missing targetUserID, or a target other than this user, drops the message.
        if (targetID != UserRepository.getUserId()) return

        GirlfriendRoomApplyManager.addApply(RoomApplyBean.getDataByMessage(msg))
        VibrateUtils.vibrate(1000L)
    }

    private fun restartLoadingAnimation() {
        // 重置旋转角度
        findViewById<ImageView>(ViewIds.iv_loading).rotation = 0f
        startLoadingAnimation()
    }

}
