package com.sellelin.destiny.module.message.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 互动消息返回bean
 */
data class InteractNoticeBean(
    var noticeList: ArrayList<InteractNoticeBO>,
    var isEnd: Boolean = false,
    var tailID: Int
) : Serializable
