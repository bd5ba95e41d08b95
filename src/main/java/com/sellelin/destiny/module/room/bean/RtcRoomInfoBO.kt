/*
 * Serializable RTC room settings, where getRtcAppKey picks the app key according to sdkType.
 */
package com.sellelin.destiny.module.room.bean

import java.io.Serializable

data class RtcRoomInfoBO(
    var sdkAppID: String? = "",
    var rtcRoomID: String = "",
    var strRtcRoomID: String? = "",
    var strUserID: String? = "",
    var userSig: String? = "",
    var status: Int = 0,
    var sdkType: Int = 0,
    var appKey: String? = "",
    var token: String? = "",
    var role: Int = 21,
    var optionalInfo: String? = ""
) : Serializable {
    fun getRtcAppKey(): String {
        // Type 1 returns sdkAppID, and a null there becomes the text "null"; types 2 and 3 return
        // appKey, or empty when it is null; other types return empty.
        return when (sdkType) {
            1 -> sdkAppID.toString()
            2 -> appKey ?: return ""
            3 -> appKey ?: return ""
            else -> ""
        }
    }
}
