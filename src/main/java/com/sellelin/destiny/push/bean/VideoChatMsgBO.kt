package com.sellelin.destiny.push.bean

import java.io.Serializable

/**
 * All fields are nullable despite defaults. amount is seconds, and datingDuration is text, not a
 * number.
 */
data class VideoChatMsgBO(
    var type: String? = "",//消息类型
    var roomID: String? = "",//房间号
    var userID: String? = "",//用户ID
    var message: String? = "",//文本消息
    var childType: Int? = 0,//子类型1取消预约2开启预约
    var operateType: Int? = 0,//操作
    var isFull: Boolean? = false,//是否全服
    var datingDuration: String? = "",//约会时长
    var datingCoin: Int? = 0,//本次通话花费
    var amount: Int? = 0,//加速时间S
) : Serializable
