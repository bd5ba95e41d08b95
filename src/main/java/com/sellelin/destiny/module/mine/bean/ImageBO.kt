/*
 * A serializable image with its id, width, height and URL.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class ImageBO(
    var id: Int,
    var width: Int,
    var height: Int,
    var url: String
): Serializable
