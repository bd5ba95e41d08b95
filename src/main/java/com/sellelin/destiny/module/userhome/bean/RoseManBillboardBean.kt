/*
 * Groups a rose leaderboard: a nullable top entry, a nullable rank list, and two counters
 * defaulting to zero.
 */
package com.sellelin.destiny.module.userhome.bean

import java.io.Serializable

data class RoseManBillboardBean(
    var firstRank: RankBO? = null,
    var rank: ArrayList<RankBO>? = null,
    var myTarget: Int = 0,//0满足，非0需玫瑰人数，
    var size: Int = 0//玫瑰人榜单条数
) : Serializable
