/*
 * One list entry pairing non-null content text with a url string.
 */
package com.sellelin.destiny.module.mine.bean

data class CustomerQABO(
    var content:String,
    var url:String
)
