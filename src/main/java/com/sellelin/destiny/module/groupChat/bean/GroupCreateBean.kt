/*
 * Wraps the user's own group info, held as MyGroupInfo, in one serializable field.
 */
package com.sellelin.destiny.module.groupChat.bean

import java.io.Serializable

data class GroupCreateBean(
    var myGroup: MyGroupInfo, // 我的群信息
) : Serializable {
}
