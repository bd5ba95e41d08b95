/*
 * Serializable wrapper holding one optional RoomMemberBO, which is null by default.
 */
package com.sellelin.destiny.module.room.bean

import java.io.Serializable

data class UserInfoDataBean(
    var userInfo: RoomMemberBO? = null
) : Serializable
