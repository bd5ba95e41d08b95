package com.sellelin.destiny.module.girlfriend.view

/**
 * What the room's music player controls ask of the song list: start the current song, go to the
 * next, resume or pause it (onResume / onReplay), show the volume, or report that the list is
 * empty. onPlayStateChanged follows the player's own start events.
 */
interface MusicPlayerContact {
    fun onPlay()
    fun onNext()
    fun onResume()
    fun onVolumeShow()
    fun onReplay()
    fun onEmpty()
    fun onPlayStateChanged() {}
}
