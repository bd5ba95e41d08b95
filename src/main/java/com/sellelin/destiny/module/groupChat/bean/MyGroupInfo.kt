package com.sellelin.destiny.module.groupChat.bean

import com.sellelin.destiny.module.login.bean.UserInfoBO
import java.io.Serializable

/**
 * 我的姐妹团: the group the user created or joined (answer of quick-create and join-group, and
 * an item of the sister-group list). time is when recruiting started (ms); timestamp is how long
 * recruiting lasts (s). userList holds member avatars; creatorInfo is the group's creator.
 */
data class MyGroupInfo(
    var groupID: Int = 0,
    var teamID: String? = "",
    var name: String = "",
    var avatar: String = "",
    var content: String = "",
    var userCount: Int = 0,
    var userList: ArrayList<String> = arrayListOf(),
    var isGroupOwner: Boolean = false,
    var isWait: Boolean = false,
    var time: Long = 0,
    var timestamp: Int = 0,
    var creatorInfo: UserInfoBO? = null,
) : Serializable
