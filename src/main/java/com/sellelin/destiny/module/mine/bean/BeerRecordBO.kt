/*
 * Serializable entry holding a type code, text, post time and count.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class BeerRecordBO(
    var type: Int,
    var detail: String,
    var postTime: Long,
    var wineCount: Int
) : Serializable
