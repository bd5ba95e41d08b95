/*
 * Serializable prize entry: id, name, image address and a count.
 */
package com.sellelin.destiny.module.lottery.bean

import java.io.Serializable

data class PrizeBO(
    var id: Int,
    var name: String,
    var imageUrl: String,
    var num: Int
) :
    Serializable
