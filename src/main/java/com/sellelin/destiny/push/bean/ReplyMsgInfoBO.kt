/*
 * Serializable payload: the target user, the IDs of messages read, and the coins earned from the
 * call.
 */
package com.sellelin.destiny.push.bean

import java.io.Serializable
import java.util.ArrayList

data class ReplyMsgInfoBO(
    val targetUserID: String? = "", //用户ID
    val replyMsgIdList: ArrayList<String>?, //已读消息id
    val incomeMoney: Int = 0, //本次通话获得的金币
):Serializable
