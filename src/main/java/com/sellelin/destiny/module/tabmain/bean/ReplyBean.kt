/*
 * Pairs an optional reply with an integer position; both have defaults.
 */
package com.sellelin.destiny.module.tabmain.bean

data class ReplyBean(
    var reply: ReplyListBO? = null,
    var position: Int = 0
)
