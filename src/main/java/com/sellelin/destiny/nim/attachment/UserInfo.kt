/*
 * Serializable user profile record holding an ID, nickname, avatar and gender.
 */
package com.sellelin.destiny.nim.attachment

import java.io.Serializable

data class UserInfo(
    val userID: Int,
    val nickname: String,
    val avatar: String,
    val gender :Int
) : Serializable
