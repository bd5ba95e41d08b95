/*
 * Function object passing text, with the current room ID, to the presenter's modifyRoomName.
 */
package com.sellelin.destiny.module.girlfriend.view

internal class RoomMessageSender(private val roomView: GirlfriendRoomContentView) : (String) -> Unit {

    fun sendRoomMessage(text: String) {
        // Without a presenter the text is dropped.
        val p = roomView.mPresenter ?: return
        p.modifyRoomName(
            roomView.mRoomData?.friendRoomInfo?.friendRoomID.orEmpty(), text
        )
    }

    override fun invoke(text: String) = sendRoomMessage(text)
}
