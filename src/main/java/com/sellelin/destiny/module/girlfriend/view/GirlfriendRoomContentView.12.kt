package com.sellelin.destiny.module.girlfriend.view

import android.annotation.SuppressLint
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.ViewIds
import app.analytics.event.DatingRoomEvents
import app.chat.messages.ChatListAdapter
import app.helper.UserRepository
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager
import com.sellelin.destiny.module.girlfriend.bean.ChooseSongBO
import com.sellelin.destiny.module.girlfriend.bean.DeskListBO
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.girlfriend.bean.UpdateIncomeBO
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.nim.attachment.GiftMemberBO
import com.sellelin.destiny.nim.attachment.GiftUserInfo
import com.sellelin.destiny.utils.JsonUtils
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixveno.baselibrary.common.LoadingView
import org.json.JSONException

@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView(context: Context) : ConstraintLayout(context), ModuleProxy, LoadingView {

    private var activity: GirlfriendRoomActivity? = null
    private var cameraEnabled = false
    private var hasEntered = false
    private var hasApplied = false
    private var isEnterPending = false
    private val audienceEnterHelper: Lazy<*>
    private var mMessagePanel: ChatListAdapter? = null
    private val mRoomTag: String
    private var lastRequestTime: Long = 0
    private var roomData: EnterGirlFriendBean? = null
    private var roomId: String? = null
    private var lastRoomId: String? = null

    /**
     * 收到房间消息
     */
    fun onDriveIncomeMessage(message: ChatRoomMessage) {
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
                updateOnlineMembers(it, userID, version, false, true, operateType != 1)
            }
        }
        when (operateType) {
            1 -> {
                val drinkType = msg.remoteExtension?.get("drinkType")?.toString()?.toIntOrNull() ?: return
                findViewById<RoomVideoViewGroup?>(ViewIds.video_group_view)
                    ?.findCardByUserId(userID.toString())?.apply {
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
        val giftModel = GiftMemberBO(fullGiftSender, giftReceiver, giftNum, giftUrl, giftTitle, fullTitle)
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
        roomData?.run {
            audienceList?.forEach {
                if (it.userID == userInfo.userID) {
                    it.roseCount = userInfo.roseCount
                    isUpdate = true
                }
            }
            if (isUpdate) {
                //更新台上宝石和热度值
                findViewById<RoomTitleView?>(ViewIds.title_view)?.refreshTitle(this)
            }
        }
    }

    fun showMessageThenClose(msg: String, closeEvent: () -> Unit) {
        post { showMessagePopup(this, msg, closeEvent) }
    }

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
        activity ?: return
        DatingRoomEvents.orderSong(
            roomId = mRoomData?.friendRoomInfo?.friendRoomID ?: "",
            creatorUserId = mRoomData?.friendRoomInfo?.creatorInfo?.userID ?: "",
            creatorNick = mRoomData?.friendRoomInfo?.creatorInfo?.nickname ?: "",
            girlCount = mRoomData?.girlFriendCount() ?: 0,
            boyCount = mRoomData?.boyOnlineCount() ?: 0,
            songName = chooseSongBO.musicName,
            selfUserId = chooseSongBO.orderUserID,
            selfNick = chooseSongBO.nickname
        )
    }

    /**
     * 成功选择KTV音乐
     */
    @Throws(JSONException::class)
    fun chooseSongSuccess(chooseSongBO: ChooseSongBO) {
        activity ?: return
        DatingRoomEvents.chooseSong(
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
        showAvatarPopup(userId)
    }

    /**
     * 申请上台（上台）
     */
    fun applyOnline() {
        onlineDeskNo?.let { applyOnlineSeat(it) } ?: ToastUtils.showShort(
            MainApplication.appContext.getString(
                R.string.str_no_open_seat_please_retry_later
            )
        )
    }

    /**
     * 收到网络异常的回调
     */
    fun onNetworkError() {
        ToastUtils.showShort(MainApplication.appContext.getString(R.string.str_network_error_we_have_stopped_it_for_you))
        exitRoom()
    }

    /**
     * 购买vip成功
     */
    @BusUtils.Bus(tag = "EVENT_BUY_VIP_SUCCESS")
    fun buyVipSuccess() {
        if (!isRoomCreator()) return
        roomData?.friendRoomInfo?.creatorInfo?.tryRoom = false
        findViewById<RoomVideoViewGroup>(ViewIds.video_group_view).findCardByUserId(UserRepository.userId)?.apply {
            updateDeskMemberInfo(deskMemberInfo?.apply { member?.trySurTime = 0 })
        }

        // 清楚系统信息
        mMessagePanel?.getMessageAdapter()?.data?.forEachIndexed { index, item ->
            if (item.remoteExtension?.get("type")?.toString() ?: "" == "") {
                mMessagePanel?.removeMessage(index);return
            }
        }
    }

    /**
     * 退出房间
     */
    fun exitRoom(isFinish: Boolean = false, isEnterGroupAgain: Boolean = true) {
        isEnterPending = false
        if (isRoomCreator()) {
            val avatar = roomData?.friendRoomInfo?.creatorInfo?.avatar ?: ""
            roomData?.friendRoomInfo?.friendRoomID?.let { mPresenter?.updateAvatar(it, avatar, isEnterGroupAgain) }
        }
        GirlfriendRoomViewManager.destroyRoomView()
        if (!isFinish) return
        val roomDataCache = roomData
        val creator = roomDataCache?.friendRoomInfo?.creatorInfo
        if (isSelfOnline()) reportRoomStats()
        DatingRoomEvents.leaveGirlDatingRoom(
            roomId = roomId,
            creatorUserId = creator?.userID ?: "",
            creatorNick = creator?.nickname ?: "",
            girlCount = roomData?.girlFriendCount() ?: 0,
            boyCount = roomData?.boyOnlineCount() ?: 0,
            roomNo = mRoomTag,
            duration = (System.currentTimeMillis() - lastRequestTime) / 1000,
            isEnter = hasEntered,
            isApply = hasApplied
        )
    }

    override fun hideLoading() {
        activity?.hideLoading()
    }
}
