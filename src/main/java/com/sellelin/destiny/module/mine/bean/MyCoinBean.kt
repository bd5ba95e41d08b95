/*
 * A serializable pair of integer counts: myCoin and initRose.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class MyCoinBean(
    var myCoin: Int,
    var initRose: Int
) : Serializable
