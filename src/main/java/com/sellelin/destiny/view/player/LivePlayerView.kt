package com.sellelin.destiny.view.player

import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Plays one stream URL (member tiles, avatars) with the LiteAV player, optionally muted or
 * blurred, and reports prepared / start / complete to its PlayCallback.
 */
class LivePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ITXVodPlayListener {

    interface PlayCallback {
        fun onPrepared() {}

        fun onStart()

        fun onComplete()
    }

    private val videoView = TXCloudVideoView(context)
    private val player = TXVodPlayer(context)
    private var callback: PlayCallback? = null

    /** The last URL started, played again by startPlay() without one. */
    private var lastUrl: String? = null

    init {
        addView(videoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        player.setPlayerView(videoView)
        player.setVodListener(this)
    }

    fun setCallback(callback: PlayCallback?) {
        this.callback = callback
    }

    fun setMute(mute: Boolean) {
        player.setMute(mute)
    }

    fun setNeedBlur(needBlur: Boolean) {
        // The blur is a render effect on the video surface (API 31+); older systems play unblurred.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            videoView.setRenderEffect(
                if (needBlur) RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, Shader.TileMode.CLAMP) else null
            )
        }
    }

    /** A null or empty URL starts nothing. */
    @JvmOverloads
    fun startPlay(url: String? = lastUrl) {
        if (url.isNullOrEmpty()) return
        lastUrl = url
        player.startPlay(url)
    }

    @JvmOverloads
    fun stopPlay(clearLastFrame: Boolean = false) {
        player.stopPlay(clearLastFrame)
    }

    override fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle) {
        when (event) {
            EVT_PREPARED -> callback?.onPrepared()
            EVT_BEGIN -> callback?.onStart()
            EVT_END -> callback?.onComplete()
        }
    }

    override fun onNetStatus(player: TXVodPlayer, status: Bundle) {}

    private companion object {
        const val EVT_BEGIN = 2004
        const val EVT_END = 2006
        const val EVT_PREPARED = 2013
        const val BLUR_RADIUS = 25f
    }
}
