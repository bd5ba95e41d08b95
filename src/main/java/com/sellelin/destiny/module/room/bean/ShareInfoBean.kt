/*
 * Serializable share payload whose URL, title, text and image all default to empty strings.
 */
package com.sellelin.destiny.module.room.bean

import java.io.Serializable

data class ShareInfoBean(
    var webUrl: String = "",
    var title: String = "",
    var shareContent: String = "",
    var shareImage: String = ""
) : Serializable
