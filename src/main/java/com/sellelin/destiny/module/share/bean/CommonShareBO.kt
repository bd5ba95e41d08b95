package com.sellelin.destiny.module.share.bean

import java.io.Serializable

/**
 * 调用分享平台分享的实体
 */
data class CommonShareBO(
    var userID: String,
    var nickname: String,
    var avatar: String,
    var isSharePerson: Boolean = true,//是否是个人标识
    var gender: Int = 1,
    var teamID: String = "",
    var isChecked: Boolean = false,//是否是选中状态
) : Serializable
