package com.sellelin.destiny.module.message.bean

import java.io.Serializable

/**
 * 互动消息bean
 */
data class InteractNoticeBO(
    //唯一id
    var id: String = "",
    //消息类型
    var type: Int = 0,
    //用户信息
    var userInfo: UserInfo,
    //回复内容
    var replyContent: String = "",
    // 关注状态
    var followStatus: Int = 0,
    //发帖时间
    var postTimeStr: Long = 0,
    //相关内容
    var relateInfo: RelateInfo?
) : Serializable
