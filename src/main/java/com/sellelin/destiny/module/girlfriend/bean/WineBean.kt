/*
 * Serializable holder of a fractional wine balance, an integer friend-room wine cost and nullable
 * drink data.
 */
package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable

data class WineBean(
    //我的米酒数量
    var myWineAmount:Float,
    //好友房间消耗米酒数
    var friendRoomConsumeWine:Int,
    var driveData: DrinkDataBO?
) :Serializable
