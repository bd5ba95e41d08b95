package com.sellelin.destiny.module.mine.bean

/**
 * Only avatarMarkUrl has a default; to skip it, pass the later arguments by name.
 */
data class UserInfoBO(
    var userID: Int,            //用户ID
    var nickname: String,       //用户昵称
    var avatar: String,         //用户头像
    var age: Int,               //用户年龄
    var locate: String,         //用户地区
    var gender: Int,            //性别 0为女性 1为男性
    var nameplateUrl: String?,  //铭牌链接

    var avatarMarkUrl: String? = null,  //头像标识
    var userIsExperienceFreeTable: Boolean?,    //是否是试用命盘
    var country: String?,           //国家
) {

}
