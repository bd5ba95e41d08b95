/*
 * Serializable data class that pairs an isEnd flag with a mutable list of GroupMemberBO.
 */
package com.sellelin.destiny.module.share.bean

import com.sellelin.destiny.module.groupChat.bean.GroupMemberBO
import java.io.Serializable

data class InviteManagerBean(
    var isEnd: Boolean,
    var userList: MutableList<GroupMemberBO>
) : Serializable
