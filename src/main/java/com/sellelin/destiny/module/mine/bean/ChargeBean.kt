/*
 * Serializable record of remaining wallet coins, ChargeItemBO products and an optional recharge
 * failure that is null by default.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class ChargeBean(var walletCoinCountRemain: Int,
                      var productList: List<ChargeItemBO>,
                      val rechargeFailedInfo: RechargeFailedInfo? = null) : Serializable {

}
