/*
 * Wraps one read-only answer string as a serializable value.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class RechargeAnswer(
    val answer:String
):Serializable
