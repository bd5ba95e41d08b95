/*
 * Function object that hides the room guide, then passes a dice game result to the dice shown for
 * one user.
 */
package com.sellelin.destiny.module.girlfriend.view

import com.sellelin.destiny.module.girlfriend.bean.DiceGameInfo
import app.resources.ViewIds

internal class DiceResultHandler(private val roomView: GirlfriendRoomContentView, private val userID: String) :
    (DiceGameInfo?) -> Unit {

    fun showDiceResult(info: DiceGameInfo?) {
        roomView.setGuideShown(false)
        val group: RoomVideoViewGroup? = roomView.findViewById(ViewIds.video_group_view)
        // Nothing happens if the video group or that user's dice is absent.
        group?.findDiceByUserId(userID)?.updateDiceGameInfo(info)
    }

    override fun invoke(info: DiceGameInfo?) = showDiceResult(info)
}
