/*
 * Serializable record of five nullable strings, so any of them may be missing.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class AchievementBO(
    var totalIncome: String?,
    var orderTable: String?,
    var collageTable: String?,
    var saleWine: String?,
    var receiveGift: String?
) : Serializable
