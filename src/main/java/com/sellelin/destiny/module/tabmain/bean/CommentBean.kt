/*
 * Wraps one page of ReplyListBO items with page number, reply count and an end flag.
 */
package com.sellelin.destiny.module.tabmain.bean

data class CommentBean (
    var isEnd: Boolean,
    var pageNum: Int,
    var replyCount: Int,
    var replyList: MutableList<ReplyListBO>?
)
