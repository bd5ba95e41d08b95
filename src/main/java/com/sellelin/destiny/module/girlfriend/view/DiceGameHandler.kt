/*
 * Applies incoming dice game info to the current user's dice inside the room video group, hiding
 * the guide first.
 */
package com.sellelin.destiny.module.girlfriend.view

import app.resources.ViewIds
import app.helper.UserRepository
import com.sellelin.destiny.module.girlfriend.bean.DiceGameInfo

private class DiceGameHandler(
    private val contentView: GirlfriendRoomContentView
) : (DiceGameInfo?) -> Unit {

    fun handleDiceGame(diceGameInfo: DiceGameInfo?) {
        contentView.setGuideShown(false)
        // The lookup goes through the view group and then the user id, and if either is missing
        // the update is skipped.
        val selfDice = contentView.findViewById<RoomVideoViewGroup>(ViewIds.video_group_view)
            ?.findDiceByUserId(UserRepository.getUserId())
        selfDice?.updateDiceGameInfo(diceGameInfo)
    }

    override fun invoke(diceGameInfo: DiceGameInfo?) = handleDiceGame(diceGameInfo)
}
