/*
 * Serializable bundle of a room's info, online members, auth statuses, hometown and tourist
 * credentials, every field nullable and defaulting to null.
 */
package com.sellelin.destiny.module.room.bean

import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO
import java.io.Serializable

data class RoomInfoDataBean(
    var roomInfo: RoomInfoBO? = null,
    var onlineMemberList: List<RoomMemberBO>? = null,
    var authInfo: List<UserAuthStatusBO>? = null,
    var hometown: String? = null,
    var touristInfo: RoomTouristInfo? = null   //游客信息
) : Serializable
