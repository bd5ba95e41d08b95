/*
 * Shows a small draggable floating card for the current room, built from the room creator's card
 * in the room view. showRoomById stores the room ID and calls showIfPermitted. createView then
 * stacks a placeholder, an avatar, a close button, a gradient band, an animated icon, a label and
 * a CoverRadiusView in one FrameLayout. After that it either moves the creator's live video view
 * into the stack or shows the placeholder and avatar. embedVideoView and restoreVideoView move
 * that video view in and out of the container. release clears every held view, and the close
 * button calls it before telling the room view to exit the room.
 */
package com.sellelin.destiny.module.girlfriend

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.DraggableFloatView
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.helper.bean.FriendRoomBO
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.girlfriend.view.RoomCardView
import com.sellelin.destiny.module.tabmain.widget.CoverRadiusView
import com.sellelin.destiny.push.bean.InviteBO
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.noober.background.drawable.DrawableCreator
import com.ixveno.baselibrary.common.ClickUtils
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 房间悬浮窗
 */
@SuppressLint("StaticFieldLeak")
object RoomFloatingWindow : DraggableFloatView(4) {

    /**
     * With JvmField, Java callers can read RoomFloatingWindow.instance as a static field.
     */
    @JvmField
    val instance: RoomFloatingWindow = this

    /** isViewShown under the name some callers use. */
    fun isShowing(): Boolean = isViewShown

    /**
     * Set by showRoomById and cleared by release; onFloatClick reads it.
     */
    private var friendRoomId: String? = null

    /**
     * Read again from the current room data on each createView call and used to find the card
     * whose video is shown.
     */
    private var creatorUserId: String? = null

    /**
     * False from a touch-down on the close button until a posted reset after its touch-up;
     * onFloatClick does nothing while it is false.
     */
    private var interactionIdle = true

    /**
     * Root view built by createView. It is null before the first build and after release, and then
     * the addView and removeView calls on it do nothing.
     */
    private var floatContainer: ViewGroup? = null

    private var avatarView: ImageView? = null

    /**
     * The video view currently lent to the window. restoreVideoView detaches it from the container
     * but keeps this reference.
     */
    private var videoView: View? = null

    private var placeholderView: View? = null

    /**
     * 挂靠上新的视频流
     */
    fun embedVideoView(roomVideoCardView: RoomCardView) {
        videoView = roomVideoCardView.videoView
        // Resets the scale so the view fills the container at its normal size, whatever scale it
        // carried before.
        videoView?.scaleX = 1f
        videoView?.scaleY = 1f
        // The local copy allows a smart cast in the null check, which a mutable property does not.
        val videoView = videoView
        if (videoView != null) {
            (videoView.parent as? ViewGroup)?.removeView(videoView)
            // Index 2 places the video above the placeholder and avatar, which createView adds
            // first, and below the close button and the later overlays.
            floatContainer?.addView(videoView, 2, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
        }
        placeholderView?.visibility = View.INVISIBLE
        avatarView?.visibility = View.INVISIBLE
    }

    /**
     * 视频流回归
     */
    fun restoreVideoView() {
        // Only detaches the view from this container; nothing here adds it anywhere else.
        videoView?.let {
            floatContainer?.removeView(it)
        }
        placeholderView?.visibility = View.VISIBLE
        avatarView?.visibility = View.VISIBLE
    }

    /**
     * Every parameter is unused. The only action is passing str_version_not_open to ToastUtils.showShort.
     */
    @JvmOverloads
    fun showRoomNotOpen(friendRoomID: String, isFromAddRecord: Boolean = false, param: EnterGirlFriendBean? = null, inviteInfo: InviteBO? = null, entryWay:String = "", isLock: Boolean = false, isSchedule: Boolean? = false, friendRoomBO: FriendRoomBO? = null, isKtv: Boolean = false,type: Int = 0, isInvite: Boolean = false, isOpen: Boolean = false, isShareRoom: Boolean = false) {
        ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_version_not_open))
    }

    /** showRoomNotOpen under the name and parameter names some callers use. */
    @JvmOverloads
    fun enterRoom(friendRoomID: String, isFromAddRecord: Boolean = false, bean: EnterGirlFriendBean? = null, inviteInfo: InviteBO? = null, source: String = "", isLock: Boolean = false, isSchedule: Boolean? = false, friendRoomBO: FriendRoomBO? = null, isKtv: Boolean = false, type: Int = 0) =
        showRoomNotOpen(friendRoomID, isFromAddRecord, bean, inviteInfo, source, isLock, isSchedule, friendRoomBO, isKtv, type)

    /**
     * Ignores null or empty IDs and does nothing while the window is shown, so the stored ID never
     * changes under a visible window.
     */
    fun showRoomById(friendRoomID: String?) {
        if (friendRoomID.isNullOrEmpty()) {
            return
        }
        if (isViewShown) {
            return
        }
        friendRoomId = friendRoomID
        showIfPermitted()
    }

    override fun createView(): View {
        val friendRoomInfo = GirlfriendRoomViewManager.getRoomView()?.mRoomData?.friendRoomInfo
        creatorUserId = friendRoomInfo?.creatorInfo?.userID
        // A null creator ID is looked up as an empty string. If no card matches, a bare View is
        // returned, and the container and child fields keep whatever they held before.
        val videoView = GirlfriendRoomViewManager.getRoomView()?.videoGroupView?.findCardByUserId(
                creatorUserId ?: "") ?: return View(MainApplication.getInstance())
        floatContainer = FrameLayout(MainApplication.getInstance()).apply {
            background = DrawableCreator.Builder()
                    .setCornersRadius(AutoSizeUtils.dp2px(MainApplication.getInstance(), 8f).toFloat())
                    .setSolidColor(Color.WHITE).build()
            // The 2dp padding leaves a rim of the white rounded background around all children.
            val padding = AutoSizeUtils.dp2px(MainApplication.getInstance(), 2f)
            setPadding(padding, padding, padding, padding)
        }
        placeholderView = View(MainApplication.getInstance()).apply {
            background = DrawableCreator.Builder()
                    .setCornersRadius(AutoSizeUtils.dp2px(MainApplication.getInstance(), 6f).toFloat())
                    .setSolidColor(Color.parseColor("#FFE1D3")).build()
            floatContainer?.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        avatarView = CircleImageView(MainApplication.getInstance()).apply {
            // Starts hidden; the embed or restore step at the end of createView decides the final
            // visibility of the avatar and placeholder.
            visibility = View.INVISIBLE
            ImageLoader.loadImage(
                    MainApplication.getInstance(),
                    videoView.deskMemberInfo?.member?.avatar, this)
            floatContainer?.addView(this, FrameLayout.LayoutParams(
                    AutoSizeUtils.dp2px(MainApplication.getInstance(), 36f),
                    AutoSizeUtils.dp2px(MainApplication.getInstance(), 36f),
                    Gravity.CENTER
            ))
        }
        ImageView(MainApplication.getInstance()).apply {
            val padding = AutoSizeUtils.dp2px(MainApplication.getInstance(), 3f)
            setPadding(padding, padding, padding, padding)
            ClickUtils.setClickListener(this, FloatWindowCloseClick)
            // Returning false lets the click listener still receive the tap after this touch
            // handling.
            setOnTouchListener { v, event -> onFloatTouch(this, v, event) }
            setImageResource(R.drawable.icon_close_whilte)
            // Shown only when isSelfOnline returns false; a true result or a missing room view
            // leaves the button invisible.
            visibility = if (GirlfriendRoomViewManager.getRoomView()?.isSelfOnline() == false) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            floatContainer?.addView(this, FrameLayout.LayoutParams(
                    AutoSizeUtils.dp2px(MainApplication.getInstance(), 26f),
                    AutoSizeUtils.dp2px(MainApplication.getInstance(), 26f),
                    Gravity.END
            ))
        }
        // A 48dp gradient band along the bottom, behind the icon and label added next.
        floatContainer?.addView(
                View(MainApplication.getInstance()).apply {
                    background = DrawableCreator.Builder()
                            .setGradientColor(
                                    Color.parseColor("#00FF3355"),
                                    Color.parseColor("#8CFF3355"))
                            .build()
                }, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AutoSizeUtils.dp2px(MainApplication.getInstance(), 48f),
                Gravity.BOTTOM)
        )
        floatContainer?.addView(ImageView(MainApplication.getInstance()).apply {
            ImageLoader.loadResourceImage(
                    MainApplication.getInstance(),
                    R.drawable.gif_girl_friend_room_float, this)
        }, FrameLayout.LayoutParams(
                AutoSizeUtils.dp2px(MainApplication.getInstance(), 14f),
                AutoSizeUtils.dp2px(MainApplication.getInstance(), 14f),
                Gravity.BOTTOM
        ).apply {
            marginStart = AutoSizeUtils.dp2px(MainApplication.getInstance(), 7f)
            bottomMargin = AutoSizeUtils.dp2px(MainApplication.getInstance(), 5f)
        })
        floatContainer?.addView(TextView(MainApplication.getInstance()).apply {
            text = MainApplication.getInstance().getString(R.string.str_drinking)
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        }, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
        ).apply {
            marginStart = AutoSizeUtils.dp2px(MainApplication.getInstance(), 25f)
            bottomMargin = AutoSizeUtils.dp2px(MainApplication.getInstance(), 3f)
        })

        // Added last, so it sits above every other child, including a video inserted later at
        // index 2.
        floatContainer?.addView(CoverRadiusView(MainApplication.getInstance()).apply {
            radiusSize = AutoSizeUtils.dp2px(MainApplication.getInstance(), 6f)
            setBgColor(Color.WHITE)
        })
        // Video or placeholder is chosen from the card's userVideoAvailable at build time only.
        if (videoView.userVideoAvailable) {
            embedVideoView(videoView)
        } else {
            restoreVideoView()
        }
        // Safe to assert non-null because it was assigned earlier in this method.
        return floatContainer!!
    }

    /**
     * The window is 80dp wide and 106dp tall.
     */
    override fun getViewWidth(): Int {
        return AutoSizeUtils.dp2px(MainApplication.getInstance(), 80f)
    }

    override fun getViewHeight(): Int {
        return AutoSizeUtils.dp2px(MainApplication.getInstance(), 106f)
    }

    override fun getEdgeOffset(): Int {
        return 0
    }

    override fun getTopOffset(): Int {
        val statusBarHeight = ActivityUtils.getTopActivity()?.let {
            ImmersionBar.getStatusBarHeight(it)
        } ?: 0
        // Example: at density 3, 100dp is 300px; minus a 72px status bar this gives 228. When
        // ActivityUtils.getTopActivity() returns null, the bar height counts as 0.
        return AutoSizeUtils.dp2px(MainApplication.getInstance(), 100f) - statusBarHeight
    }

    override fun onFloatClick() {
        if (!interactionIdle) {
            return
        }
        // Passes only the ID, so every other showRoomNotOpen parameter takes its default.
        friendRoomId?.apply { showRoomNotOpen( this) }
    }

    /**
     * Attached only to the close button.
     */
    private fun onFloatTouch(close:ImageView, v: View, event: MotionEvent): Boolean {
        (close.parent as ViewGroup).requestDisallowInterceptTouchEvent(true)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            interactionIdle = false
        } else if (event.actionMasked == MotionEvent.ACTION_UP) {
            // Posting defers the reset to a later turn of the main message queue instead of
            // clearing the flag inside this event.
            close.post(::restoreInteraction)
        }
        return false
    }

    private fun restoreInteraction() {
        interactionIdle = true
    }

    /**
     * The ID is cleared and dismiss runs while the view fields are still set; only after that are
     * the references dropped.
     */
    fun release() {
        friendRoomId = null
        dismiss()
        floatContainer = null
        placeholderView = null
        avatarView = null
        videoView = null
    }
    /**
     * A single shared function object used as the close button's click listener. It releases the
     * window first and then asks the current room view, if any, to exit the room.
     */
    object FloatWindowCloseClick: (View) -> Unit {
        override fun invoke(view: View) {
            release()
            GirlfriendRoomViewManager.getRoomView()?.exitRoom()
        }
    }

}
