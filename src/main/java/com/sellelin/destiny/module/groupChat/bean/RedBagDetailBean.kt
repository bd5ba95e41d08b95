package com.sellelin.destiny.module.groupChat.bean

import java.io.Serializable

/**
 * 红包详情 (red-packet/get-record): the sender and greeting, how many packets (num) and roses
 * (roseCount) it held, what the user got (myGetRoseNum), whether all are taken (isGetEnd), and
 * who got what (getUserList).
 */
data class RedBagDetailBean(
    var sendUserInfo: CreatorInfo = CreatorInfo(0, "", "", 0),
    var redPacketContent: String = "",
    var num: Int = 0,
    var roseCount: Int = 0,
    var myGetRoseNum: Int = 0,
    var isGetEnd: Boolean = false,
    var getUserList: ArrayList<MemberInfo> = arrayListOf(),
) : Serializable
