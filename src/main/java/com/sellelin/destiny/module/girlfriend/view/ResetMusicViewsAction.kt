/*
 * Tears down music playback: resets the KTV manager, hides and then releases the listen-music
 * view, and resets the floating music view.
 */
package com.sellelin.destiny.module.girlfriend.view

import app.resources.ViewIds
import com.sellelin.destiny.module.girlfriend.invite.KtvMusicManager

private class ResetMusicViewsAction(
    private val contentView: GirlfriendRoomContentView
) : () -> Unit {

    fun resetMusicViews() {
        KtvMusicManager.instance.reset()
        contentView.findViewById<ListenMusicView>(ViewIds.listen_music_view).hide()
        contentView.findViewById<ListenMusicView>(ViewIds.listen_music_view).release()
        // The float view is optional, and a missing one is skipped.
        contentView.findViewById<MusicFloatView>(ViewIds.music_float_view)?.resetMusic()
    }

    override fun invoke() = resetMusicViews()
}
