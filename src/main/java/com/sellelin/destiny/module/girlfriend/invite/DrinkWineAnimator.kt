package com.sellelin.destiny.module.girlfriend.invite

import android.view.View
import android.widget.FrameLayout
import com.sellelin.destiny.module.girlfriend.bean.DrinkWineBO

/**
 * Plays the wine effect on a seat card: type 1 (drinking) shows the left wrapper, any other type
 * (sending) the right one, for SHOW_MILLIS; when it ends, onDrinkWine or onSendWine receives the
 * played bean. Without the wrapper to show, onWineFailed runs instead. clear() stops a running
 * effect without any callback.
 */
class DrinkWineAnimator(
    private val deskCard: View?,
    private val wineLayoutWrapLeft: View?,
    private val wineLayoutWrapRight: View?
) {
    /** Over a single frame (fl_drink_wine) that serves both effects. */
    constructor(layout: FrameLayout) : this(layout, layout, layout)

    var onDrinkWine: ((DrinkWineBO) -> Unit)? = null
    var onSendWine: ((DrinkWineBO) -> Unit)? = null
    var onWineFailed: (() -> Unit)? = null

    private var pending: Runnable? = null

    fun play(wineBO: DrinkWineBO) {
        clear()
        val drinking = wineBO.type == 1
        val wrapper = if (drinking) wineLayoutWrapLeft else wineLayoutWrapRight
        if (wrapper == null) {
            onWineFailed?.invoke()
            return
        }
        wrapper.visibility = View.VISIBLE
        val end = Runnable {
            pending = null
            wrapper.visibility = View.GONE
            if (drinking) onDrinkWine?.invoke(wineBO) else onSendWine?.invoke(wineBO)
        }
        pending = end
        wrapper.postDelayed(end, SHOW_MILLIS)
    }

    fun clear() {
        pending?.let {
            wineLayoutWrapLeft?.removeCallbacks(it)
            wineLayoutWrapRight?.removeCallbacks(it)
        }
        pending = null
        wineLayoutWrapLeft?.visibility = View.GONE
        wineLayoutWrapRight?.visibility = View.GONE
    }

    companion object {
        const val SHOW_MILLIS = 1500L
    }
}
