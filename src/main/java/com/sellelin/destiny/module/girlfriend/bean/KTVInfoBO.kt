/*
 * Describes KTV state; every field has a default, so KTVInfoBO() means KTV off with no song or
 * member.
 */
package com.sellelin.destiny.module.girlfriend.bean

import com.sellelin.destiny.module.room.bean.RoomMemberBO

import java.io.Serializable

data class KTVInfoBO(
    var isOpenKtv: Boolean = false,
    var musicInfo: ChooseSongBO? = null,
    var userInfo: RoomMemberBO? = null
) : Serializable
