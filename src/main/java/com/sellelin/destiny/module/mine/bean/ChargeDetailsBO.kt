/*
 * Serializable entry with type, detail, Long post time, rose count and status.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class ChargeDetailsBO(
    var type:Int,
    var detail:String,
    var postTime:Long,
    var roseCount:Int,
    var status:String
):Serializable{
}
