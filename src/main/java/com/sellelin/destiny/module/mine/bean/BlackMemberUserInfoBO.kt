/*
 * Serializable record of one user's ID, nickname, avatar, gender and age.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class BlackMemberUserInfoBO(
    var userID:Int,
    var nickname:String,
    var avatar:String,
    var gender:Int,
    var age:Int): Serializable {
}
