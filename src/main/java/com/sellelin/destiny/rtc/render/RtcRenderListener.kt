package com.sellelin.destiny.rtc.render

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.TextureView
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import java.nio.ByteBuffer

/**
 * Draws the video frames of one user (local or remote) onto a TextureView. The frames come as
 * 32-bit pixels (width * height * 4 bytes); frames in another layout are skipped. Muted or stopped,
 * the listener drops frames until started again by new frames after unmuting.
 */
class RtcRenderListener(private var userId: String, private val streamType: Int) :
    TRTCCloudListener.TRTCVideoRenderListener {

    private var textureView: TextureView? = null
    private var muted = false
    private var stopped = false
    private var bitmap: Bitmap? = null

    @Synchronized
    fun setTextureView(view: TextureView?) {
        textureView = view
        stopped = false
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun setMuted(muted: Boolean) {
        this.muted = muted
    }

    @Synchronized
    fun stop() {
        stopped = true
        textureView = null
        bitmap?.recycle()
        bitmap = null
    }

    @Synchronized
    override fun onRenderVideoFrame(userId: String, streamType: Int, frame: TRTCCloudDef.TRTCVideoFrame) {
        if (stopped || muted) return
        val view = textureView ?: return
        val data = frame.data ?: return
        if (frame.width <= 0 || frame.height <= 0 || data.size < frame.width * frame.height * 4) return
        if (!view.isAvailable) return
        var bmp = bitmap
        if (bmp == null || bmp.width != frame.width || bmp.height != frame.height) {
            bmp?.recycle()
            bmp = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888)
            bitmap = bmp
        }
        bmp!!.copyPixelsFromBuffer(ByteBuffer.wrap(data, 0, frame.width * frame.height * 4))
        val canvas = view.lockCanvas() ?: return
        try {
            canvas.drawBitmap(bmp, null, Rect(0, 0, canvas.width, canvas.height), null)
        } finally {
            view.unlockCanvasAndPost(canvas)
        }
    }
}
