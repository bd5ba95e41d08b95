/*
 * Wraps a list of GroupMemberBO entries; unlike the neighbouring beans, it is not Serializable.
 */
package com.sellelin.destiny.module.groupChat.bean

data class GroupGirlfriendBean(
    var friendList: List<GroupMemberBO>,
)
