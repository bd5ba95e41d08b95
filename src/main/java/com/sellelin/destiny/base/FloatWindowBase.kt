/*
 * Shows a subclass-supplied view as a full-width overlay window on top of other apps. tryShow
 * checks the overlay permission. If it is granted, tryShow registers this instance in ViewRegistry
 * under windowKey and posts show on the main thread after 200 ms. Otherwise it opens the system
 * permission settings. show builds the window parameters, adds the view from createView and then
 * calls onShown. dismiss cancels a pending show, unregisters the key and removes the view if it is
 * attached. isShown only checks the registry, so it is already true between tryShow and the
 * delayed show.
 */
package com.sellelin.destiny.base

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.utils.MainThread
import com.netease.nim.uikit.support.permission.MPermission

abstract class FloatWindowBase(private val windowKey: Int) {
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Kept as one Runnable instance so that dismiss can cancel the exact callback that tryShow
     * posted.
     */
    private val showTask: Runnable = Runnable { show() }

    private var floatView: View? = null

    /**
     * Returns true only when the show was scheduled; false means the permission was missing and
     * the settings screen or a toast was shown instead.
     */
    protected fun tryShow(): Boolean {
        return if (MPermission.hasPermissionOnActivityResult(MainApplication.getContext())) {
            ViewRegistry.INSTANCE.put(windowKey, this)
            MainThread.postDelayed(showTask, 200)
            true
        } else {
            requestOverlayPermission()
            false
        }
    }

    open fun isAlignedLeft(): Boolean = true

    open fun isAlignedTop(): Boolean = true

    abstract fun createView(): View

    abstract fun onShown()

    /**
     * Can be called when nothing is displayed: the view is removed only after show has added it
     * and it still has a parent; the result is always true.
     */
    protected fun dismiss(): Boolean {
        MainThread.removeCallbacks(showTask)
        ViewRegistry.INSTANCE.remove(windowKey)
        val manager = windowManager
        val view = floatView
        if (view?.parent != null && manager != null) {
            manager.removeView(view)
            view.setOnTouchListener(null)
            floatView = null
        }
        return true
    }

    fun isShown(): Boolean = ViewRegistry.INSTANCE.contains(windowKey)

    /**
     * On API 23 and later, opens the overlay-permission settings page for this package from the
     * top activity; if no activity handles that intent, or on older versions, shows a toast
     * instead.
     */
    open fun requestOverlayPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            try {
                val activity = ActivityUtils.getTopActivity()
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data = Uri.parse("package:" + activity.packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ToastUtils.showShort(R.string.string_open_float_view_permission, false)
            }
        } else {
            ToastUtils.showShort(R.string.string_open_float_view_permission, false)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    open fun show() {
        System.currentTimeMillis()
        val manager = MainApplication.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        this.windowManager = manager
        val params = WindowManager.LayoutParams()
        layoutParams = params
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // versions use TYPE_SYSTEM_ALERT.
        params.type = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        params.format = PixelFormat.RGBA_8888
        // Not focusable, so key input keeps going to the window underneath the overlay.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        val horizontalGravity = if (isAlignedLeft()) Gravity.START else Gravity.END
        val verticalGravity = if (isAlignedTop()) Gravity.TOP else Gravity.BOTTOM
        // With the defaults this gives START|TOP; a subclass returning false from isAlignedTop
        // gets START|BOTTOM.
        params.gravity = horizontalGravity or verticalGravity
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        val contentView = createView()
        this.floatView = contentView
        windowManager?.addView(contentView, params)
        // Zero measure specs are UNSPECIFIED, so the view measures its natural size after it has
        // been added.
        contentView.measure(0, 0)
        onShown()
    }

    /**
     * Resizes the live window in place; does nothing before show has run or after dismiss has
     * cleared the view.
     */
    protected fun updateHeight(height: Int) {
        val manager = windowManager
        val view = floatView
        val params = layoutParams
        if (manager != null && view != null && params != null) {
            params.height = height
            manager.updateViewLayout(view, params)
            view.measure(0, 0)
        }
    }
}
