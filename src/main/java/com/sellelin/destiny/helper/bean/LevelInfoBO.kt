/*
 * Serializable level with its wealth range bounds minWealth and maxWealth, all read-only.
 */
package com.sellelin.destiny.helper.bean

import java.io.Serializable

data class LevelInfoBO(
    val level: Int,
    val minWealth: Long,
    val maxWealth: Long,
) : Serializable
