/*
 * One leaderboard entry, combining a user's identity, avatar and nameplate images, rose count,
 * age, gender, level and ranking position.
 */
package com.sellelin.destiny.module.userhome.bean

import java.io.Serializable

data class RankBO(
    var userID: String,
    var avatar: String,
    var nickName: String,
    var roseCount: Int,
    var age: Int,
    var gender: Int,
    var rank: Int,//名次
    var days: Int,//保持 days 天
    var level: Int,
    var avatarMarkUrl: String,
    var nameplateUrl: String,
) : Serializable
