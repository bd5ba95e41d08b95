/*
 * Guides the user from a tap to a newly created friend room. A condition request runs first, then
 * login, call-conflict, video-state and microphone checks, and finally the create request, after
 * which the room is entered through the floating window. Two flags on this singleton keep the
 * steps from overlapping: entered blocks a second condition request while one is in flight, and
 * requesting blocks a second create until an error or a 10-second timer clears it. Every network
 * call goes through launchRequest on one shared main-thread scope.
 */
package com.sellelin.destiny.module.dance.friendroom

import android.Manifest
import android.app.Activity
import androidx.core.content.ContextCompat
import app.analytics.event.DatingRoomEvents
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.ErrorHandler
import app.net2.NetRequestHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.authentication.activity.ApplyPartnerActivity
import com.sellelin.destiny.module.authentication.activity.AuthRealActivity
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.dance.api.DanceRoomApi
import com.sellelin.destiny.module.dance.bean.CreateFriendRoomConditionBean
import com.sellelin.destiny.module.dance.view.BookTableDialog
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow
import com.sellelin.destiny.module.girlfriend.invite.SpellTableHelper
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.MainThread
import com.ixveno.baselibrary.common.TBaseApplication
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import com.ixveno.baselibrary.popup.ConfirmPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object GirlFriendDatingCreateHelp {
    /**
     * Created on first use. SupervisorJob keeps one failed request from cancelling the scope, so
     * later requests still run, and work resumes on the main thread, where the flags are read and
     * written.
     */
    private val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    /**
     * Holds the timer that clears requesting after a successful create; restartRequest cancels it
     * before starting a new create.
     */
    var refreshJob: Job? = null
    /**
     * True from restartRequest until a create fails, the condition request fails, or the
     * post-create timer ends; while true, restartRequest does nothing.
     */
    var requesting: Boolean = false

    private fun requestCreateGirlFriendRoom() {
        launchRequest(
            { ApiClient.instance.create(DanceRoomApi::class.java).createRoom(ApiClient.instance.buildRequestBody()) },
            {
                // After a successful create, requesting stays true until this 10000 ms delay ends,
                // so repeat taps cannot create a second room. A new job is built for each create.
                refreshJob = MainScope().launch {
                    delay(10000)
                    requesting = false
                }

                refreshJob?.start()
                // groupInfo here is the response bean's own field, copied from its nested room
                // info before the bean is handed to the floating window. A missing room ID becomes
                // an empty string for both the event and the room entry.
                it?.apply {
                    groupInfo = it.friendRoomInfo?.groupInfo
                    DatingRoomEvents.instance.createGirlDatingRoom(it.friendRoomInfo?.friendRoomID
                        ?: "", UserRepository.getUserId(), UserRepository.getUser()?.nickname
                        ?: "")
                    RoomFloatingWindow.enterRoom(it?.friendRoomInfo?.friendRoomID ?: "", bean = it, source = "创建房间")
                }
            },
            object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    super.showErrorToast(code, msg, data)
                    // Clears the flag right after the toast, so a failed create can be retried
                    // without waiting.
                    requesting = false
                }
            }
        )

    }

    fun requestCreateFriendRoomCondition(successCallback: (CreateFriendRoomConditionBean?) -> Unit) {
        launchRequest(
            { ApiClient.instance.create(DanceRoomApi::class.java).getCreateCondition(ApiClient.instance.buildRequestBody()) },
            { successCallback.invoke(it) },
            object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    // Codes 388, 364 and 363 replace the usual toast with a popup: real-person
                    // auth, partner application, or the delayed VIP tip on the top activity. Any
                    // other code falls back to the default toast.
                    when (code) {
                        388 -> showRealPersonAuthPopup()
                        364 -> showPartnerPopupOnDecor()
                        363 -> SpellTableHelper.showVipTipDelayed(ActivityUtils.getTopActivity())
                        else -> super.showErrorToast(code, msg, data)
                    }
                    // Both guards are reset on every error. This also lets a new create start even
                    // if a timer from an earlier successful create is still running.
                    requesting = false
                    entered = false
                }
            },
        )
    }

    /**
     * 创建房间
     */
    fun tryStartCreateRoom() {
        // showConflictToast returning true stops the flow here.
        if (UserRepository.needLogin() || RtcManager.INSTANCE.showConflictToast(2, true, null, false))  return

        if (ChatViewCache.isInVideoState()) {
            ToastUtils.showShort(MainApplication.application.getString(R.string.str_can_not_start_live_tip2))
            return
        }

        if (!micReady) return
        // The permission check ends in restartRequest when the microphone is granted, or in the
        // settings prompt when it is denied.
        checkMicPermission()
    }

    // 是否已经在请求房间信息
    private var entered: Boolean = false

    /**
     * 申请密友房
     */
    fun checkRoomCondition(act: Activity) {
        // Drops taps while a condition request is in flight. For example, two taps 100 ms apart
        // send one request, while a tap after the callback's 200 ms reset sends another.
        if (entered) return
        entered = true
        val callback: (CreateFriendRoomConditionBean?) -> Unit = callback@{ bean ->
            bean ?: run {
                entered = false
                return@callback
            }
            // When isReservePopup is set, the booking dialog is shown instead of creating a room.
            if (bean.isReservePopup)
                BookTableDialog(act, bean.reserveInfo).showAtBottom()
            else
                tryStartCreateRoom()
            // The delay keeps entered set for 200 ms after the result is handled, so a quick
            // second tap does not open a second dialog or start a second create.
            MainThread.postDelayed({ entered = false }, 200)
        }

        requestCreateFriendRoomCondition(callback)
    }

    private var micReady: Boolean = true

    private fun checkMicPermission() {
        // An already-granted permission skips the system request and goes straight to creating.
        if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            restartRequest()
        } else
            PermissionUtils.permission(Manifest.permission.RECORD_AUDIO).apply {
                // 麦克风
                callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        restartRequest()
                    }

                    override fun onDenied() {
                        showPermissionDialog(MainApplication.application.getString(R.string.str_microphone))
                    }
                })
            }.request()
    }

    private fun showRealPersonAuthPopup() {
        // Skips the popup when no activity is on top or it is closing, since the popup needs a
        // live window.
        val activity = ActivityUtils.getTopActivity() ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        ConfirmPopup(
            activity, true, null, null, null, null,
            MainApplication.application.getString(R.string.str_pass_real_person_authentication_to_book_room), null, null, null, null,
            activity.getString(R.string.str_cancel),
            ContextCompat.getColor(activity, R.color.c_C5C5D1), null, null, true, null,
            activity.getString(R.string.str_to_auth),
            ContextCompat.getColor(activity, R.color.c_app_color), null, null, true,
            { AuthRealActivity.start(activity) }, null, null
        ).showAtCenter()
    }

    private fun showPartnerPopupOnDecor() {
        val activity = ActivityUtils.getTopActivity()
        val decorView = activity?.window?.decorView ?: return
        // Posting to the decor view defers the popup to a later pass of the main looper rather
        // than showing it inside the error callback.
        decorView.post {
            showPartnerPopup(activity)
        }
    }

    private fun showPartnerPopup(activity: Activity) {
        ConfirmPopup(
            activity, true, null, null, null, null,
            MainApplication.application.getString(R.string.str_book_a_room_to_attract_more_friends_become_a_partner_to_book_rooms), null, null, null, null,
            MainApplication.application.getString(R.string.str_cancel), null, null, null, true, null,
            MainApplication.application.getString(R.string.str_apply_to_be_a_partner), null, null, null, true,
            { ApplyPartnerActivity.start() }, null, null
        ).showAtCenter()
    }

    /**
     * Both strings are formatted with the permission name. Confirming opens this app's system
     * settings page, where the user can grant the permission by hand.
     */
    private fun showPermissionDialog(permission: String) {
        val activity = ActivityUtils.getTopActivity() ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        ConfirmPopup(
            activity, true,
            TBaseApplication.getApplication().getString(R.string.str_permission_is_stop, permission), null, null, null,
            TBaseApplication.getApplication().getString(R.string.str_into_phone_set_permission_all, permission), null, null, null, null,
            MainApplication.application.getString(R.string.str_cancel), null, null, null, true, null,
            MainApplication.application.getString(R.string.picture_go_setting), null, null, null, true,
            { PermissionUtils.launchAppDetailsSettings() }, null, null
        ).apply {
            contentView?.setBackgroundResource(R.color.black50)
        }.showAtCenter()
    }

    private fun restartRequest() {
        // Returning before cancel keeps a running 10-second timer alive while a create is locked.
        // The cancel only acts when an error has already cleared the flag.
        if (requesting) return
        refreshJob?.cancel()
        // The flag is set before the request starts, so a second call during the network round
        // trip returns at the check above.
        requesting = true
        requestCreateGirlFriendRoom()
    }

    private fun <D> launchRequest(
        block: suspend () -> BaseResponseBean<D>,
        onSuccess: (D?) -> Unit,
        errorHandler: ErrorHandler
    ) {
        // Each request here runs in the shared scope. Success goes to onSuccess with a possibly
        // null data value, and failures go to errorHandler.
        NetRequestHelper.requestData(
            scope,
            block,
            onSuccess,
            errorHandler
        )
    }

}
