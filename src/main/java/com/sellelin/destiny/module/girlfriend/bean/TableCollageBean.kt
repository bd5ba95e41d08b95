/*
 * Serializable set of identifiers for a friend room, RTC room and chat room.
 */
package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable

data class TableCollageBean(
    var friendRoomID: Int, var rtcRoomID: Int,
    var chatRoomID: String
) : Serializable
