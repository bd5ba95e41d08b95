/*
 * Serializable record of two IDs and a time; every field may be null.
 */
package com.sellelin.destiny.module.message.bean

import java.io.Serializable

data class RelateInfo(
        var friendRoomID: String?,
        var inviteID: String?,
        var time: Long?
) : Serializable
