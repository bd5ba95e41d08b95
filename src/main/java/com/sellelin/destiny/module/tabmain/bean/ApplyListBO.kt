/*
 * One apply entry: id, optional author info, optional text and integer status.
 */
package com.sellelin.destiny.module.tabmain.bean

data class ApplyListBO(
    var id: Int,
    var userInfo: AuthorInfoBO?,
    var content: String?,
    var status: Int
)
