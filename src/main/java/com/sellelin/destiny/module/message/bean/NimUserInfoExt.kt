/*
 * Serializable holder of extra user fields; all have defaults, with wealthLevel starting at 1
 * rather than 0.
 */
package com.sellelin.destiny.module.message.bean

import java.io.Serializable

data class NimUserInfoExt(
        var level: Int = 0,
        var wealthLevel: Int = 1,
        var locate: String = "",
        var nameplateUrl: String = "",
        var avatarMarkUrl: String = ""
) : Serializable
