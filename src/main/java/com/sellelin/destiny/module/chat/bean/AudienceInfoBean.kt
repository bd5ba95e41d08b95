/*
 * Pairs a nullable room record with a nullable, mutable list of online members, both defaulting to
 * null.
 */
package com.sellelin.destiny.module.chat.bean

import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import java.io.Serializable

data class AudienceInfoBean(
    var roomInfo: RoomInfoBO? = null,
    var onlineMemberList: MutableList<RoomMemberBO>? = null
) : Serializable
