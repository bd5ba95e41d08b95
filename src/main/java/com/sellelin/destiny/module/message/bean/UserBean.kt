/*
 * Serializable page of users with its page number and an end flag that defaults to false.
 */
package com.sellelin.destiny.module.message.bean

import java.io.Serializable
import java.util.ArrayList

data class UserBean(
    var list: ArrayList<UserBO>,
    var isEnd : Boolean = false,
    var pageNum:Int
):Serializable
