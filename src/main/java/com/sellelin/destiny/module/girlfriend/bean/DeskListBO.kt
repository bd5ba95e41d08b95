/*
 * Serializable value pairing a fixed desk number with nullable desk info and a room member that is
 * nullable and can be reassigned.
 */
package com.sellelin.destiny.module.girlfriend.bean

import com.sellelin.destiny.module.room.bean.RoomMemberBO
import java.io.Serializable

data class DeskListBO(
    val deskNo: Int,
    val deskInfo: DeskInfoBO?,
    var member: RoomMemberBO?
) : Serializable
