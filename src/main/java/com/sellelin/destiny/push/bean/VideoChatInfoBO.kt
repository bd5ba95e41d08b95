package com.sellelin.destiny.push.bean

import java.io.Serializable

/**
 * Units differ: sendTime is epoch milliseconds but datingTime counts seconds. Convert before
 * comparing them.
 */
data class VideoChatInfoBO(
    var type: String? = "",//房间信息类型
    var chatType: Int = 0,//1视频2语音
    var sendTime: Long = 0,//推送开始时间戳ms(13位)
    var userInfo: VideoChatUserBO? = null,//对方信息
    var rose: Int = 0,//玫瑰数
    var datingTime: Long = 0,//第一次红娘播报倒计时（单位：s）
    var roomID: String = "",//红娘房间号
    var rtcRoomID: String = "",//rtc房间号
    var receiveTime: Long = 0,//人工补充推送
    var flvUrl: String? = "",//人工, 动态取流地址
) : Serializable
