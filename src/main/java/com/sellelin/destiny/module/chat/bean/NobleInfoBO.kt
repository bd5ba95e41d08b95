/*
 * Serializable name and nameplate URL, both defaulting to empty strings.
 */
package com.sellelin.destiny.module.chat.bean

import java.io.Serializable

data class NobleInfoBO(
    val name: String = "",
    val nameplateUrl: String = ""
) : Serializable
