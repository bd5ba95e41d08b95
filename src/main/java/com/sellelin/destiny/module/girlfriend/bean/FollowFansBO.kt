/*
 * Serializable user record: ID, avatar, nickname, gender, and online and in-room flags.
 */
package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable

data class FollowFansBO(
    var userID: Int,
    var avatar: String, //头像icon
    var nickname: String ,
    var gender: Int,
    var onlineStatus: Boolean = false,
    var inFriendRoom: Boolean = false) :
    Serializable {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var isSelected: Boolean = false
}
