/*
 * Serializable record holding a Float wine amount and a mutable WineBO list.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class CabinetBean(
    var myWineAmount:Float,
    var wineList:MutableList<WineBO>
): Serializable{}
