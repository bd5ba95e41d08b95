/*
 * Holds two read-only integers, a rose count and price, without defaults.
 */
package com.sellelin.destiny.module.chat.bean

import java.io.Serializable

data class DingConfigBO(
    val roseCount: Int,
    val price: Int
) : Serializable
