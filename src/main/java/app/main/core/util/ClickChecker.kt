package app.main.core.util

import android.os.SystemClock

/** Tells a second tap within [MIN_INTERVAL_MS] of the previous one (any button), to ignore it. */
object ClickChecker {
    private const val MIN_INTERVAL_MS = 500L
    private var lastClickTime = 0L

    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL_MS
        lastClickTime = now
        return fast
    }
}
