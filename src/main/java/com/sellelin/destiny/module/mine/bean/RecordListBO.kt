package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

/**
 * 通话列表
 * @param date 日期
 * @param onlineList 通话信息列表
 */
data class RecordListBO(var date: Long,var onlineList: MutableList<OnlineListBO>) : Serializable{

}
