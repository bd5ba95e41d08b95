/*
 * Holds one member's group ranking entry, with every field nullable, defaulting to an empty string
 * or zero, and the class is Java Serializable.
 */
package com.sellelin.destiny.module.groupChat.bean

import java.io.Serializable

data class GroupRankBO(
    var userID: String? = "",
    var avatar: String? = "",
    var nickname: String? = "",
    var gender: Int? = 0,
    var days: Int? = 0,
    var level: Int? = 0,
    var nameplateUrl: String? = "",
    var avatarMarkUrl: String? = "",
    var rankScore: String? = "",
    var rank: Int? = 0
) : Serializable
