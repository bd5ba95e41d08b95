/*
 * Keeps an in-memory queue of room apply requests, with at most one per applyUserID, and keeps
 * GirlfriendRoomApplyActivity in step with it. addApply queues a request and either opens the page
 * at once or, when the app is in the background, posts a notification and listens for the app's
 * return to the foreground, which then opens the page. Every removal path edits the shared
 * applyList and then calls showApplyPage. showApplyPage closes the page when the list is empty and
 * otherwise starts it again. sendRemoveApplyMessage drops all requests of one type and tells the
 * chat room through a tip message; ApplyRequestCallback puts them back if that send fails.
 */
package com.sellelin.destiny.module.girlfriend

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.bean.RoomApplyBean
import com.sellelin.destiny.module.girlfriend.bean.RoomApplyType
import com.sellelin.destiny.utils.PendingIntentHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.ChatRoomService

/**
 * 申请管理
 */
object GirlfriendRoomApplyManager {

    /**
     * Shared by every method here and also edited by ApplyRequestCallback.restore. getApplies
     * returns this same mutable list, so a caller's reference sees later changes.
     */
    private val applyList: MutableList<RoomApplyBean> by lazy { mutableListOf() }

    /**
     * 添加申请
     */
    fun addApply(bean: RoomApplyBean?) {
        // 空数据不处理
        if (bean == null) {
            return
        }
        // 去重 保证同一用户申请只展示一次
        val exist = applyList.any { bean.applyUserID == it.applyUserID }
        if (exist) {
            return
        }
        // 添加到列表
        applyList.add(bean)
        // 在前台显示页面  在后台显示通知
        if (AppUtils.isAppForeground()) {
            showApplyPage()
        } else {
            showNotification(bean)
            // The same activityCallback instance is passed to AppUtils.unregisterAppStatusChangedListener and then to AppUtils.registerAppStatusChangedListener on every apply
            // that takes this branch.
            AppUtils.unregisterAppStatusChangedListener(activityCallback)
            // From here onAppResumed runs on each return to the foreground, opening the page for
            // everything queued meanwhile. The listener stays registered until clearApplies
            // removes it.
            AppUtils.registerAppStatusChangedListener(activityCallback)
        }
    }

    /**
     * 清空申请并关闭申请页面
     */
    fun clearApplies() {
        applyList.clear()
        // Stops the foreground listener so it no longer fires after the list is emptied.
        AppUtils.unregisterAppStatusChangedListener(activityCallback)
        ActivityUtils.finishActivity(GirlfriendRoomApplyActivity::class.java)
    }

    /**
     * 移除申请
     */
    fun removeApply(bean: RoomApplyBean?) {
        if (bean == null) {
            return
        }
        // Removes the first element equal to bean. showApplyPage then closes the page if the list
        // is now empty, or starts it again otherwise.
        applyList.remove(bean)
        showApplyPage()
    }

    /**
     * 通过申请id移除申请
     */
    fun removeApplyByRecordId(applyRecordID: String) {
        // An unknown record ID gives null, which removeApply ignores, so the page is not
        // refreshed.
        val apply = applyList.firstOrNull { it.applyRecordID == applyRecordID }
        removeApply(apply)
    }

    /**
     * 通过用户id移除申请
     */
    fun removeApplyByUserId(userID: String?) {
        // Null or empty IDs return before showApplyPage, so the page is left as it is.
        if (userID.isNullOrEmpty()) {
            return
        }
        // The iterator's own remove lets entries be dropped while looping without a
        // concurrent-modification error.
        val iterator = applyList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().applyUserID == userID) {
                iterator.remove()
            }
        }
        // Runs even when no entry matched.
        showApplyPage()
    }
    /**
     * 移除指定类型的申请并发消息通知
     */
    fun sendRemoveApplyMessage(applyType: RoomApplyType) {
        if (applyList.isEmpty()) {
            return
        }
        val sb = StringBuilder()
        val removed = mutableListOf<RoomApplyBean>()
        val iterator = applyList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.applyType == applyType) {
                // Builds a comma-joined ID list; for example, matching users u1 and u3 give
                // "u1,u3".
                if (sb.isNotEmpty()) {
                    sb.append(",")
                }
                sb.append(item.applyUserID)
                removed.add(item)
                iterator.remove()
            }
        }
        // When no request has this type, no message is sent and the page is not refreshed.
        if (sb.isEmpty()) {
            return
        }
        val service = NIMClient.getService(ChatRoomService::class.java)
        // Null when there is no room view or room data; the value is passed on unchanged.
        val chatRoomID = GirlfriendRoomViewManager.getRoomView()?.mRoomData?.friendRoomInfo?.chatRoomID
        val message = ChatRoomMessageBuilder.createTipMessage(
            chatRoomID
        )
        // The tip message carries a fixed type value and the joined user IDs in its remote
        // extension.
        message.remoteExtension = mapOf(
            "type" to "100",
            "userIDs" to sb.toString(),
        )
        // The applies are already gone from the local list before this send. On failure or
        // exception the callback puts them back.
        service.sendMessage(message, false).setCallback(ApplyRequestCallback(removed))
        // Runs right after the send is queued, without waiting for its result, so the page
        // reflects the removal at once.
        showApplyPage()
    }
    // 消息完成回调
    private class ApplyRequestCallback(private val removed: List<RoomApplyBean>) : RequestCallback<Void> {
        override fun onSuccess(result: Void?) {
        }

        override fun onFailed(code: Int) {
            restore()
        }

        override fun onException(exception: Throwable?) {
            restore()
        }

        private fun restore() {
            removed.forEach { r ->
                if (applyList.none { it.applyUserID == r.applyUserID }) {
                    applyList.add(r)
                }
            }
            showApplyPage()
        }

    }
    fun getApplies(): List<RoomApplyBean> {
        return applyList
    }

    /**
     * 弹出消息弹窗
     */
    private fun showApplyPage() {
        // 列表为空
        if (applyList.isEmpty()) {
            // 如果弹窗在显示 则隐藏
            ActivityUtils.finishActivity(GirlfriendRoomApplyActivity::class.java, true)
            return
        }
        // 弹窗不在栈顶时先关闭，再重新打开
        if (ActivityUtils.getTopActivity() !is GirlfriendRoomApplyActivity) {
            ActivityUtils.finishActivity(GirlfriendRoomApplyActivity::class.java)
        }
        MainApplication.getInstance().startActivity(
            Intent(MainApplication.getInstance(), GirlfriendRoomApplyActivity::class.java).apply {
                // NEW_TASK is needed because the start goes through the application context, not
                // an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    }

    private fun onAppResumed() {
        // 从后台回到前台显示申请页面
        showApplyPage()
    }

    /**
     * 显示通知
     */
    private fun showNotification(bean: RoomApplyBean) {
        // 点击通知打开弹窗页面
        val notifyIntent = Intent(MainApplication.getInstance(), GirlfriendRoomApplyActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val pendingIntent: PendingIntent = PendingIntentHelper.Companion.getActivityPendingIntent(
                MainApplication.getInstance(),
                1, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationManager = MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = NotificationCompat.Builder(MainApplication.getInstance(), "common_notice").apply {
            setSmallIcon(R.mipmap.ic_launcher) // 图标
            setContentTitle(MainApplication.getInstance().getText(R.string.app_name)) // 标题
            // 内容
            setContentText("${bean.applyNickname}${
                if (bean.applyType == RoomApplyType.FEMALE_GUEST)
                    MainApplication.getInstance().getString(R.string.str_apply_for_bestie_seat)
                else MainApplication.getInstance().getString(R.string.str_apply_to_speak)
            }")
            setContentIntent(pendingIntent)
        }
        // The notification id is fixed at 1, so a newer apply replaces the earlier notification
        // instead of stacking.
        notificationManager.notify(1, builder.build())
    }

    // 前台回调
    private val activityCallback = object : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity) {
            onAppResumed()
        }

        override fun onBackground(activity: Activity) {
            // 在后台
        }

    }
}
