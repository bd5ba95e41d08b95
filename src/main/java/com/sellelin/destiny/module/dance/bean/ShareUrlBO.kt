/*
 * Holds one share URL for each of three targets, all required.
 */
package com.sellelin.destiny.module.dance.bean

import java.io.Serializable

data class ShareUrlBO (
    var qq : String,
    var wechat : String,
    var friendOfCircle : String
) : Serializable
