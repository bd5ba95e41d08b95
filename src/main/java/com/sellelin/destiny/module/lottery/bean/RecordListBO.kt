/*
 * Serializable lottery record: type, time, record id and its prizes.
 */
package com.sellelin.destiny.module.lottery.bean

import java.io.Serializable

data class RecordListBO(
    var type: Int,
    var time: String,
    var recordID: String,
    var giftList: List<PrizeBO>
) : Serializable
