package com.sellelin.destiny.rtc.callback

import android.graphics.Bitmap

/**
 * Receives a snapshot of the local video (RtcManager.takeSnapshot). The engine may never call it
 * when it has no frame to give.
 */
interface RtcSnapshotCallback {
    fun onSnapshot(bitmap: Bitmap)
}
