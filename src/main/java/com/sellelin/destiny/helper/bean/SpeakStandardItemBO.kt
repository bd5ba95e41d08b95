/*
 * Serializable item with nullable, mutable tipID, reply, priority and word list.
 */
package com.sellelin.destiny.helper.bean

import java.io.Serializable

data class SpeakStandardItemBO(
    var tipID: String?,
    var reply: String?,
    var priority: Int?,
    var word: MutableList<String>?
) : Serializable
