/*
 * Carries one serializable page of system notices, together with an end flag and a tail ID.
 */
package com.sellelin.destiny.module.message.bean

import java.io.Serializable
import java.util.ArrayList

data class SystemNoticeBean(
    var list: ArrayList<SystemNoticeBO>,
    var isEnd : Boolean,
    var tailID : Int
):Serializable
