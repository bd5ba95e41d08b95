package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

/**
 * @param rechargeNum 充值花个数
 * @param incomeNum 收入的花
 */
data class RoseCountBean (var incomeNum:Int,var rechargeNum:Int) : Serializable
