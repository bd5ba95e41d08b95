package app.helper

import com.sellelin.destiny.module.tabmain.bean.MainBroadCastBO

/**
 * Site-wide broadcasts (MainBroadCastBO) waiting to be shown on the main screen. A logout drops
 * them, so the next user does not see the last one's.
 */
class MainBroadcastQueue private constructor() {
    private val broadcasts = ArrayDeque<MainBroadCastBO>()

    fun clearBroadcasts() {
        broadcasts.clear()
    }

    companion object {
        @JvmField
        val instance = MainBroadcastQueue()
    }
}
