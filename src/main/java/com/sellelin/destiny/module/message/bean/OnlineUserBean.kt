/*
 * One user record: userID, avatar, nickName and status must be given, the rest have defaults, and
 * both locate fields also accept null.
 */
package com.sellelin.destiny.module.message.bean

data class OnlineUserBean(
        var userID: String,
        var avatar: String,
        var nickName: String,
        var age: Int = 0,
        var status: Int,
        var guardianType: Int = 0,
        var locate: String? = "",
        var realLocate: String? = "",
        var isRoseLove: Boolean = false,
        var level: Int = 0
)
