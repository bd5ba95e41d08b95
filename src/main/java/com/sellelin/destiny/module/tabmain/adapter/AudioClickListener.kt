/*
 * Toggles playback of a first-message audio item when its view is clicked, using a shared
 * AudioAutoPlayer. If the player reports it is playing, it is marked ended and this item gets the
 * idle icon. Otherwise the message URL is played, and two companion callbacks keep the player's
 * started and ended marks and the adapter's icon in step.
 */
package com.sellelin.destiny.module.tabmain.adapter

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView

import com.sellelin.destiny.module.tabmain.bean.FirstMessageBO
import app.helper.AudioAutoPlayer

internal class AudioClickListener(
        private val audioAutoPlay: AudioAutoPlayer,
        private val adapter: ViewFirstMessageAdapter,
        private val ivImage: ImageView,
        private val message: FirstMessageBO,
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        // Any playback counts, not only this message's. A click while anything plays only marks
        // the player ended and shows this item's idle icon; it does not start this message.
        if (audioAutoPlay.isPlaying()) {
            audioAutoPlay.markEnded()
            adapter.showIdleIcon(ivImage)
        } else {
            val url = message.url
            audioAutoPlay.play(
                url, { onAudioStarted(audioAutoPlay, adapter, ivImage, it) },
                { onAudioEnded(audioAutoPlay, adapter, ivImage, it) })
        }
    }

    companion object {
        private fun onAudioStarted(audioAutoPlay: AudioAutoPlayer, adapter: ViewFirstMessageAdapter, ivImage: ImageView, it: MediaPlayer?) {
            audioAutoPlay.markStarted()
            adapter.showPlayingIcon(ivImage)
        }

        private fun onAudioEnded(audioAutoPlay: AudioAutoPlayer, adapter: ViewFirstMessageAdapter, ivImage: ImageView, it: MediaPlayer?) {
            audioAutoPlay.markEnded()
            adapter.showIdleIcon(ivImage)
        }
    }
}
