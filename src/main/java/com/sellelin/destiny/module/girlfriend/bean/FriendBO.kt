/*
 * Serializable user profile with age, location, avatar mark and country flag, plus defaults for
 * online status, coin count, gender and country.
 */
package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable

data class FriendBO(
    var userID: Int,
    var nickname: String,
    var makeFriendDeclare: String?,
    var avatar: String,
    var age: Int,
    var locate: String?,
    var avatarMarkUrl: String?,
    var isOnline: Boolean = true,
    var coin: Int = 240,
    var gender: Int = 1,
    var country: String? = "",
    var isShowFree: Boolean = false,
    var isInDating: Boolean = false,
    var countryFlagUrl: String = ""
) : Serializable
