package com.sellelin.destiny.module.message.bean

import java.util.ArrayList

/**
 * 群消息返回类
 */
data class GroupNoticeListBean(
    var isEnd: Boolean = false,
    var noticeList: ArrayList<GroupNoticeBO>? = null,
    var pageNum: Int = 1
)
