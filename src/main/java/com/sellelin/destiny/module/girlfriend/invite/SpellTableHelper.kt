/*
 * Drives the sender's side of a table-joining invite. startSpellTable checks login, video-call
 * state, room makeup and microphone permission, then launchSpellTable sends the request. On
 * success, the returned target info is stored for analytics. A waiting popup may then appear; its
 * cancel and timeout callbacks call cancelSpellTable and then close the popup. All state sits in
 * the companion object and every caller shares it, and because dismissSpellPop clears the target
 * info, a result must be reported before the popup closes.
 */
package com.sellelin.destiny.module.girlfriend.invite

import android.Manifest
import android.app.Activity
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.PermissionUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.RecordUserInfo
import com.sellelin.destiny.module.girlfriend.popupwindow.VipTipPop
import com.sellelin.destiny.module.girlfriend.view.WaitLoadingPopup
import com.sellelin.destiny.push.bean.RoomChatUserInfoBO
import com.sellelin.destiny.utils.MainThread
import com.ixveno.baselibrary.common.TBaseApplication
import com.ixveno.baselibrary.popup.ConfirmPopup
import app.analytics.event.DatingRoomEvents
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 拼桌发起方辅助类
 * 负责：发起拼桌 → 显示等待弹窗 → 取消拼桌 → 处理结果
 */
 class SpellTableHelper {
    /**
     * Each field is process-wide, so every screen that uses the helper shares one pending flag,
     * one popup and one target record.
     */
    companion object {
        // 当前拼桌邀请用户列表
        private var spellUserList: ArrayList<RoomChatUserInfoBO>? = null

        // 当前拼桌请求的目标用户信息，用于上报
        private var currentSpellInfo: RecordUserInfo? = null

        /**
         * True from sending the invite until its success or error callback. While it is set,
         * launchSpellTable returns without calling onComplete, so a second tap sends nothing.
         */
        private var spelling = false

        // 发起方等待弹窗
        private var currentSpellPop: WaitLoadingPopup? = null


        /**
         * Checks run in order, and the first one that fails shows a toast. With no room view, both
         * null-safe comparisons are false and the counts default to 0, so the result is true. Any
         * user whose isFeMale() is not true, including a null user, takes the male branch; for
         * example, a male creator with one girlfriend in the room gets false.
         */
        private fun checkCanSpell(): Boolean {
            val roomView = GirlfriendRoomViewManager.getRoomView()
            val roomData = roomView?.mRoomData

            // 不在房间中，可以拼桌
            if (roomView?.isSelfOnline() == false) return true
            // 在其他人房间中
            if (roomView?.isRoomCreator() == false) {
                ToastUtils.showShort(MainApplication.application.getString(R.string.str_can_not_spell_on_other_table))
                return false
            }
            // 女性用户：房间有男生时不能拼桌；男性用户：房间有女生时不能拼桌
            val selfUser = UserRepository.getUser()
            if (selfUser?.isFeMale() == true) {
                if ((roomData?.boyOnlineCount() ?: 0) > 0) {
                    ToastUtils.showShort(MainApplication.application.getString(R.string.str_can_not_spell_has_male))
                    return false
                }
            } else {
                if ((roomData?.girlFriendCount() ?: 0) > 0) {
                    ToastUtils.showShort(MainApplication.application.getString(R.string.str_can_not_spell_has_female))
                    return false
                }
            }
            return true
        }

        // 上报拼桌结果埋点
        fun reportSpellResult(suc: Boolean, reason: String) {
            // Nothing is sent once dismissSpellPop has cleared the target info.
            if (currentSpellInfo == null) return

            // 用户性别
            val toUserGender = if (currentSpellInfo?.toUserGender == 1)
                MainApplication.application.getString(R.string.str_male)
            else MainApplication.application.getString(R.string.str_female)
            val id = currentSpellInfo?.toUserID ?: 0
            val userName = currentSpellInfo?.toUserNickname ?: ""

            // 是否VIP
            val isVip = currentSpellInfo?.isVip ?: false

            // 是否伴侣
            val isPartner = currentSpellInfo?.isPartner ?: false

            // 是否免费次数
            val isFree = currentSpellInfo?.isFree ?: false

            // 场景
            val scene = currentSpellInfo?.scene ?: ""

            DatingRoomEvents.instance.reportCollageTable(id, toUserGender, userName, isVip,
                isPartner, isFree, suc, reason, scene)
        }

        private fun showPopup(activity: Activity, targetUserID: String, type: Int, inviteID: Int) {
            if (activity.isFinishing || activity.isDestroyed) return
            // Only one popup is tracked, so an earlier visible one is closed before it is
            // replaced.
            if (currentSpellPop?.isShowing == true) {
                currentSpellPop?.dismiss()
            }
            currentSpellPop = WaitLoadingPopup(activity)
            currentSpellPop?.setTimeoutCallback {
                // Cancel runs first because cancelSpellTable reports from currentSpellInfo, which
                // dismissSpellPop clears. The dismissal is also posted to the main thread, so it
                // runs after the report.
                cancelSpellTable(inviteID, 2)
                dismissSpellPopOnUi()
                ToastUtils.showShort(R.string.str_invite_out_time)
            }
            // A manual cancel sends type 1, and the timeout above sends type 2.
            currentSpellPop?.setCancelCallback {
                cancelSpellTable(inviteID, 1)
                dismissSpellPopOnUi()
            }
            currentSpellPop?.showAtCenter()
            currentSpellPop?.showLoading()
        }

        private fun dismissSpellPop() {
            currentSpellInfo = null
            if (currentSpellPop?.isShowing == true)
                currentSpellPop?.dismiss()
        }

        // 发起拼桌主流程
        fun launchSpellTable(activity: Activity, targetUserID: String, type: Int, isReverseCollageTable: Int,
                                     needShowWaitPop: Boolean = true, scene: String,
                                     onComplete: ((Boolean, Int?) -> Unit)? = null) {
            // When offline, the call fails at once through onComplete and leaves the pending flag
            // untouched.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(R.string.str_tips_not_net)
                onComplete?.invoke(false, null)
                return
            }
            if (spelling) return
            spelling = true
            val paramMap = HashMap<String, Any>()
            paramMap["targetUserID"] = targetUserID
            paramMap["type"] = type
            paramMap["isReverseCollageTable"] = isReverseCollageTable
            // Each call builds its own IO scope with a SupervisorJob, so the request is not bound
            // to the activity's lifecycle.
            NetRequestHelper.requestData(CoroutineScope(SupervisorJob() + Dispatchers.IO), {
                val instance = ApiClient.createService(GirlFriendApi::class.java)
                val requestBody = ApiClient.buildRequestBody(paramMap)
                instance.selectOneCollageTable(requestBody)
            }, { data ->
                currentSpellInfo = data?.recordUserInfo
                currentSpellInfo?.scene = scene
                // type 为 2 时记为免费次数
                currentSpellInfo?.isFree = type == 2
                data?.let {
                    it.inviteID.let { inviteID ->
                        onComplete?.invoke(true, inviteID)
                        if (needShowWaitPop) {
                            showPopup(activity, targetUserID, type, inviteID)
                        }
                    }
                }
                spelling = false
            }, object : ApiErrorHandler() {
                override fun showErrorToast(i: Int, str: String?, obj: Any?) {
                    onComplete?.invoke(false, null)
                    spelling = false
                    // 363 时提示开通VIP
                    if (i == 363) {
                        showVipTipDelayed(activity)
                    } else {
                        val appMsg = str ?: TBaseApplication.application
                            .getString(R.string.str_spell_table_fail)

                        ToastUtils.showShort(appMsg)
                    }
                }
            })
        }

        // 取消拼桌邀请（type: 1=用户手动取消，2=超时自动取消）
        fun cancelSpellTable(inviteID: Int, type: Int, onCancelSuccess: (() -> Unit)? = null) {
            // Offline cancels return before reporting, so no failure event is sent and
            // onCancelSuccess never runs.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(R.string.str_tips_not_net)
                return
            }
            // 取消时上报拼桌失败
            val reason = MainApplication.application.getString(if (type == 1) R.string.str_auto_cancel
                else R.string.str_the_user_not_reply)
            reportSpellResult(false, reason)
            val paramMap = HashMap<String, Any>()
            paramMap["inviteID"] = inviteID
            paramMap["type"] = type
            NetRequestHelper.requestData(CoroutineScope(SupervisorJob() + Dispatchers.IO), {
                val instance = ApiClient.createService(GirlFriendApi::class.java)
                val requestBody = ApiClient.buildRequestBody(paramMap)
                instance.cancelCollageTable(requestBody)
            }, {
                onCancelSuccess?.invoke()
            }, object : ApiErrorHandler() {
                override fun showErrorToast(i: Int, str: String?, obj: Any?) {
                    // Errors use the default handling, and onCancelSuccess is not called.
                    super.showErrorToast(i, str, obj)
                }
            })
        }

        // 清空拼桌用户列表
        fun clearSpellUserList() {
            // The same list instance is emptied, and a null list stays null.
            spellUserList?.clear()
        }

        // 在主线程关闭等待弹窗
        fun dismissSpellPopOnUi() {
            MainThread.runOnMainThread { dismissSpellPop() }
        }

        /**
         * Invite lifetime in milliseconds (60000 is 60 seconds), used by getRecentSpellUsers.
         */
        fun getInviteTimeoutMillis(): Int = 60000

        // Local clock, in ms; an invited member's enter time is taken from it.
        fun getTimeMillis(): Long = System.currentTimeMillis()

        // 获取未超时的拼桌邀请列表
        fun getRecentSpellUsers(): ArrayList<RoomChatUserInfoBO> {
            // An invite is kept only while strictly younger than the timeout. One started at
            // 1,000,000 ms is kept at 1,059,999 and dropped at 1,060,000. Each call returns a new
            // list, which is empty when the source list is null.
            val timeoutMillis = getInviteTimeoutMillis()
            val recentUsers = ArrayList<RoomChatUserInfoBO>()
            spellUserList?.forEach { user ->
                if (System.currentTimeMillis() - user.localStartTime < timeoutMillis) {
                    recentUsers.add(user)
                }
            }
            return recentUsers
        }

        private fun requestRecordPermission(activity: Activity, targetUserID: String,
                                             type: Int, isReverseCollageTable: Int, scene: String) {
            // If permission is already granted, the system request is skipped. Both launch paths
            // show the waiting popup and pass no completion callback.
            if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                launchSpellTable(activity, targetUserID, type, isReverseCollageTable,
                    needShowWaitPop = true, scene = scene, onComplete = null)
                return
            }
            val callback: PermissionUtils.SimpleCallback = object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    launchSpellTable(activity, targetUserID, type, isReverseCollageTable,
                        needShowWaitPop = true, scene = scene, onComplete = null)
                }

                override fun onDenied() {
                    // A denial opens the dialog pointing to app settings instead of asking again.
                    showPermissionDialog(activity)
                }
            }

            PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                .callback(callback)
                .request()
        }

        fun showPermissionDialog(activity: Activity,
                                          permissionName: String = MainApplication.application.getString(R.string.str_microphone)
        ) {
            // Nothing is shown for an activity that is finishing or destroyed.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            val confirm = ConfirmPopup(
                activity, true, TBaseApplication.application
                    .getString(R.string.str_permission_is_stop, permissionName), null, null, null,
                TBaseApplication.application
                    .getString(R.string.str_into_phone_set_permission_all, permissionName), null, null, null, null,
                MainApplication.application.getString(R.string.str_cancel), null, null, null, true, null,
                MainApplication.application.getString(R.string.picture_go_setting), null, null, null, true, {
                    // The confirm button opens this app's system settings page.
                    PermissionUtils.launchAppDetailsSettings()
                },
                null, null
            )
            confirm.contentView?.setBackgroundResource(R.color.black50)
            confirm.showAtCenter()
        }

        // 延迟显示VIP提示
        fun showVipTipDelayed(activity: Activity?) {
            activity ?: return
            // Posting to the decor view delays the popup until that view's queue runs it. A null
            // window or activity means nothing is shown.
            activity.window?.decorView?.post {
                VipTipPop(activity).showAtCenter()
            }
        }

        // 外部调用拼桌主入口
        fun startSpellTable(activity: Activity, targetUserID: String,
                            type: Int, isReverseCollageTable: Int, scene: String) {
            // A true result from checkLogin ends the flow here without a message.
            if (UserRepository.checkLogin()) return
            if (ChatViewCache.isInVideoState()) {
                ToastUtils.showShort(MainApplication.application.getString(R.string.str_can_not_spell_is_video_meeting))
                return
            }
            // checkCanSpell shows its own toast when it fails.
            if (!checkCanSpell()) return
            requestRecordPermission(activity, targetUserID, type, isReverseCollageTable, scene = scene)
        }

        // 进入指定拼桌房间
        fun enterSpellRoom(roomID: String) {
            val roomView = GirlfriendRoomViewManager.getRoomView()
            val roomData = roomView?.mRoomData
            val oldRoomID = roomData?.friendRoomInfo?.friendRoomID
            // With no room view, the old ID is null and never matches, so the room is entered with
            // type 1. Leaving an existing room first gives type 2.
            if (roomID != oldRoomID) {
                // 退出当前房间后进入新房间
                roomView?.exitRoom(false)
                val enterType = if (roomView != null) 2 else 1
                RoomFloatingWindow.enterRoom(roomID, source = "拼桌", type = enterType)
            } else {
                // 同房间，未在线时更新房间状态
                if (roomView?.isSelfOnline() == false) {
                    roomView.updateRoomState(join = true)
                }
            }
        }
    }
}
