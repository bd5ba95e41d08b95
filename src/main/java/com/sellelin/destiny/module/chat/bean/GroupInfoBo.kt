/*
 * IDs default to empty strings; name, avatar, count and member list are required, read-only
 * values.
 */
package com.sellelin.destiny.module.chat.bean

import com.sellelin.destiny.module.login.bean.UserInfoBO
import java.io.Serializable
import java.util.ArrayList

data class GroupInfoBo(
    val id: String = "",
    val teamID: String = "",
    val name: String,
    val avatar: String,
    val count: Int,
    val memberList: ArrayList<UserInfoBO>
): Serializable
