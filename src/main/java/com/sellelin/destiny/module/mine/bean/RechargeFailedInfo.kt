/*
 * Recharge failure alert holding its type, a rose amount, and a nullable question with nullable
 * answer strings.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class RechargeFailedInfo(
    var alertType:Int,//提示类型
    var coin:Int,//玫瑰花
    var question:String?,
    var answerList:List<String>?
):Serializable
