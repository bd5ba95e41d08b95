package com.sellelin.destiny.module.groupChat.bean

import java.io.Serializable

/**
 * A recruiting sister group in the recruit list: its creator, description, member avatars
 * (userList) and the recruiting time text.
 */
data class SisterGroupInfo(
    var groupID: Int = 0,
    var name: String = "",
    var content: String = "",
    var time: String = "",
    var userList: ArrayList<String> = arrayListOf(),
    var creatorInfo: CreatorInfo = CreatorInfo(0, "", "", 0),
) : Serializable
