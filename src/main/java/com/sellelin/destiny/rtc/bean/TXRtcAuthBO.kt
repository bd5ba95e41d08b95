/*
 * Bundles an app ID, user IDs, signatures and room IDs into one Serializable data value.
 */
package com.sellelin.destiny.rtc.bean

import java.io.Serializable

/**
 * The last three fields have defaults (role 21, empty screen strings), so callers may leave them
 * out.
 */
data class TXRtcAuthBO(
    var sdkAppID: Int,
    var userID: Long,
    var strUserID: String,
    var userSig: String,
    var timingRoomID: String,
    var strRoomID: String,
    var role: Int = 21,
    var screenStrUserID: String = "",
    var screenUserSig: String = ""
) : Serializable
