/*
 * Serializable RTC credentials and room numbers; every field must be passed to the constructor.
 */
package com.sellelin.destiny.rtc.bean

import java.io.Serializable

data class NERtcBO(
    var appKey: String,
    var userID: Long,
    var strUserID: String,
    var token: String,
    var timingRoomID: String,  //通话持续计时房间号
    var strRoomID: String,     // RTC房间号
) : Serializable
