/*
 * Stores a privacy type on the room info, reacts to the resulting state, then refreshes the title
 * view's publish state.
 */
package com.sellelin.destiny.module.girlfriend.view

import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import app.resources.ViewIds

internal class RoomPrivacyToggler(private val roomView: GirlfriendRoomContentView) : (Int) -> Unit {

    fun applyPrivacy(type: Int) {
        val roomData = roomView.mRoomData
        // Skipped when room data or its room info is null.
        roomData?.friendRoomInfo?.isPrivate = type
        if (roomData?.friendRoomInfo?.isPrivateEnabled() == true) {
            roomView.onRoomSetPrivate()
        } else if (roomData?.friendRoomInfo != null) {
            roomData.friendRoomInfo?.isPublish = false
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_has_set_the_room_as_public))
        }
        // Runs in every case, even with no room data.
        val titleView: RoomTitleView? = roomView.findViewById(ViewIds.title_view)
        titleView?.refreshPublishState()
    }

    override fun invoke(type: Int) = applyPrivacy(type)
}
