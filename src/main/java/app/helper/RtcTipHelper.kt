package app.helper

import com.sellelin.destiny.rtc.RtcManager

/**
 * Whether a running video date, live stream or room (RtcManager) keeps the user from something of
 * the given type; when it does, the reason is toasted (RtcManager.showConflictToast) and true is
 * returned.
 */
object RtcTipHelper {

    @JvmField
    val instance: RtcTipHelper = this

    fun isBusy(type: Int): Boolean = RtcManager.INSTANCE.showConflictToast(type, true, null, false)

    fun isBlocked(type: Int): Boolean = isBusy(type)

    fun isTipBlocked(type: Int): Boolean = isBusy(type)
}
