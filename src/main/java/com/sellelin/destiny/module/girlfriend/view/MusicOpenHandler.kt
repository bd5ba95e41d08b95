/*
 * Handles the room's music-open event in a fixed order: it logs an analytics event, sets the KTV
 * voice mode to 1, and opens the listen-music view. It then resets or retries playback depending
 * on whether a music list arrived, and finally shows the float view controls only to the room
 * creator.
 */
package com.sellelin.destiny.module.girlfriend.view

import com.blankj.utilcode.util.BusUtils
import app.analytics.event.DatingRoomEvents
import app.resources.ViewIds
import com.sellelin.destiny.module.girlfriend.bean.MusicOpenBean
import com.sellelin.destiny.module.girlfriend.bean.MusicOperateBO
import com.sellelin.destiny.module.girlfriend.invite.KtvMusicManager

internal class MusicOpenHandler(
    private val contentView: GirlfriendRoomContentView
) : (MusicOpenBean?) -> Unit {

    fun handleMusicOpen(musicOpenBean: MusicOpenBean?) {
        val userInfo = contentView.mRoomData?.friendRoomInfo?.creatorInfo
        // Missing room data falls back to empty strings and zero counts, so the event is still
        // sent.
        DatingRoomEvents.instance.openMusic(
            contentView.mRoomData?.friendRoomInfo?.friendRoomID ?: "",
            userInfo?.userID ?: "",
            userInfo?.nickname ?: "",
            contentView.mRoomData?.girlFriendCount() ?: 0,
            contentView.mRoomData?.boyOnlineCount() ?: 0,
            contentView.roomIdOf()
        )
        KtvMusicManager.instance.setVoiceMode(1)
        contentView.findViewById<ListenMusicView>(ViewIds.listen_music_view)
            .openWithType(true, contentView.mRoomData?.friendRoomInfo, 1)
        val musicList = musicOpenBean?.musicFormList
        // A null list or null bean posts a not-playing operation and stops the play button; any
        // non-null list, even an empty one, posts a retry.
        if (musicList == null) {
            BusUtils.post("EVENT_SONG_OPERATE", MusicOperateBO(false, false))
            contentView.findViewById<MusicFloatView>(ViewIds.music_float_view)
                ?.updatePlayBtnState(false)
        } else {
            BusUtils.post("EVENT_RETRY_MUSIC")
        }
        contentView.findViewById<MusicFloatView>(ViewIds.music_float_view)
            ?.setControlsVisible(contentView.isRoomCreator())
    }

    override fun invoke(musicOpenBo: MusicOpenBean?) = handleMusicOpen(musicOpenBo)
}
