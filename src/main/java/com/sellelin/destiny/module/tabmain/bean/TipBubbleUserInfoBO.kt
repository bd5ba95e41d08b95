/*
 * Holds serializable user identity and display fields; only nameplateUrl may be null.
 */
package com.sellelin.destiny.module.tabmain.bean

import java.io.Serializable

data class TipBubbleUserInfoBO(
    var userID: String,
    var nickname: String,
    var avatar: String,
    var nameplateUrl: String?,
    var gender: Int
) : Serializable
