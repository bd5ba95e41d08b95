/*
 * Holds a group's admin data: a role value that defaults to 0, plus a nullable owner and a
 * nullable manager list.
 */
package com.sellelin.destiny.module.groupChat.bean

import java.io.Serializable
import java.util.ArrayList

data class GroupManageList(
    var role: Int = 0, // 群聊中权限
    var creatorInfo: GroupManageBean?, // 群主信息
    var managerList: ArrayList<GroupManageBean>?, // 管理员列表
) : Serializable
