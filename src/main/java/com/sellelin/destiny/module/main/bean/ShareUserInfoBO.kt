/*
 * Serializable user profile used as ShareInviteBean's userInfo; every field except tagList has a
 * default, so callers must always pass tagList.
 */
package com.sellelin.destiny.module.main.bean

import java.io.Serializable
import java.util.ArrayList

data class ShareUserInfoBO(
    var id: Int = 0,
    var uuid: String? = "",
    var nickname: String? = "",
    var avatar: String? = "",
    var gender: Int = 0,
    var age: Int = 0,
    var detail: String? = "",
    var tagList: ArrayList<String>,
    var birthday: Long = 0,
    var makeFriendDeclare: String? = ""
) : Serializable
