/*
 * Serializable pairing of a user ID with a network quality value.
 */
package com.sellelin.destiny.rtc.bean

import java.io.Serializable

data class RtcNetQualityBean(
    var userID: String,//用户id
    var quality: Int//网络情况
) : Serializable
