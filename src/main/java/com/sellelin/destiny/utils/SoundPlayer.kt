package com.sellelin.destiny.utils

import android.media.MediaPlayer
import com.ixveno.baselibrary.common.TBaseApplication

/**
 * Plays one raw sound at a time; a new sound stops the one playing. loop is how often the sound
 * is played again after the first time: 0 plays it once, -1 repeats it until stop() or release().
 * A sound the device cannot open is skipped silently.
 */
object SoundPlayer {

    private var player: MediaPlayer? = null
    private var repeatsLeft = 0

    @JvmStatic
    @JvmOverloads
    fun play(rawId: Int, loop: Int = 0) {
        stop()
        val mediaPlayer = try {
            MediaPlayer.create(TBaseApplication.getApplication(), rawId)
        } catch (e: Exception) {
            null
        } ?: return
        repeatsLeft = loop
        mediaPlayer.isLooping = loop < 0
        mediaPlayer.setOnCompletionListener {
            if (repeatsLeft > 0) {
                repeatsLeft--
                it.seekTo(0)
                it.start()
            } else if (player === it) {
                stop()
            }
        }
        player = mediaPlayer
        try {
            mediaPlayer.start()
        } catch (e: IllegalStateException) {
            stop()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun playRaw(rawId: Int, loop: Int = 0) {
        play(rawId, loop)
    }

    @JvmStatic
    fun playSound(rawId: Int) {
        play(rawId, 0)
    }

    @JvmStatic
    fun stop() {
        val mediaPlayer = player ?: return
        player = null
        repeatsLeft = 0
        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
        } catch (e: IllegalStateException) {
        }
        mediaPlayer.release()
    }

    @JvmStatic
    fun release() {
        stop()
    }
}
