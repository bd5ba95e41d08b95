/*
 * On invoke, writes num into the room's diceNumbers; nothing happens when room data or info is
 * null.
 */
package com.sellelin.destiny.module.girlfriend.view

internal class SetDiceNumberAction(
    private val contentView: GirlfriendRoomContentView,
    private val num: Int
) : () -> Unit {

    fun setDiceNumber() {
        contentView.mRoomData?.friendRoomInfo?.diceNumbers = num
    }

    override fun invoke() = setDiceNumber()
}
