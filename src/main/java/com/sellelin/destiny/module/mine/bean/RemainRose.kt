package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

/**
 * @param myRose 当前拥有女神魔法数
 * @param remainDuration 距离失效时间
 * @param myDuration 第二天会发放的魔法
 * @param content 提示语
 */
data class RemainRose(var myRose:Int,var myDuration: Long,var remainDuration:String,var content:String) : Serializable
