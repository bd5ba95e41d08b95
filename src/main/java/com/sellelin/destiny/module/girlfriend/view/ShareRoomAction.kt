/*
 * Function object that sends an openDiceGame event with the room ID, creator details, online
 * counts and roomIdOf.
 */
package com.sellelin.destiny.module.girlfriend.view

import app.analytics.event.DatingRoomEvents

internal class ShareRoomAction(private val roomView: GirlfriendRoomContentView) : () -> Unit {

    fun shareRoom() {
        val roomData = roomView.mRoomData
        val creatorInfo = roomData?.friendRoomInfo?.creatorInfo
        val events = DatingRoomEvents.instance
        // Missing strings become empty and missing counts zero, so the event is sent even without
        // room data.
        events.openDiceGame(
            roomView.mRoomData?.friendRoomInfo?.friendRoomID.orEmpty(), creatorInfo?.userID.orEmpty(), creatorInfo?.nickname.orEmpty(),
            roomView.mRoomData?.girlFriendCount() ?: 0, roomView.mRoomData?.boyOnlineCount() ?: 0, roomView.roomIdOf()
        )
    }

    override fun invoke() = shareRoom()
}
