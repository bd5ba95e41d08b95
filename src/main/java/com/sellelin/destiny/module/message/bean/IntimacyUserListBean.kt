/*
 * One page of IntimacyUserBO entries, with showRose, isEnd and pageNum.
 */
package com.sellelin.destiny.module.message.bean

data class IntimacyUserListBean(
    var userList: List<IntimacyUserBO>?,
    var showRose: Boolean,
    var isEnd: Boolean,
    var pageNum: Int
)
