/*
 * Serializable participant record; every field defaults to an empty string.
 */
package com.sellelin.destiny.push.bean

import java.io.Serializable

data class VideoChatUserBO(
    var nickname: String = "",
    var avatar: String = "",
    var userID: String = "",
) : Serializable
