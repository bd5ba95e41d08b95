package com.sellelin.destiny.module.chat.bean

import com.sellelin.destiny.module.girlfriend.bean.FriendRoomInfoBO
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import java.io.Serializable

/**
 * 保存重新进入需要的数据
 */
data class RetryEnterBean(
    val payUserID: String?,
    val incomeUserID: String?,
    val roomInfo: RoomInfoBO?,
    val datingRoomInfo: RoomInfoBO?,
    val datingStartTime: Long?,
    val userInfo: RoomMemberBO?,
    var friendRoomInfo: FriendRoomInfoBO?
): Serializable
