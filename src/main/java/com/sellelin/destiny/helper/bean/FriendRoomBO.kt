/*
 * Describes a shared friend room and its creator; shareType defaults to 0, isOpen defaults to
 * true, and channel may be null.
 */
package com.sellelin.destiny.helper.bean

import java.io.Serializable

data class FriendRoomBO(val channel: String?, var roomID: Int, var shareType: Int = 0, var creatorID: String, var creatorAvatar: String, var creatorName: String, var creatorGender: Int, var isOpen: Boolean = true, var shareUserID: Int) : Serializable
