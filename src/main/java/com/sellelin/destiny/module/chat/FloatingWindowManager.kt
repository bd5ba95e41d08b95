/*
 * Keeps one AutoCallbackView shared by every activity that attaches it. attach creates it only if
 * none exists and moves it to the new activity. destroy tears it down unless locked is set.
 */
package com.sellelin.destiny.module.chat

import android.view.ViewGroup

/**
 * 提供当前悬浮窗与Activity的绑定
 * */
object FloatingWindowManager {

    var floatingWindow: AutoCallbackView? = null
        private set
    var locked = false
    fun destroy() {
        if (locked) return
        floatingWindow?.onDestroy()
        AutoCallbackFloat.resetFloat()
        floatingWindow = null
    }

    fun attach(activity: AutoCallbackActivity): AutoCallbackView {
        // Any later call reuses the existing view and first removes it from its old parent,
        // because a view can have only one parent.
        val view = floatingWindow ?: AutoCallbackView(activity).apply {
            floatingWindow = this
        }
        (view.parent as? ViewGroup)?.removeView(view)
        view.attachActivity(activity)
        return view
    }
}
