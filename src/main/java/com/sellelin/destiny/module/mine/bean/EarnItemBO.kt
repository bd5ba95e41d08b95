/*
 * One earnings entry: roseCount and money are kept as strings, postTime is a Long, and message may
 * be null.
 */
package com.sellelin.destiny.module.mine.bean

data class EarnItemBO (
    var type: Int,
    var roseCount: String,
    var detail: String,
    var postTime: Long,             //时间戳
    var status: String,
    var money: String,
    var message: String?
)
