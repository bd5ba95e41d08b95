/*
 * Serializable RTC session data: credentials, user and screen identities, and room numbers.
 */
package com.sellelin.destiny.rtc.bean

import java.io.Serializable

/**
 * Only optionalInfo has a default, and it may be null.
 */
data class AGRtcBO(
    var appKey: String,
    var token: String,
    var screenToken: String,
    var userID: Long,
    var strUserID: String,
    var screenStrUserID: String,
    var timingRoomID: String,  //通话持续计时房间号
    var strRoomID: String,     // RTC房间号
    var optionalInfo: String? = "",
) : Serializable
