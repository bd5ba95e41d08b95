/*
 * Holds one user's profile and rose count; realLocate is nullable but defaults to empty.
 */
package com.sellelin.destiny.module.message.bean

data class IntimacyUserBO(
    var userID: String,
    var avatar: String,
    var nickName: String,
    var status: Int,
    var roseCount: Int,
    var realLocate: String? = "",
    var gender: Int = 0  //性别
)
