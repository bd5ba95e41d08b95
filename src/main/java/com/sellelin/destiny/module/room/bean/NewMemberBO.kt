/*
 * Pairs a seat number with an optional room member, request text and two boolean flags.
 */
package com.sellelin.destiny.module.room.bean

import java.io.Serializable

data class NewMemberBO(
        var seat:Int,
        var memberBO: RoomMemberBO?,
        var request:String?,
        var isComing:Boolean,
        var disable:Boolean
) : Serializable
