/*
 * One page of feedback entries, with its page number and an isEnd flag.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class FeedbackBean(
    var list: MutableList<FeedbackBO>? = null,
    var pageNum: Int,
    var isEnd: Boolean
) : Serializable
