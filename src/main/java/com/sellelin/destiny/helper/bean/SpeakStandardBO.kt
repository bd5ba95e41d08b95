/*
 * Serializable holder pairing a non-null top-tip string with a nullable, mutable item list for
 * friendChat and for roomChat.
 */
package com.sellelin.destiny.helper.bean

import java.io.Serializable

data class SpeakStandardBO(
    val friendChatTopTip: String,
    val roomChatTopTip: String,
    var friendChat: MutableList<SpeakStandardItemBO>?,
    var roomChat: MutableList<SpeakStandardItemBO>?
) : Serializable
