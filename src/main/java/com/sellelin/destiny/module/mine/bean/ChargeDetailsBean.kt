/*
 * Serializable holder of a nullable ChargeDetailsBO list, defaulting to null, plus an isEnd flag.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class ChargeDetailsBean(var incomeList: MutableList<ChargeDetailsBO>? = null,
                             var isEnd: Boolean) : Serializable {

}
