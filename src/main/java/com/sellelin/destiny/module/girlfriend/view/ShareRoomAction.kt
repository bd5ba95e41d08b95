package com.sellelin.destiny.module.girlfriend.view

import app.analytics.event.DatingRoomEvents

internal class ShareRoomAction(private val roomView: GirlfriendRoomContentView) : () -> Unit {

    /**
     * Missing room data or creator falls back to empty strings and zero counts, so the event is
     * sent on every call.
     */
    fun shareRoom() {
        val roomData = roomView.mRoomData
        val creatorInfo = roomData?.friendRoomInfo?.creatorInfo
        val events = DatingRoomEvents
        events.openDiceGame(
            roomView.mRoomData?.friendRoomInfo?.friendRoomID.orEmpty(), creatorInfo?.getUserID().orEmpty(), creatorInfo?.getNickname().orEmpty(),
            roomView.mRoomData?.girlFriendCount() ?: 0, roomView.mRoomData?.boyOnlineCount() ?: 0, GirlfriendRoomContentView.roomIdOf(roomView)
        )
    }

    override fun invoke() = shareRoom()
}
