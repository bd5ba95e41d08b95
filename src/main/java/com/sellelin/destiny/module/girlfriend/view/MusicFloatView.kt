package com.sellelin.destiny.module.girlfriend.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.sellelin.destiny.R
import com.sellelin.destiny.module.girlfriend.music.ListenMusicListView

/**
 * The floating record of the room's background music: its cover turns while music plays, a tap on
 * it opens the music panel (mIMusicFloatContact). The creator also gets play/pause and next,
 * which act on the song list of the music panel.
 */
class MusicFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var mIMusicFloatContact: RoomActionCallback? = null

    fun setMIMusicFloatContact(contact: RoomActionCallback?) {
        mIMusicFloatContact = contact
    }

    private var playing = false
    private val rotation: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_cover), View.ROTATION, 0f, 360f).apply {
            duration = 8000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_music_float, this, true)
        findViewById<ImageView>(R.id.iv_cover).setOnClickListener { mIMusicFloatContact?.onAction() }
        // 7 pauses the current song, 6 resumes it and 9 plays the next (ListenMusicListView.floatOperate).
        findViewById<ImageView>(R.id.iv_play).setOnClickListener { songList()?.floatOperate(if (playing) 7 else 6) }
        findViewById<ImageView>(R.id.iv_next).setOnClickListener { songList()?.floatOperate(9) }
    }

    /** Shows the float; the play and next controls only when controls is true (the creator). */
    fun setControlsVisible(controls: Boolean) {
        visibility = View.VISIBLE
        findViewById<View>(R.id.iv_play).isVisible = controls
        findViewById<View>(R.id.iv_next).isVisible = controls
    }

    /** The music was closed: the float stops and goes away. */
    fun hideAndDockToEdge() {
        stopCoverRotation()
        updatePlayBtnState(false)
        visibility = View.GONE
    }

    fun startCoverRotation() {
        if (rotation.isPaused) rotation.resume() else if (!rotation.isStarted) rotation.start()
    }

    fun stopCoverRotation() {
        if (rotation.isRunning) rotation.pause()
    }

    fun updatePlayBtnState(isPlaying: Boolean) {
        playing = isPlaying
        findViewById<ImageView>(R.id.iv_play).isSelected = isPlaying
        if (isPlaying) startCoverRotation() else stopCoverRotation()
    }

    /** Back to the start: no song, cover upright. */
    fun resetMusic() {
        rotation.cancel()
        findViewById<ImageView>(R.id.iv_cover).rotation = 0f
        updatePlayBtnState(false)
    }

    private fun songList(): ListenMusicListView? =
        (parent as? View)?.findViewById<ListenMusicView>(R.id.listen_music_view)
            ?.mViewList?.filterIsInstance<ListenMusicListView>()?.firstOrNull()
}
