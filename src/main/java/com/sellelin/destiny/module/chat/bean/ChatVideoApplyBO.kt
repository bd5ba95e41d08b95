/*
 * Holds user info, a room ID (default empty) and receive time (default zero).
 */
package com.sellelin.destiny.module.chat.bean

import com.sellelin.destiny.push.bean.RoomChatUserInfoBO
import java.io.Serializable

data class ChatVideoApplyBO(
    var userInfo: RoomChatUserInfoBO? = null,
    var roomID: String? = "",
    var receiveTime: Long = 0,
) : Serializable
