/*
 * Pairs today's and yesterday's AchievementBO figures, and either may be null.
 */
package com.sellelin.destiny.module.userhome.bean

import com.sellelin.destiny.module.mine.bean.AchievementBO
import java.io.Serializable

data class IncomeDetailBO(
        var today: AchievementBO?,
        var yesterday: AchievementBO?
) : Serializable
