/*
 * After suspending for delayTime milliseconds, shows the loading icon and text and spins the icon
 * one full turn over 800 ms.
 */
package com.sellelin.destiny.module.girlfriend.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resources.ViewIds
import kotlinx.coroutines.delay

internal suspend fun GirlfriendRoomContentView.showEnterLoadingAfterDelay(delayTime: Long) {
    delay(delayTime)
    findViewById<ImageView>(ViewIds.iv_loading).visibility = View.VISIBLE
    findViewById<TextView>(ViewIds.tv_loading)?.visibility = View.VISIBLE
    findViewById<ImageView>(ViewIds.iv_loading).animate().run {
        rotation(360f).duration = 800
        // Resetting to 0 matters because rotation(360f) targets an absolute angle, so a repeat
        // from 360 would not move.
        withEndAction {
            findViewById<ImageView>(ViewIds.iv_loading).rotation = 0f
            startLoadingAnimation()
        }
        start()
    }
}
