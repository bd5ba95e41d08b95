/*
 * Three flags, started, paused and hasNext, are set only from outside through updateControls, and
 * the click listeners read them to choose which MusicPlayerContact call a tap makes. Taps on play
 * and next are dropped while no contact is set, but the volume button still marks itself selected
 * first. playbackListener is added to the KtvMusicManager singleton on attach and removed on
 * detach. resetProgress and formatTime put the progress bar and both time labels back to 0:00.
 */
package com.sellelin.destiny.module.girlfriend.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.sellelin.destiny.R
import com.sellelin.destiny.module.girlfriend.invite.KtvMusicManager

/**
 * The creator's background music controls: play or pause, next, volume, and the progress of the
 * current song, which follows KtvMusicManager's playback events while the view is attached. The
 * play button starts the song the first time, then pauses (onReplay) or resumes (onResume) it.
 */
class MusicPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var mIMusicPlayerContact: MusicPlayerContact? = null

    fun setMIMusicPlayerContact(contact: MusicPlayerContact?) {
        mIMusicPlayerContact = contact
    }

    fun getMIMusicPlayerContact(): MusicPlayerContact? = mIMusicPlayerContact

    /**
     * Created once with this view, so the same object is added on attach and removed on detach.
     */
    private val playbackListener = MusicPlayerEventListener(this)
    private var started = false
    private var paused = false
    private var hasNext = false

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_music_player, this, true)
        findViewById<ImageView>(R.id.iv_play).setOnClickListener {
            val contact = mIMusicPlayerContact ?: return@setOnClickListener
            // Example: after updateControls(true, true) a tap calls onResume, after
            // updateControls(true, false) it calls onReplay, and after updateControls(false,
            // either) it calls onPlay.
            when {
                !started -> contact.onPlay()
                paused -> contact.onResume()
                else -> contact.onReplay()
            }
        }
        findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            val contact = mIMusicPlayerContact ?: return@setOnClickListener
            // With no next song the tap reports onEmpty instead of skipping.
            if (hasNext) contact.onNext() else contact.onEmpty()
        }
        findViewById<ImageView>(R.id.iv_volume).setOnClickListener {
            // Selected before the contact check, so the icon lights up even with no contact set;
            // only setVolumeBtnState(false) clears it.
            setVolumeBtnState(true)
            mIMusicPlayerContact?.onVolumeShow()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        KtvMusicManager.instance.addObserver(playbackListener)
    }

    override fun onDetachedFromWindow() {
        // Paired with the add in onAttachedToWindow, so each detach undoes one attach.
        KtvMusicManager.instance.removeObserver(playbackListener)
        super.onDetachedFromWindow()
    }

    /** White text, for the dark music panel. */
    fun applyDarkTheme() {
        findViewById<TextView>(R.id.tv_duration).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tv_total).setTextColor(Color.WHITE)
    }

    fun updateControls(hasNext: Boolean, isPause: Boolean) {
        this.hasNext = hasNext
        // started copies hasNext, so a list with no next song makes the following play tap call
        // onPlay again.
        started = hasNext
        paused = isPause
        // Shown as playing only when started and not paused.
        findViewById<ImageView>(R.id.iv_play).isSelected = started && !paused
        findViewById<ImageView>(R.id.iv_next).isEnabled = hasNext
    }

    fun setVolumeBtnState(selected: Boolean) {
        findViewById<ImageView>(R.id.iv_volume).isSelected = selected
    }

    fun resetProgress() {
        findViewById<ProgressBar>(R.id.progress_music).progress = 0
        findViewById<TextView>(R.id.tv_duration).text = formatTime(0)
        findViewById<TextView>(R.id.tv_total).text = formatTime(0)
    }

    /** m:ss, e.g. 83000 ms gives "1:23". */
    fun formatTime(ms: Long): String {
        // Integer division drops the rest of a second, so 59999 ms gives 59 seconds and "0:59".
        val seconds = ms / 1000
        return String.format("%d:%02d", seconds / 60, seconds % 60)
    }
}
