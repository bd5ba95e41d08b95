/*
 * Holds a channel notice's title, unread count and time.
 */
package com.sellelin.destiny.module.message.bean

data class ChannelNoticeBO(var title: String, var noReadNum: Int, var time: Long)
