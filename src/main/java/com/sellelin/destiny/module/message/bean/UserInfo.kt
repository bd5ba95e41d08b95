/*
 * Compact serializable user summary in which only level has no default, so callers must always
 * pass it.
 */
package com.sellelin.destiny.module.message.bean

import java.io.Serializable

data class UserInfo(
        var id: Int = 0,
        var avatar: String = "",
        var nickname: String = "",
        var level: Int,
        var avatarMarkUrl: String = ""

) : Serializable
