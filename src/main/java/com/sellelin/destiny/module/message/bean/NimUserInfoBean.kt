package com.sellelin.destiny.module.message.bean

/**
 * Every field is non-null with no default, so all must be supplied.
 */
data class NimUserInfoBean(
        var account: String,//用户id
        var avatar: String,//用户头像
        var name: String,//用户昵称
        var level: Int,
        var gender: Int,//用户性别
        var age: Int,//用户年龄
        var locate: String//用户地点
)
