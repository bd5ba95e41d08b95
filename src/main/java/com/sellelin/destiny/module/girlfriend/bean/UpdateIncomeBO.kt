/*
 * Serializable value pairing a string user ID with an integer income.
 */
package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable

data class UpdateIncomeBO(
    //用户ID
    var userID: String,
    //用户收入
    var income: Int

) : Serializable
