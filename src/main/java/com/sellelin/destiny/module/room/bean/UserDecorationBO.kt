/*
 * Holds one user's decoration record as nullable string fields plus an integer type, serializable
 * so it can be passed between components.
 */
package com.sellelin.destiny.module.room.bean

import java.io.Serializable

data class UserDecorationBO(
    var decorationID: String? = "",
    var leftDecorationUrl: String? = "",
    var rightDecorationUrl: String? = "",
    var leftDecorationGif: String? = "",
    var rightDecorationGif: String? = "",
    var enterDecorationUrl: String? = "",
    var name: String? = "",
    var type: Int = 0
) : Serializable
