/*
 * Holds the state of a friend room as one Serializable record: creator, chat and RTC room IDs,
 * group, music, KTV and dice settings, rose and empty-wine counts.
 */
package com.sellelin.destiny.module.girlfriend.bean

import com.sellelin.destiny.module.chat.bean.GroupInfoBo
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.module.room.bean.RtcRoomInfoBO

import java.io.Serializable

data class FriendRoomInfoBO(
    var screenshotConfig: Int,
    var friendRoomID: String,
    var creatorInfo: RoomMemberBO,
    var chatRoomID: String,
    var rtcRoomID: String,
    var rtcRoomInfo: RtcRoomInfoBO?,
    var streamID: String? = "",
    var roseCount: Int,
    var name: String? = "",
    var groupInfo: GroupInfoBo?,
    var isOpenDiceGame: Boolean,
    var isPublish: Boolean,
    var isPrivate: Int,
    var isOpenMusic: Boolean,
    var musicInfo: ChooseSongBO?,
    var ktvInfo: KTVInfoBO?,
    var diceNumbers: Int,
    var emptyWineCount: Int,
    var isCollageTable: Int
) : Serializable {
    /**
     * Only the value 1 counts as enabled, so 0, 2 or any other integer returns false.
     */
    fun isCollageTableEnabled(): Boolean {
        return isCollageTable == 1;
    }
    /**
     * Same rule as the collage check: isPrivate must equal exactly 1.
     */
    fun isPrivateEnabled(): Boolean {
        return isPrivate == 1;
    }
}
