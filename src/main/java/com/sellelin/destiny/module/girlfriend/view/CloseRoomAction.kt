/*
 * Function object asking the room view's presenter to exit the current room, with a callback that
 * does nothing.
 */
package com.sellelin.destiny.module.girlfriend.view

internal class CloseRoomAction(private val roomView: GirlfriendRoomContentView) : () -> Unit {

    fun closeRoom() {
        val p = roomView.mPresenter ?: return
        p.exitRoom(roomView.mRoomData?.friendRoomInfo?.friendRoomID.orEmpty(), NoOpAction)
    }

    override fun invoke() = closeRoom()
}
