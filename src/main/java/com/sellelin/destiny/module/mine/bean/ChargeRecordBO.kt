/*
 * One Serializable charge record holding its amount as both a number and text.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class ChargeRecordBO(
    var type: Int,
    var detail: String,
    var postTime: Long,
    var amount: Int,
    var amountText: String
): Serializable
