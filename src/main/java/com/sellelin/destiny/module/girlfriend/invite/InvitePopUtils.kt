/*
 * Shows an incoming invite as a confirm popup whose message begins with the sender's round avatar,
 * and on acceptance sends the invite response to the server and then either joins the current room
 * view or opens the room. The popup is first drawn with a default circle icon, and it is redrawn
 * once Glide delivers the avatar. showInviteOnUiThread is the entry point: it runs on the main
 * thread and replaces any popup still stored in currentPopup. The agree action checks for call
 * conflicts and camera/microphone permission before requestInvite runs. After a successful
 * response, the code decides from the top activity and the shared room view whether to apply
 * inside the open room or to enter the room.
 */
package com.sellelin.destiny.module.girlfriend.invite

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.VibrateUtils
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.widget.PermissionAlertPopup
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.FriendRoomInfoBO
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.ImageUtils
import com.netease.nim.uikit.business.session.emoji.ImageSpanAlignCenter
import com.ixveno.baselibrary.common.TBaseApplication
import com.ixveno.baselibrary.popup.ConfirmPopup

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

@Suppress("UNCHECKED_CAST")
class InvitePopUtils {

    /**
     * All members are static, so a single currentPopup is shared by every invite shown in the
     * process.
     */
    companion object {
        /**
         * Keeps the last popup that was shown so that a newer invite can dismiss it. The field is
         * null when createInvitePopup could not find a usable activity.
         */
        private var currentPopup: ConfirmPopup? = null

        /**
         * Returns null and shows nothing when the top activity is not a valid context. Otherwise
         * it shows the popup and returns it at once, while the avatar keeps loading in the
         * background.
         */
        fun createInvitePopup(
            avatar: String,
            msgContent: String,
            onLeftAction: (() -> Unit)? = null,
            onRightAction: (() -> Unit)? = null
        ): ConfirmPopup? {
            val activityContext = ActivityUtils.getTopActivity()
            if (ImageUtils.ImageLoader.isInvalidContext(activityContext)) {
                return null
            }
            // The span on index 0 to 1 replaces the first space with the icon, and the second
            // space keeps a gap before the text. For example, "Hi" becomes "  Hi" and the icon
            // takes the place of the character at index 0.
            val finalMsgContent = "  $msgContent"  //只是为了显示一定的位置
            // This is a var because the load callback rebuilds the text. The popup keeps this
            // first builder, so the new text is set directly on tvContent.
            var resultMsgContent = SpannableStringBuilder(finalMsgContent)
            val defaultBitMap = ContextCompat.getDrawable(activityContext, R.drawable.default_image_circle)

            //先加载默认图片
            val iconSpan = ImageSpanAlignCenter(defaultBitMap, SizeUtils.dp2px(25f), SizeUtils.dp2px(25f))
            // The 25dp default icon fills the slot at once, so the layout does not shift when the
            // real avatar replaces it.
            resultMsgContent.setSpan(iconSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)


            val popup =
                buildConfirmPopup(activityContext, resultMsgContent, onLeftAction, onRightAction)
            val tvContent = popup.contentView.findViewById<TextView>(R.id.tv_content)
            // Adds 4dp of extra spacing and a 1.2 multiplier so the 25dp icon line and the wrapped
            // text lines stay evenly spaced.
            tvContent.setLineSpacing(SizeUtils.dp2px(4f).toFloat(), 1.2f)
            tvContent.setPadding(
                tvContent.paddingLeft, SizeUtils.dp2px(4f), tvContent.paddingRight, tvContent.paddingBottom
            )
            val rootLayout = popup.contentView.findViewById<ConstraintLayout>(R.id.cl_body)
            // The constraints are rewritten only when the content view sits directly in a
            // ConstraintLayout. Any other parent keeps the layout the popup gives it.
            if (tvContent.layoutParams is ConstraintLayout.LayoutParams) {
                val layoutParams = tvContent.layoutParams as ConstraintLayout.LayoutParams
                //内容左右贴齐父布局，宽度自适应
                val cloneConstraint = ConstraintSet()
                cloneConstraint.clone(rootLayout)
                // In ConstraintSet the raw ints 1, 2 and 0 are LEFT, RIGHT and PARENT_ID. Each
                // edge of tv_content is tied to the matching edge of the parent.
                cloneConstraint.connect(R.id.tv_content, 1, 0, 1)
                cloneConstraint.connect(R.id.tv_content, 2, 0, 2)
                cloneConstraint.applyTo(rootLayout)
                // With both edges tied to the parent and a wrapped width, a short message is
                // centred instead of being stretched across the body.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // The popup is shown before the avatar request starts, so the default icon is what
            // appears first.
            popup.showAtCenter()


            // The request uses the application context, so it is not cancelled when the activity
            // stops. preload() fetches the image without binding it to any view, and the listener
            // alone applies the result.
            Glide.with(TBaseApplication.application)
                .load(avatar)
                .apply(RequestOptions().circleCrop())
                .addListener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide, so the default icon
                        // simply stays in place.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A new builder is made from finalMsgContent rather than editing the old
                        // one, so exactly one icon span sits at index 0.
                        resource?.let {
                            resultMsgContent =
                                SpannableStringBuilder(finalMsgContent)
                            val iconSpan =
                                ImageSpanAlignCenter(
                                    resource,
                                    SizeUtils.dp2px(25f), SizeUtils.dp2px(25f),
                                )
                            resultMsgContent.setSpan(
                                iconSpan,
                                0,
                                1,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            tvContent?.setText(resultMsgContent)
                        }
                        // Returning true marks the resource as handled, so the preload target does
                        // nothing more with it.
                        return true
                    }
                }).preload()
            return popup
        }

        /**
         * The left button is the declined label in grey and calls onLeftAction directly. The right
         * button is the agree label in the app colour. Its lambda wraps rightClick so that a null
         * action becomes a no-op.
         */
        private fun buildConfirmPopup(
            activityContext: Activity,
            resultMsgContent: SpannableStringBuilder,
            onLeftAction: (() -> Unit)?,
            rightClick: (() -> Unit)?
        ): ConfirmPopup {
            return ConfirmPopup(
                activityContext, false, null, null, null, null,
                resultMsgContent, null, null, null, Gravity.CENTER,
                MainApplication.application.getString(R.string.str_declined), ContextCompat.getColor(
                    MainApplication.application, R.color.c_9896A0
                ), null, null, true, onLeftAction,
                MainApplication.application.getString(R.string.str_agree), ContextCompat.getColor(
                    MainApplication.application, R.color.c_app_color
                ), null, null, true, {
                    if (rightClick != null) {
                        rightClick()
                    }
                },
                null, null
            )
        }

        /**
         * Posting to MainThread lets callers on any thread trigger the popup. The permission lint
         * is suppressed for the vibrate call.
         */
        @SuppressLint("MissingPermission")
        fun showInviteOnUiThread(
            roomID: String,
            msgContent: String,
            avatar: String,
            inviteID: String
        ) {
            MainThread.post(runnable = {
                val isGfFocus = ActivityUtils.getTopActivity() is GirlfriendRoomActivity
                val girlFriendRoomContentView = GirlfriendRoomViewManager.getRoomView()
                val isSelfOnline = girlFriendRoomContentView?.isSelfOnline()
                if (isGfFocus && isSelfOnline == true) {
                    return@post
                }
                if (currentPopup?.isShowing == true) {
                    currentPopup?.dismiss()
                }
                VibrateUtils.vibrate(1000)
                currentPopup = createInvitePopup(
                    avatar = avatar,
                    msgContent = msgContent,
                    onRightAction = {
                        if (RtcManager.INSTANCE.showConflictToast(3, true, null, false)) {
                            return@createInvitePopup
                        }
                        if (PermissionUtils.isGranted(
                                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                            )
                        ) {
                            requestInvite(inviteID, roomID)
                        } else {
                            // Both permissions are requested together. A grant sends the invite
                            // response, and a denial leads to the settings dialog instead.
                            val request = PermissionUtils.permission(
                                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                            )
                            request.callback(object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    requestInvite(inviteID, roomID)
                                }

                                override fun onDenied() {
                                    val permissionStr = MainApplication.application.getString(
                                        R.string.str_mic_or_camera
                                    )
                                    showStopPermissionDialog(permissionStr)
                                }
                            })
                            request.request()
                        }
                    })
            })
        }

        /**
         * Does nothing when no activity is in front. The confirm button opens this app's system
         * settings page, where the user can grant the missing permission.
         */
        private fun showStopPermissionDialog(allowText: String) {
            val activity = ActivityUtils.getTopActivity()
            if (activity == null) return
            val permissionPopup = PermissionAlertPopup(activity).apply {
                setOnConfirm { PermissionUtils.launchAppDetailsSettings() }
            }
            permissionPopup.showDetails(
                TBaseApplication.application.getString(
                    R.string.str_permission_is_stop, allowText
                ),
                TBaseApplication.application.getString(
                    R.string.str_into_phone_set_permission_all, allowText
                ),
                MainApplication.application.getString(R.string.str_cancel)
            )
        }

        /**
         * Sends type 1 with the invite record ID to dealFriendInvite. A new IO scope with a
         * SupervisorJob is created for each call.
         */
        private fun requestInvite(inviteId: String, roomID: String) {
            val params = HashMap<String, Any>()
            params["type"] = 1
            params["inviteRecordID"] = inviteId
            NetRequestHelper.requestData(scope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO)),
                serviceCall = {
                    ApiClient.Companion.instance.createService(GirlFriendApi::class.java)
                        .dealFriendInvite(
                            ApiClient.Companion.instance.buildRequestBody(
                                params
                            )
                        )
                },
                onSuccess = {
                    val socketResponse: FriendRoomInfoBO? = it as FriendRoomInfoBO?
                    val friendRecordId = socketResponse?.friendRoomID
                    val activityContext = ActivityUtils.getTopActivity()
                    val girlFriendRoomContentView = GirlfriendRoomViewManager.getRoomView()
                    if (activityContext is GirlfriendRoomActivity && friendRecordId?.equals(girlFriendRoomContentView?.mRoomID) == true) {
                        // The null test also lets the compiler smart-cast the view for
                        // applyForBestie. A user who is already online in the room does nothing
                        // more.
                        if (girlFriendRoomContentView?.isSelfOnline() == true || girlFriendRoomContentView == null) {
                            return@requestData
                        }
                        girlFriendRoomContentView.applyForBestie()
                    } else {
                        // Opens the room by the roomID passed in, not by the returned ID, with the
                        // fixed source string as its tag.
                        RoomFloatingWindow.enterRoom(
                            roomID,
                            true,
                            source = "\u95fa\u871c\u9080\u8bf7"
                        )
                    }
                },
                onError = object : ApiErrorHandler() {
                    // Only delegates to ApiErrorHandler, so errors get the default toast handling.
                    override fun showErrorToast(msgCode: Int, msg: String?, data: Any?) {
                        super.showErrorToast(msgCode, msg, data)
                    }
                })
        }

    }
}
