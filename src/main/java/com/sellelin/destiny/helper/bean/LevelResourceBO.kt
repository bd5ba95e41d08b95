/*
 * Read-only serializable per-level resources: svagUrl, image and background URLs and a color
 * string.
 */
package com.sellelin.destiny.helper.bean

import java.io.Serializable

data class LevelResourceBO(
    val level: Int,
    val svagUrl: String,
    val imageUrl: String,
    val backgroundUrl: String,
    val color: String
) : Serializable
