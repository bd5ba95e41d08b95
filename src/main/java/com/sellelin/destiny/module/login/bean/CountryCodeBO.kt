/*
 * Holds one country or area entry: display name, sort key and dialing code.
 */
package com.sellelin.destiny.module.login.bean

data class CountryCodeBO (
    var name: String? = null,  //国家或地区名称
    var sortLetters:String? = null, //排序字段
    var code:String? = null  //区号
)
