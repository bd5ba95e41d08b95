/*
 * Serializable sticker label with its image URL and size; only height can be reassigned after
 * construction.
 */
package com.sellelin.destiny.helper.bean

import java.io.Serializable

data class LabelBO(
    val imageID: Int,    //贴纸id
    val imageUrl: String,    //贴纸的小图地址
    val width: Int,     //贴纸宽度
    var height: Int     //贴纸高度
) : Serializable
