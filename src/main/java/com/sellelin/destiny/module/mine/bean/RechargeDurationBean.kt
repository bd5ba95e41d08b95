/*
 * Pairs a rose count and remaining-duration text with the RechargeDurationBO option list.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class RechargeDurationBean(
        var myRose:Int,//我的玫瑰花数量
        var remainDuration:String,//剩余时长
        var durationList:List<RechargeDurationBO>
):Serializable
