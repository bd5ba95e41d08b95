/*
 * Wraps one kefuHousekeeper string and, unlike the other beans here, is not Serializable.
 */
package com.sellelin.destiny.module.mine.bean

data class KefuHouseKeeperBean(
    var kefuHousekeeper: String //保姆
)
