/*
 * Serializable holder for live duration text, rose count, avatar and start time.
 */
package com.sellelin.destiny.module.chat.bean

import java.io.Serializable

data class LiveGainBean(
    var liveTime: String = "",
    var roseNum: Int = 0,
    var avatar: String? = "",
    var startTime: String? = ""
) : Serializable
