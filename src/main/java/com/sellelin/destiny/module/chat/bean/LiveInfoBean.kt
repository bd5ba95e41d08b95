/*
 * Pairs optional room and member info; both default to null, allowing no-argument construction.
 */
package com.sellelin.destiny.module.chat.bean

import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import java.io.Serializable

data class LiveInfoBean(
    var roomInfo: RoomInfoBO? = null,
    var userInfo: RoomMemberBO? = null,
) : Serializable
