/*
 * Serializable page of lottery records with page number and end flag.
 */
package com.sellelin.destiny.module.lottery.bean

import java.io.Serializable

data class LotteryRecordBean(var isEnd: Boolean, var pageNum: Int, var list: List<RecordListBO>) :
    Serializable
