/*
 * Groups one user's ApplyListBO entries with a count, isEnd flag and tailID; the list may be null.
 */
package com.sellelin.destiny.module.tabmain.bean

data class ApplyRecordBean (
    var userID: Int,
    var avatar: String?,
    var nickname: String,
    var applyCount: Int,
    var isEnd: Boolean,
    var tailID: Int,
    var applyList: MutableList<ApplyListBO>?
)
