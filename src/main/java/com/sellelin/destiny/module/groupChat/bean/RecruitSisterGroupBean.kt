package com.sellelin.destiny.module.groupChat.bean

import java.io.Serializable

/**
 * 招姐妹列表 (sisters-group/group-list): one page of recruiting groups, and the user's own group
 * when she has one.
 */
data class RecruitSisterGroupBean(
    var myGroup: MyGroupInfo? = null,
    var groupList: ArrayList<SisterGroupInfo>? = null,
    var pageNum: Int = 1,
    var isEnd: Boolean = false,
) : Serializable
