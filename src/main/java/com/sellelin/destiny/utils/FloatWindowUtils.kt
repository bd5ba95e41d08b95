package com.sellelin.destiny.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.sellelin.destiny.base.MainApplication

/**
 * The app's way out of its floating windows: brings the app's own task back in front of them, or
 * ends the floating-window service.
 */
object FloatWindowUtils {

    private const val FLOAT_SERVICE = "com.sellelin.destiny.service.TableCollageService"

    /** Moves the app's task to the front; with no task left, starts the launcher activity. */
    @JvmStatic
    fun moveAppToFront() {
        val context: Context = MainApplication.getContext()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val task = manager.appTasks.firstOrNull()
        if (task != null) {
            task.moveToFront()
            return
        }
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(it)
        }
    }

    /** Hides the floating state: the app comes back in front of its floating windows. */
    @JvmStatic
    fun hide() {
        moveAppToFront()
    }

    /** Ends the floating-window service (TableCollageService), which removes its window. */
    @JvmStatic
    fun cancel() {
        val context: Context = MainApplication.getContext()
        context.stopService(Intent().setClassName(context, FLOAT_SERVICE))
    }
}
