/*
 * Updates the user info view's silence state for userId by passing the inverse of isSilence, and
 * skips the update if that view is absent.
 */
package com.sellelin.destiny.module.girlfriend.view

import app.resources.ViewIds
import com.sellelin.destiny.view.userInfo.RoomUserInfoView

private class UserSilenceAction(
    private val contentView: GirlfriendRoomContentView,
    private val userId: String,
    private val isSilence: Boolean
) : () -> Unit {

    fun setUserSilence() {
        contentView.findViewById<RoomUserInfoView>(ViewIds.userInfoView)?.updateSilence(userId, !isSilence)
    }

    override fun invoke() = setUserSilence()
}
