/*
 * Immutable serializable accid and token pair carried as tourist info.
 */
package com.sellelin.destiny.module.room.bean

import java.io.Serializable

data class RoomTouristInfo(
    val accid: String,
    val token: String
) : Serializable
