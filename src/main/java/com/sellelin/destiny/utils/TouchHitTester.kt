package com.sellelin.destiny.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * Whether a touch falls on a view, compared in screen coordinates (the event's raw x/y against
 * the view's rectangle on screen). A missing view, or one that is not VISIBLE, is never touched.
 * isTouchInside / isTouchInView answer "on the view"; isOutsideView / hitTest answer the opposite.
 */
object TouchHitTester {

    @JvmStatic
    fun isTouchInside(view: View?, event: MotionEvent): Boolean {
        if (view == null || view.visibility != View.VISIBLE) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        return rect.contains(event.rawX.toInt(), event.rawY.toInt())
    }

    @JvmStatic
    fun isTouchInView(view: View?, event: MotionEvent): Boolean = isTouchInside(view, event)

    @JvmStatic
    fun isOutsideView(view: View?, event: MotionEvent): Boolean = !isTouchInside(view, event)

    @JvmStatic
    fun hitTest(view: View?, event: MotionEvent): Boolean = isOutsideView(view, event)
}
