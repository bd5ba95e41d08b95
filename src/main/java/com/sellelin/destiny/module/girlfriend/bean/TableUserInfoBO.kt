package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable

/**
 * Serializable, so every field must stay serializable; status defaults to 2 when omitted.
 */
data class TableUserInfoBO(
    //用户ID
    var userID: Int,
    //用户昵称
    var nickname: String,
    //用户头像
    var avatar: String,
    //入座时间
    var time: String,
    //用户铭牌
    var nameplateUrl:String,
    //用户勋章
    var avatarMarkUrl:String,
    //用户状态
    var status: Int=2

) : Serializable
