package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

/**
 * @description: 酒
 */
data class WineBO(
        var num: Int,
        var name: String,
        var amount: Int,
        var imageUrl: String,
        var productID: String
) : Serializable
