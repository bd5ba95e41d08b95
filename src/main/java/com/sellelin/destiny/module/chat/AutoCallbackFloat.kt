/*
 * Shows a small draggable floating card for the automatic callback feature. The card has a blurred
 * video view of the current room's stream underneath and a centred status layer on top. The status
 * layer shows an avatar with a calling text while a user is set, and only a callback label
 * otherwise. The object is a singleton, so its avatar and status views outlive each createView
 * call and are moved into every new container. setUserInfo and createView both end in updateViews,
 * and tapping the card opens AutoCallbackActivity.
 */
package com.sellelin.destiny.module.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.DraggableFloatView
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.widget.BlurVideoAvatarView
import com.sellelin.destiny.module.mine.bean.UserInfoBO
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.ImageUtils
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 自动回播悬浮窗。
 * 视图结构：视频区域在底层，状态层垂直居中于视频层上方。
 */
@SuppressLint("StaticFieldLeak")
object AutoCallbackFloat : DraggableFloatView(5) {

    /**
     * Picks which status layout updateViews draws: non-null means an incoming user with an avatar,
     * null means the plain callback label; it is kept even while the card is hidden.
     */
    private var userInfo: UserInfoBO? = null

    override fun getViewWidth() = AutoSizeUtils.dp2px(MainApplication.instance, 90f)

    override fun getViewHeight() = AutoSizeUtils.dp2px(MainApplication.instance, 120f)

    override fun getEdgeOffset() = AutoSizeUtils.dp2px(MainApplication.instance, 8f)

    /**
     * The vertical position is the screen height minus the 120dp card height minus 200dp. For
     * example, with 3px per dp on a 2400px screen this gives 2400 - 360 - 600 = 1440px.
     */
    override fun getTopOffset(): Int {
        ActivityUtils.getTopActivity()?.let { ImmersionBar.getStatusBarHeight(it) }
        return com.blankj.utilcode.util.ScreenUtils.getScreenHeight() - getViewHeight() - AutoSizeUtils.dp2px(MainApplication.instance, 200f)
    }

    /**
     * Set and read only through setCallbackEnabled and isCallbackEnabled; nothing else in this
     * object reads it.
     */
    private var callbackEnabled: Boolean = false

    /** 头像：有来电用户时显示 */
    private val avatarView = ImageView(MainApplication.instance).apply {
        visibility = View.GONE
    }
    /**
     * Like avatarView, this is built once against the application context and reused by every
     * createView call, so its text and size settle the look of any later card.
     */
    private val statusView = TextView(MainApplication.instance).apply {
        setTextColor(0xFFFFFFFF.toInt())
        gravity = Gravity.CENTER
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    /** 创建悬浮窗视图（容器 + 底层视频 + 居中状态层） */
    override fun createView(): View {
        val mainContainer = FrameLayout(MainApplication.instance).apply {
            setTag(R.id.float_root_view, true)
        }

        // 底层：视频区域
        BlurVideoAvatarView(MainApplication.instance).also { video ->
            mainContainer.addView(video, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The stream follows the floating window's current room; when there is no window or
            // room info, an empty user ID is passed instead.
            val roomInfo = FloatingWindowManager.floatingWindow?.mRoomInfoBO
            video.switchStream(
                roomInfo?.rtcRoomInfo?.strUserID ?: "", true
            )
        }

        // 上层：状态层——头像 + 状态文字垂直居中
        val statusLayout = LinearLayout(MainApplication.instance).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        // The shared view may still be attached to the layout of an earlier createView, and
        // Android throws if a view with a parent is added again, so it is detached first.
        avatarView.parent?.let { (it as ViewGroup).removeView(avatarView) }
        statusLayout.addView(avatarView, LinearLayout.LayoutParams(
            AutoSizeUtils.dp2px(MainApplication.instance, 40f),
            AutoSizeUtils.dp2px(MainApplication.instance, 40f)
        ))
        statusView.parent?.let { (it as ViewGroup).removeView(statusView) }
        statusLayout.addView(statusView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))
        // This must come after both addView calls, because updateViews only changes margins when
        // the views already hold LinearLayout params.
        updateViews()
        mainContainer.addView(statusLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return mainContainer
    }

    override fun onFloatClick() {
        startAutoCallbackActivity()
    }

    /**
     * Switches between the two status layouts. With a user, it shows the avatar, 14dp calling text
     * and a 15dp top gap. Without one, it hides the avatar and shows 13dp callback text with no
     * gap. The avatar always gets a 14dp top margin.
     */
    private fun updateViews() {
        val margin = AutoSizeUtils.dp2px(MainApplication.instance, 4f)
        val statusMarginTop: Int
        val user = userInfo
        if (user != null) {
            avatarView.visibility = View.VISIBLE
            ImageUtils.loadImageWithPlaceholder(MainApplication.instance, OssImageUrl.toWebpUrl(user.avatar), avatarView)
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            statusView.text = MainApplication.instance.getString(R.string.str_is_calling)
            statusMarginTop = AutoSizeUtils.dp2px(MainApplication.instance, 15f)
        } else {
            avatarView.visibility = View.GONE
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            statusView.text = MainApplication.instance.getString(R.string.str_auto_callback)
            statusMarginTop = 0
        }
        // The safe cast gives null while the view has no parent params, so a call before the views
        // are attached leaves the layout params unset.
        avatarView.layoutParams = (avatarView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            setMargins(0, AutoSizeUtils.dp2px(MainApplication.instance, 14f), 0, 0)
        }
        statusView.layoutParams = (statusView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            setMargins(margin, statusMarginTop, margin, 0)
        }
    }

    fun startAutoCallbackActivity() {
        // Falls back to the application context when no activity is on top.
        val activity = ActivityUtils.getTopActivity() ?: MainApplication.instance
        val intent = Intent(activity, AutoCallbackActivity::class.java)
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity.
        if (activity !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        activity.startActivity(intent)
    }

    // ===== 公共 API =====

    fun resetFloat() {
        dismiss()
    }

    fun isCallbackEnabled(): Boolean = callbackEnabled

    fun setCallbackEnabled(enabled: Boolean) {
        callbackEnabled = enabled
    }

    fun onRoomIdChanged(roomID: String) {
        // The room ID is not read; the call only tries to show the card when it is not already on
        // screen.
        if (isViewShown) return
        showIfPermitted()
    }

    fun setUserInfo(user: UserInfoBO?) {
        this.userInfo = user
        // When the card is hidden, the stored user is applied by the next createView. When it is
        // shown, the views are refreshed on the main thread.
        if (!isViewShown) return
        MainThread.runOnMainThread { updateViews() }
    }
}
