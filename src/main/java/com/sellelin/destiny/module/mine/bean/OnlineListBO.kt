/*
 * One online session with its display time, start and end timestamps, and duration text, all
 * read-only.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class OnlineListBO(
    val time: String,//上线时间
    val startTimestamp: Long,//开始时间戳
    val endTimestamp: Long,//结束时间戳
    val duration: String//上线时长
) : Serializable
