/*
 * Holds the data returned on entering a six-seat friend room and answers seat, count and role
 * questions about it. Every query rescans onlineMemberList, where each DeskListBO pairs a deskNo
 * with an optional member, so changing the var fields changes later answers. The meaning of the
 * seats flips with the creator's gender as read by isMaleCreator: the trios 1–3 and 4–6 swap
 * roles, the outer seats of each trio drive the male, female and wingman checks, and seat 5 drives
 * the guest and switch permissions. The list-building methods also set isOnline on the member
 * objects they return.
 */
package com.sellelin.destiny.module.girlfriend.bean

import app.helper.UserRepository
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.bean.GroupInfoBo
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import java.io.Serializable

/**
 * @Description：进入房间业务系类
 */
data class EnterGirlFriendBean(
    var friendRoomInfo: FriendRoomInfoBO?,
    var onlineMemberList: ArrayList<DeskListBO>?,
    var audienceList: List<RoomMemberBO>?,
    var audienceNum: Int,
    var groupInfo: GroupInfoBo?,
    var enterBackGroundUrl: String?,
    var enterTip: String?,
    var enterDecorationUrl: String?
) : Serializable {

    /**
     * Counts occupied seats in trio 4–6 when the creator is male, or trio 1–3 otherwise; for
     * example, a male creator with desks 1, 4, 5 and 6 occupied gives 3.
     */
    fun girlFriendCount(): Int {
        var count = 0
        onlineMemberList.orEmpty().forEach {
            // return@forEach only moves on to the next entry, so empty seats are never counted.
            if (it.member == null) return@forEach
            if (isMaleCreator()) {
                if (it.deskNo == 4 || it.deskNo == 5 || it.deskNo == 6) {
                    count++
                }
            } else {
                if (it.deskNo == 1 || it.deskNo == 2 || it.deskNo == 3) {
                    count++
                }
            }
        }
        return count
    }

    fun feMaleCardIsFull(): Boolean {
        // Only the outer seats counted by femaleCount matter, so the middle seats 2 and 5 never
        // make the card full; in the example above, desks 4 and 6 give 2, which is full.
        return femaleCount() >= 2
    }

    fun maleCardIsFull(): Boolean {
        return maleCount() >= 2
    }

    /**
     * Counts the outer seats 1 and 3 for a male creator, or 4 and 6 otherwise. These are the same
     * seats that memberIsWingman tests.
     */
    fun maleCount(): Int {
        var count = 0
        onlineMemberList.orEmpty().forEach {
            if (it.member == null) return@forEach
            if (isMaleCreator()) {
                if (it.deskNo == 1 || it.deskNo == 3) {
                    count++
                }
            } else {
                if (it.deskNo == 4 || it.deskNo == 6) {
                    count++
                }
            }
        }
        return count
    }

    fun femaleCount(): Int {
        var count = 0
        onlineMemberList.orEmpty().forEach {
            if (it.member == null) return@forEach
            if (isMaleCreator()) {
                if (it.deskNo == 4 || it.deskNo == 6) {
                    count++
                }
            } else {
                if (it.deskNo == 1 || it.deskNo == 3) {
                    count++
                }
            }
        }
        return count
    }

    fun getOnlineGirlsCount(): Int {
        var number = 0
        onlineMemberList.orEmpty().forEach {
            // Reads the member's own gender value 2 rather than the seat layout, so this count can
            // differ from girlFriendCount.
            if (it.member?.gender == 2) {
                number++
            }
        }
        return number
    }

    fun getOnlineMemberCount(): Int {
        var number = 0
        onlineMemberList.orEmpty().forEach {
            if (it.member != null) {
                number++
            }
        }
        return number
    }

    /**
     * Mirrors girlFriendCount over the other trio; the earlier example gives 1.
     */
    fun boyOnlineCount(): Int {
        var boyCount = 0
        onlineMemberList.orEmpty().forEach {
            if (it.member == null) return@forEach
            if (isMaleCreator()) {
                if (it.deskNo == 1 || it.deskNo == 2 || it.deskNo == 3) {
                    boyCount++
                }
            } else {
                if (it.deskNo == 4 || it.deskNo == 5 || it.deskNo == 6) {
                    boyCount++
                }
            }
        }
        return boyCount
    }

    fun getOnlineOppositeCount(): Int {
        var number = 0
        onlineMemberList.orEmpty().forEach {
            if (it.member != null) {
                // When creator info is missing, the compared value is null, so every member with a
                // non-null gender is counted.
                if (it.member?.gender != friendRoomInfo?.creatorInfo?.gender) number++
            }
        }
        return number
    }

    /**
     * 获取房间所有用户列表
     */
    fun getAllMembers(): ArrayList<RoomMemberBO> {
        // Seated members come first and the audience is appended as it is, with nothing removed,
        // so a user in both lists appears twice.
        val list = transformOnlineMemberList()
        audienceList?.let { audienceList ->
            list.addAll(audienceList)
        }
        return list
    }

    /**
     *  查询网络数据列表转换成ui列表
     */
    fun transformOnlineMemberList(): ArrayList<RoomMemberBO> {
        val list = ArrayList<RoomMemberBO>()
        onlineMemberList.orEmpty().forEach {
            if (it.member != null) {
                // The flag is set on the shared member object, so it stays set in onlineMemberList
                // as well.
                it.member?.isOnline = true
                list.add(it.member!!)
            }
        }
        return list
    }

    fun isMaleCreator(): Boolean {
        // Gender 1 is treated as male everywhere in this class. Missing creator info gives false,
        // so the female-creator branches apply.
        return friendRoomInfo?.creatorInfo?.gender == 1
    }

    /**
     * The default userID is read from the repository on every call.
     */
    fun getIdentityString(userID: String = UserRepository.instance.getUserId()): String {
        // The creator check runs before the seat lookup, so the creator always gets the owner
        // label even when seated.
        if (userID == friendRoomInfo?.creatorInfo?.userID) {
            return MainApplication.application.getString(R.string.str_room_owner)
        }
        var identityString = ""
        onlineMemberList.orEmpty().forEach {
            // The first seat holding the user decides the label. For example, desk 4 gives the
            // bestie string with a male creator and the close-friend string with a female creator,
            // because it falls to the final case.
            if (it.member?.userID == userID) {
                if (it.deskNo == 1 || it.deskNo == 3) {
                    if (isMaleCreator()) {
                        identityString =
                            MainApplication.application.getString(R.string.str_close_friend)
                    } else {
                        identityString =
                            MainApplication.application.getString(R.string.str_bestie)
                    }
                    return identityString
                } else if (it.deskNo == 5) {
                    if (isMaleCreator()) {
                        identityString =
                            MainApplication.application.getString(R.string.str_lady)
                    } else {
                        identityString =
                            MainApplication.application.getString(R.string.str_male_guest)
                    }
                    return identityString
                }
                if (isMaleCreator()) {
                    identityString =
                        MainApplication.application.getString(R.string.str_bestie)
                } else {
                    identityString =
                        MainApplication.application.getString(R.string.str_close_friend)
                }
                return identityString
            }
        }
        // A user who is neither the creator nor seated keeps the initial empty value.
        return identityString
    }

    /**
     * 按用户ID查找其所在的座位
     */
    fun getDeskInfoByUserID(userID: String): DeskListBO? {
        onlineMemberList.orEmpty().forEach {
            if (userID == it.member?.userID) {
                // This return sits inside an inline forEach, so it leaves the whole function and
                // the first match wins.
                return it
            }
        }
        return null
    }

    fun memberIsOnline(userID: String): Boolean {
        onlineMemberList.orEmpty().forEach {
            if (userID == it.member?.userID) {
                return true
            }
        }
        return false
    }

    fun getMemberInfoByUserID(userID: String): RoomMemberBO? {
        onlineMemberList.orEmpty().forEach {
            if (userID == it.member?.userID) {
                return it.member
            }
        }
        return null
    }

    fun getOnlineMemberListFilterH5(): ArrayList<RoomMemberBO> {
        val result = ArrayList<RoomMemberBO>()
        onlineMemberList.orEmpty().forEach {
            // Visitors are left out, and only kept members get isOnline set.
            if (it.member != null && !it.member!!.isVisitor) {
                it.member?.isOnline = true
                result.add(it.member!!)
            }
        }
        return result
    }

    /**
     * 获取客人席数据
     */
    fun getGuestsInfo(): RoomMemberBO? {
        onlineMemberList.orEmpty().forEach {
            // The scan keeps going past a desk-5 entry with no member.
            if (it.deskNo == 5 && it.member != null) {
                return it.member
            }
        }
        return null
    }

    fun hasGuestOnline(): Boolean {
        onlineMemberList.orEmpty().forEach {
            if (it.deskNo == 5) {
                // The scan stops at the first desk-5 entry, so that entry being empty gives false
                // even if another desk-5 entry exists.
                return it.member != null
            }
        }
        return false
    }

    fun isPartner(): Boolean {
        return friendRoomInfo?.creatorInfo?.isPartner == true
    }

    /**
     * 是否可以换女友：
     * 创建者是男方时，由5号座位上的用户换女友；
     * 创建者是女方时，由创建者换女友
     */
    fun canSwitchGirlFriend(userID: String = UserRepository.instance.getUserId()): Boolean {
        // With a male creator, only the occupant of the first desk-5 entry may switch. An empty or
        // missing seat 5 gives false.
        return if (isMaleCreator()) {
            onlineMemberList.orEmpty().forEach {
                if (it.deskNo == 5) {
                    return userID == it.member?.userID
                }
            }
            false
        } else {
            userID == friendRoomInfo?.creatorInfo?.userID
        }
    }

    /**
     * 是否可以换僚机
     */
    fun canSwitchWingMan(userID: String = UserRepository.instance.getUserId()): Boolean {
        // This is the mirror of canSwitchGirlFriend: the creator decides when male, and the seat-5
        // occupant decides otherwise.
        return if (isMaleCreator()) {
            userID == friendRoomInfo?.creatorInfo?.userID
        } else {
            onlineMemberList.orEmpty().forEach {
                if (it.deskNo == 5) {
                    return userID == it.member?.userID
                }
            }
            false
        }
    }

    /**
     * 僚机位员是否在线的用户
     */
    fun memberIsWingman(userID: String): Boolean {
        onlineMemberList.orEmpty().forEach {
            if (userID == it.member?.userID) {
                // Only the user's first seat is checked, using the outer seats of the creator-side
                // trio for a male creator.
                return if (isMaleCreator()) {
                    it.deskNo == 1 || it.deskNo == 3
                } else {
                    it.deskNo == 4 || it.deskNo == 6
                }
            }
        }
        return false
    }
}
