package com.sellelin.destiny.module.girlfriend.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.event.DatingRoomEvents
import app.helper.UserRepository
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.girlfriend.bean.KTVInfoBO
import com.sellelin.destiny.module.girlfriend.invite.ShakeDetector
import com.sellelin.destiny.module.girlfriend.presenter.GirlfriendRoomPresenter
import com.sellelin.destiny.module.mine.activity.ChargeActivity
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.module.room.view.ktv.RoomKTVView
import com.sellelin.destiny.utils.JsonUtils
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.noober.background.view.BLConstraintLayout
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup

@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView(context: Context) : ConstraintLayout(context), LoadingView,
    ModuleProxy {
    private var activity: GirlfriendRoomActivity? = null
    private var presenter: GirlfriendRoomPresenter? = null
    private var roomId: String? = null
    private var isRoomReady = false
    private var mDiceGame: ShakeDetector? = null

    /** 房间数据 */
    private var roomData: EnterGirlFriendBean? = null

    // 待处理的任务
    private var pendingTask: Runnable? = null

    private var showBannerView: Boolean = false
    private var isReleased = false
    private var roomTitle: String? = null
    private var sourceTag: String? = null



    // ==================== KTV点歌 ====================

    /** 处理 KTV 操作消息 */
    private fun handleKTVOperate(message: ChatRoomMessage) {
        "handleKTVOperate: ${message.remoteExtension}"
        val operateType = message.remoteExtension?.get("operateType")?.toString()?.toIntOrNull() ?: return
        val msg = message.remoteExtension?.get("message")?.toString()
        val musicInfo = JsonUtils.fromJson(JsonUtils.toJson(message.remoteExtension!!["musicInfo"]),ChooseSongBO::class.java)
        val userInfo = JsonUtils.fromJson(JsonUtils.toJson(message.remoteExtension!!["userInfo"]),RoomMemberBO::class.java)

        when (operateType) {
            2 -> closeKtv()
            3 -> updateKtvMusicView(musicInfo, userInfo, true)
            6, 7 -> openKtvMode(musicInfo, userInfo)
        }
    }

    // ==================== 踢出消息处理 ====================

    /** 处理踢出消息 (kickType) */
    private fun handleKickMessage(message: ChatRoomMessage) {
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
                    if(roomData?.isMaleCreator == true){
                        ToastUtils.showShort(MainApplication.application.getString(R.string.str_you_have_been_removed_from_the_speaking_list))
                    }else{
                        ToastUtils.showShort(R.string.str_kick_offline_by_guests)
                    }
            }
        }



    }



    /** 处理从房间移除消息 */
    private fun handleRemovedFromRoom(message: ChatRoomMessage) {
        val userID = message.remoteExtension?.get("userID")?.toString() ?: return
        val messageText = message.remoteExtension?.get("message")?.toString()
            ?: MainApplication.application.getString(R.string.str_you_have_been_removed_from_the_room)

        // 只有当前用户被移除才显示弹窗
        if (userID != UserRepository.getUserId()) return

        exitRoom()
        val topActivity = ActivityUtils.getTopActivity() ?: return
        // 显示提示弹窗
        ConfirmPopup(
            topActivity,
            content = messageText,
            cancelText = null,
            confirmText = MainApplication.application.getString(R.string.str_know),
            onConfirm = { }
        ).showAtCenter()
    }


    // ==================== 送礼逻辑 ====================

    private var hasSentGift = false;

    // 打开充值页
    private fun openChargePage() {
        ChargeActivity.start(source = "闺蜜约会送礼")
    }

    private fun sendGift(toId: Int, toNickname: String, amount: Int) {
        if (amount <= 0) return
        if (hasSentGift) return
        hasSentGift = true
        presenter?.requestDrink(toId,amount, (roomData?.friendRoomInfo?.friendRoomID ?: "").toInt()) {
            code: Boolean ->
            hasSentGift = false
            showWineSendPanel()
            if (code){
                DatingRoomEvents.watchWine(
                    roomId = mRoomData?.friendRoomInfo?.friendRoomID ?: "",
                    creatorUserID = mRoomData?.friendRoomInfo?.creatorInfo?.userID ?: "",
                    creatorNickName = mRoomData?.friendRoomInfo?.creatorInfo?.nickname ?: "",
                    girlCount = mRoomData?.girlFriendCount() ?: 0,
                    boyCount = mRoomData?.boyOnlineCount() ?: 0,
                    fromUserId = UserRepository.getUserId().toInt(),
                    fromNickname = UserRepository.getUser()?.nickname ?: "",
                    toUserId = toId,
                    toNickname = toNickname,
                    orderDrinkCount = amount
                )
            }
        }

    }

    // ==================== KTV 核心逻辑 ====================

    /** 根据房间的 KTV 信息初始化点歌视图 */
    private fun setupKtv(ktvInfo: KTVInfoBO?) {
        findViewById<RoomKTVView>(R.id.ktv_view).setCreator(isRoomCreator())
        if (ktvInfo == null) {
            roomData?.friendRoomInfo?.ktvInfo = KTVInfoBO()
        }
        updateKtvView()
        if (ktvInfo?.userInfo != null && ktvInfo.musicInfo != null) {
            if (ktvInfo.userInfo?.userID == UserRepository.getUserId()) {
                presenter?.operateKtvMusic(roomId, ktvInfo.musicInfo?.musicID ?: "", 2)
            } else {
                openKtvMode(ktvInfo.musicInfo!!, ktvInfo.userInfo, true)
            }
        } else if (isSelfOnline()) {
            findViewById<BLConstraintLayout>(R.id.bcl_open_ktv_music).visibility = View.VISIBLE
        } else {
            findViewById<BLConstraintLayout>(R.id.bcl_open_ktv_music).visibility = View.GONE
        }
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
        val activity = activity ?: return
        val statusBarHeight = ImmersionBar.getStatusBarHeight(activity)
        val params = findViewById<RoomTitleView>(R.id.title_view)?.layoutParams as? ConstraintLayout.LayoutParams
        params?.topMargin = statusBarHeight
        findViewById<RoomTitleView>(R.id.title_view)?.layoutParams = params
    }

    // ==================== 成员选择 ====================

    private fun showMemberSelector() {
        val activity = activity ?: return
        val friendRoomID = roomData?.friendRoomInfo?.friendRoomID ?: return
        val popup = AudiencePopupWindow(activity, friendRoomID) { userID ->
            selectMember(userID)
        }
        popup.showWithMembers(mRoomData?.allMembers)
    }

    /** 申请上麦 */
    private var hasApplied = false
    private var applyingOnline = false
    
    private fun applyOnlineSeat(position: Int) {
        if (hasApplied) {
            ToastUtils.showShort(R.string.str_apply_online_success)
            return
        }
        val requiredPermission = arrayOf(Manifest.permission.RECORD_AUDIO)
        if (!PermissionUtils.isGranted(*requiredPermission)) {
            val b = PermissionUtils.permission(*requiredPermission)
            b.rationale { activity, shouldRequest ->
                showPermissionDialog(MainApplication.application.getString(R.string.str_record_audio))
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
            if (roomData?.isMaleCreator == true) {
                val user = UserRepository.getUser()
                if(user?.isFeMale == false){
                    presenter?.applyOnline(friendRoomID, 2, false, position, activity?.hasOrder() ?: false)
                } else if (roomData?.hasGuestOnline() == false) {
                    presenter?.applyForSeat(friendRoomID, position, activity?.hasOrder() ?: false)

                } else {
                    presenter?.applyOnline(friendRoomID, 1, false, position, activity?.hasOrder() ?: false)
                }
            } else {
                val user = UserRepository.getUser()
                if(user?.isFeMale == true){
                    presenter?.applyOnline(friendRoomID, 1, false, position, activity?.hasOrder() ?: false)
                } else if (roomData?.hasGuestOnline() == false) {
                    presenter?.applyForSeat(friendRoomID, position, activity?.hasOrder() ?: false)

                } else {
                    presenter?.applyOnline(friendRoomID, 2, false, position, activity?.hasOrder() ?: false)
                }
            }
        }
    }

}
