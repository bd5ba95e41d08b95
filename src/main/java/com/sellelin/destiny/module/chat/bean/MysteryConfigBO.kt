/*
 * Serializable config holding roseCount, rmbCount, duration and startText; all four are required.
 */
package com.sellelin.destiny.module.chat.bean

import java.io.Serializable

data class MysteryConfigBO(
    val roseCount: Int,
    val rmbCount: Int,
    val duration: Int,
    val startText: String
) : Serializable
