package com.sellelin.destiny.module.message.bean

/**
 * 消息模块首页数据
 */
data class HeaderDataBean(
    var followList: List<OnlineUserBean>?,
    var systemNotice: ChannelNoticeBO?,
    var interactiveNotice: ChannelNoticeBO?,
    var groupNotice: ChannelNoticeBO?
)
