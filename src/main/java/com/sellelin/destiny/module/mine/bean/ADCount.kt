/*
 * Serializable holder for a single integer coin reward amount.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class ADCount(
    var rewardCoin: Int
) : Serializable
