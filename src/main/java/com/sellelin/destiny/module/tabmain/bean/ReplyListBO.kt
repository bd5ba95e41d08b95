/*
 * Holds one reply's id, optional author, text, Long postTimeStr and address.
 */
package com.sellelin.destiny.module.tabmain.bean

data class ReplyListBO(
    var id: Int,
    var userInfo: AuthorInfoBO?,
    var content: String,
    var postTimeStr: Long,
    var postAddress: String? = ""
)
