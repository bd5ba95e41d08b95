/*
 * Serializable share record; channel may be null and only sharedUserID can be reassigned.
 */
package com.sellelin.destiny.helper.bean

import java.io.Serializable

data class PersonCardBO(
    val channel: String?,//分享渠道
    val shareUserID: Int,//分享人
    var sharedUserID: Int//被分享人
) : Serializable
