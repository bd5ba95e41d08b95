package app.helper

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * Streams one voice clip from a URL at a time. isPlaying is the state the list rows show; the
 * callers set it through markStarted / markEnded from the start and end callbacks, and markEnded
 * also stops the clip.
 */
class AudioAutoPlayer private constructor() {

    private var player: MediaPlayer? = null
    private var playing = false

    fun isPlaying(): Boolean = playing

    fun markStarted() {
        playing = true
    }

    fun markEnded() {
        playing = false
        stop()
    }

    /** Stops any clip, then streams url; onStart runs once it plays, onEnd when it ends or fails. */
    fun play(url: String?, onStart: (MediaPlayer?) -> Unit, onEnd: (MediaPlayer?) -> Unit) {
        stop()
        if (url.isNullOrEmpty()) {
            onEnd(null)
            return
        }
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            )
            mediaPlayer.setDataSource(url)
            mediaPlayer.setOnPreparedListener {
                it.start()
                onStart(it)
            }
            mediaPlayer.setOnCompletionListener { onEnd(it) }
            mediaPlayer.setOnErrorListener { mp, _, _ ->
                onEnd(mp)
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            stop()
            onEnd(null)
        }
    }

    fun stop() {
        val mediaPlayer = player ?: return
        player = null
        try {
            mediaPlayer.stop()
        } catch (e: IllegalStateException) {
        }
        mediaPlayer.release()
    }

    companion object {
        private val shared = AudioAutoPlayer()

        @JvmStatic
        fun getInstance(): AudioAutoPlayer = shared
    }
}
