/*
 * Holds one room card's data, which GirlFriendDateListAdapter binds: the id used to enter, name,
 * avatar list and member count.
 */
package com.sellelin.destiny.module.groupChat.bean

import java.io.Serializable
import java.util.ArrayList

data class GirlFriendDataBO(
    var roomID: String, // 房间id
    var roomName: String, // 房间名字
    var userList: ArrayList<String>,// 用户头像列表
    var userCount: Int,// 房间人数
) : Serializable {
}
