/*
 * Wraps the room list whose entries GirlFriendDateListAdapter renders as cards.
 */
package com.sellelin.destiny.module.groupChat.bean

import java.io.Serializable

data class GirlFriendDateBean(
    var friendRoomList: MutableList<GirlFriendDataBO>,// 房间列表
) : Serializable {
}
