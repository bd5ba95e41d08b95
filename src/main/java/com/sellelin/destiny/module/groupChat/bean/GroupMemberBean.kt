/*
 * Holds one page of group members, split into regular and internal accounts, with the user's own
 * entry and a last-page flag.
 */
package com.sellelin.destiny.module.groupChat.bean

data class GroupMemberBean(
    var memberList: List<GroupMemberBO>, // 群普通成员
    var innerList: List<GroupMemberBO>, // 内部账号
    var userInfo: GroupMemberBO, // 用户信息
    var isEnd: Boolean, // 是否最后一页
)
