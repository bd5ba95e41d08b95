/*
 * One recharge duration option: price and duration default to 0 and desc to empty, while isChecked
 * has no default.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class RechargeDurationBO(
    var durationID:Int,//充值时长ID
    var price:Int = 0,//价格
    var duration:Int = 0,//充值时长
    var desc:String = "",//描述文字(时长/价格)
    var isChecked:Boolean//是否选中
):Serializable
