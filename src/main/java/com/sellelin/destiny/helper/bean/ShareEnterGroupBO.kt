/*
 * Serializable group-share data; shareUserID defaults to 0 and is the only reassignable field.
 */
package com.sellelin.destiny.helper.bean

import java.io.Serializable

data class ShareEnterGroupBO(
    val shareType: Int,
    val groupID: Int,
    val teamID: String,
    val userName: String,
    val avatar: String,
    var shareUserID: Int = 0
) : Serializable
