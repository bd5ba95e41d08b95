/*
 * Serializable notice record whose fields are all nullable and default to null, with time held as
 * a String.
 */
package com.sellelin.destiny.module.message.bean

import java.io.Serializable

data class SystemNoticeBO(
        var content: String? = null,
        var title: String? = null,
        var isRead: Boolean? = null,
        var time: String? = null
       ): Serializable
