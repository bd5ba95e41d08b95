/*
 * Serializable pairing of a nullable room-member list with a wine amount defaulting to zero.
 */
package com.sellelin.destiny.module.girlfriend.bean

import com.sellelin.destiny.module.room.bean.RoomMemberBO

import java.io.Serializable

data class SendWineBean(var list: MutableList<RoomMemberBO>? = null, var myWineAmount: Float = 0f) : Serializable
