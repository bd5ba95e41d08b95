/*
 * Shows a view built by a subclass as a system overlay window that can be dragged, snaps to the
 * nearer screen side when released, and treats a short, still touch as a click. showIfPermitted
 * checks the overlay permission, records the instance in ViewCache and posts show after 200 ms.
 * show builds the window parameters, adds the view and installs the touch listener, and dismiss
 * undoes these steps. Dragging, snapping and the animation all change the one shared layoutParams,
 * and the touch listener ignores input while a snap animation runs. A click reaches onFloatClick
 * only once the app is in the foreground.
 */
package com.sellelin.destiny.base

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.utils.FloatWindowUtils
import com.sellelin.destiny.utils.MainThread
import com.netease.nim.uikit.support.permission.MPermission
import me.jessyan.autosize.utils.AutoSizeUtils
import kotlin.math.abs

/**
 * 可拖动悬浮视图基类
 */
abstract class DraggableFloatView(private val viewId: Int) {
    /**
     * Set in show and null until then, so calling dismiss before any show removes nothing.
     */
    private var windowManager: WindowManager? = null
    private lateinit var layoutParams: WindowManager.LayoutParams
    private var floatView: View? = null

    /**
     * Last pointer position, reset on every MOVE so that each move applies only the change since
     * the previous event.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * Pointer position at ACTION_DOWN, kept for the whole gesture so that ACTION_UP can decide
     * whether it was a tap.
     */
    private var touchStartRawX = 0f
    private var touchStartRawY = 0f
    /**
     * Returned from the touch listener for each event; true after a drag, so the event is not
     * passed on to the view's own onTouchEvent.
     */
    private var touchConsumed = false
    private var touchSlop = 0
    /**
     * Set when show runs, not on ACTION_DOWN, so taps within 200 ms after the view appears are
     * ignored.
     */
    private var downTime = 0L
    /**
     * Time of the last accepted tap; a tap less than 5000 ms after it is dropped. dismiss resets
     * it to 0 so the first tap after a new show passes.
     */
    private var lastSnapTime = 0L
    /**
     * Non-null only while a snap animation runs; during that time the touch listener returns
     * false, and onAnimationEnd clears it.
     */
    private var animator: ValueAnimator? = null

    // ---- 抽象方法（子类必须实现）----

    /** 创建悬浮视图 */
    abstract fun createView(): View

    /** 视图宽度 */
    abstract fun getViewWidth(): Int

    /** 视图高度 */
    abstract fun getViewHeight(): Int

    /** 距离屏幕边缘的偏移量 */
    abstract fun getEdgeOffset(): Int

    /** 距离屏幕顶部的偏移量 */
    abstract fun getTopOffset(): Int

    /** 点击回调 */
    abstract fun onFloatClick()

    // ---- 可覆盖的行为（有默认值）----

    open val isAlignedLeft: Boolean get() = true
    /**
     * These choose the gravity in show; with END or BOTTOM gravity, x and y are counted from the
     * right or bottom edge, which is why drag deltas are subtracted for them.
     */
    open val isAlignedTop: Boolean get() = true

    /**
     * Tap threshold in pixels, read once on each show; the default is 2 dp converted with
     * AutoSizeUtils.
     */
    open fun getTouchSlop(): Int = AutoSizeUtils.dp2px(MainApplication.application, 2f)

    /** 校验权限后显示，无权限时发起请求 */
    protected fun showIfPermitted(): Boolean {
        // Without overlay permission nothing is shown, and the caller gets false.
        return if (!MPermission.hasPermissionOnActivityResult(MainApplication.application)) {
            requestOverlayPermission()
            false
        } else {
            // The cache entry is made before the delayed show runs, so isViewShown is already true
            // during the 200 ms wait.
            ViewCache.INSTANCE.put(viewId, this)
            MainThread.postDelayed(showRunnable, 200)
            true
        }
    }

    /** 卸载悬浮视图 */
    protected fun dismiss(): Boolean {
        lastSnapTime = 0
        // Cancelling first lets onAnimationEnd clear animator before the view goes away; removing
        // showRunnable stops a pending delayed show from adding the view again.
        animator?.cancel()
        MainThread.removeCallbacks(showRunnable)
        ViewCache.INSTANCE.remove(viewId)
        windowManager?.let {
            floatView?.let { binding ->
                if (binding.parent != null) {
                    // floatView is cleared only when the view is attached; a view that was never
                    // added keeps its reference.
                    it.removeView(binding)
                    binding.setOnTouchListener(null)
                    floatView = null
                }
            }
        }
        return true
    }

    // ---- 状态查询 ----

    val isViewShown get() = ViewCache.INSTANCE.contains(viewId)

    val isTouchConsumed get() = touchConsumed

    fun setTouchConsumed(touchConsumed: Boolean) {
        this.touchConsumed = touchConsumed
    }

    @SuppressLint("ClickableViewAccessibility")
    open fun show() {
        touchSlop = getTouchSlop()
        downTime = System.currentTimeMillis()
        windowManager = MainApplication.application
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager

        layoutParams = WindowManager.LayoutParams()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }

        layoutParams.format = PixelFormat.RGBA_8888
        // FLAG_NOT_FOCUSABLE leaves key input and focus with the windows behind the overlay.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams.gravity =
            (if (isAlignedLeft) Gravity.START else Gravity.END) or
                    (if (isAlignedTop) Gravity.TOP else Gravity.BOTTOM)
        layoutParams.width = getViewWidth()
        layoutParams.height = getViewHeight()

        floatView = createView()

        // Rotation is read once here and captured by the touch listener, so the snap target keeps
        // using the value from the time show ran.
        val rotation = (floatView!!.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            // Upright, the view's width is also subtracted. Example: ScreenUtils.getScreenWidth() = 1080, edge offset
            // 20, width 100 gives x = 960.
            layoutParams.x = ScreenUtils.getScreenWidth() - getEdgeOffset() - layoutParams.width
            layoutParams.y = getTopOffset()
        } else {
            // In landscape the view width is not subtracted: with screen width 2340 and edge
            // offset 20, x is 2320.
            layoutParams.x = ScreenUtils.getScreenWidth() - getEdgeOffset()
            layoutParams.y = getTopOffset()
        }

        // layoutParams must be complete before addView, because the drag and the animation later
        // change this same object and push it with updateViewLayout.
        windowManager!!.addView(floatView, layoutParams)
        floatView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        // Returns false without handling anything while a snap runs or after dismiss has cleared
        // floatView.
        floatView?.setOnTouchListener { _, event ->
            if (floatView == null || animator != null) return@setOnTouchListener false

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchConsumed = false
                    downRawX = event.rawX
                    downRawY = event.rawY
                    touchStartRawX = event.rawX
                    touchStartRawY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    touchConsumed = true
                    val rawX = event.rawX
                    val rawY = event.rawY
                    if (isAlignedLeft) {
                        // Incremental move: with START gravity, a pointer going from 300 to 330
                        // adds 30 to x; with END gravity, x drops by 30, which still moves the
                        // view 30 px right because x is then measured from the right edge.
                        layoutParams.x += (rawX - downRawX).toInt()
                    } else {
                        layoutParams.x -= (rawX - downRawX).toInt()
                    }
                    if (isAlignedTop) {
                        layoutParams.y += (rawY - downRawY).toInt()
                    } else {
                        layoutParams.y -= (rawY - downRawY).toInt()
                    }
                    windowManager?.updateViewLayout(floatView, layoutParams)
                    downRawX = rawX
                    downRawY = rawY
                }
                MotionEvent.ACTION_UP -> {
                    val upRawX = event.rawX
                    val upRawY = event.rawY
                    // 位移过小视为点击
                    if (abs(upRawX - touchStartRawX) < touchSlop &&
                        abs(upRawY - touchStartRawY) < touchSlop
                    ) {
                        touchConsumed = false
                        // Both checks must pass: more than 200 ms since show and more than 5000 ms
                        // since the last accepted tap.
                        if (System.currentTimeMillis() - downTime > 200 &&
                            System.currentTimeMillis() - lastSnapTime > 5000
                        ) {
                            lastSnapTime = System.currentTimeMillis()
                            checkPermissionAndShow()
                        }
                    } else {
                        touchConsumed = true
                        // The release point is compared with half of ScreenUtils.getScreenWidth() to choose the side;
                        // the right-hand target matches the initial placement for the same
                        // rotation.
                        val endX = if (upRawX > ScreenUtils.getScreenWidth() / 2) {
                            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                                ScreenUtils.getScreenWidth() - getEdgeOffset() - layoutParams.width
                            } else {
                                ScreenUtils.getScreenWidth() - getEdgeOffset()
                            }
                        } else {
                            // Example in portrait with screen width 1080, edge offset 20 and width
                            // 100: a release at rawX 700 is past 540 and animates x to 960, while
                            // a release at 400 animates x to 20.
                            getEdgeOffset()
                        }
                        // Cancelling any earlier animator leaves a single animation driving
                        // layoutParams.x.
                        animator?.cancel()
                        // Animates from the current x to endX over 100 ms, writing each value
                        // through updateViewPosition.
                        animator = ObjectAnimator.ofInt(layoutParams.x, endX)
                        animator?.apply {
                            duration = 100
                            addUpdateListener { updateViewPosition(it) }
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {
                                    // Also runs after cancel, since ValueAnimator calls
                                    // onAnimationEnd after onAnimationCancel, so touches are
                                    // accepted again in either case.
                                    animator = null
                                }
                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                            start()
                        }
                    }
                }
                else -> {}
            }
            // true consumes the event; a tap leaves it false.
            touchConsumed
        }
    }

    // ---- 权限 ----

    open fun requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // The settings screen opens for the package of the top activity with
                // FLAG_ACTIVITY_NEW_TASK; if no activity handles the intent, a toast asks the user
                // to grant the permission instead.
                val activity = ActivityUtils.getTopActivity()
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                val uri = Uri.parse("package:${activity.packageName}")
                intent.data = uri
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ToastUtils.showShort(R.string.string_open_float_view_permission, false)
            }
        } else {
            ToastUtils.showShort(R.string.string_open_float_view_permission, false)
        }
    }

    // ---- 私有 ----

    private val showRunnable  = Runnable {
        // Posted by showIfPermitted and removed by dismiss.
        show()
    }

    private fun checkPermissionAndShow() {
        // While AppUtils.isAppForeground() is false, the app is brought to front and checked again every 50 ms with no
        // retry limit; onFloatClick runs once it is true.
        if (!AppUtils.isAppForeground()) {
            FloatWindowUtils.moveAppToFront()
            MainThread.postDelayed({
                if (!AppUtils.isAppForeground()) {
                    checkPermissionAndShow()
                } else {
                    onFloatClick()
                }
            }, 50)
        } else {
            onFloatClick()
        }
    }

    private fun updateViewPosition(animation: ValueAnimator) {
        // animatedValue is an Int because the animator is built with ofInt; the layout is updated
        // only while floatView is still set.
        layoutParams.x = animation.animatedValue as Int
        floatView?.let { binding ->
            windowManager?.updateViewLayout(binding, layoutParams)
        }
    }
}
