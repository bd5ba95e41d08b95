/*
 * Models one group notice as Serializable data. type picks its kind from the companion constants,
 * applyID carries the apply record id, and text fields default to empty while sendUserInfo and
 * relateInfo default to null.
 */
package com.sellelin.destiny.module.message.bean

import com.sellelin.destiny.module.login.bean.UserInfoBO
import java.io.Serializable

/**
 * 群通知消息
 */
data class GroupNoticeBO(
    var type: Int,
    var applyID: Int,
    var title: String = "",
    var content: String = "",
    var groupName: String? = "",
    var createTime: String = "",
    var sendUserInfo: UserInfoBO? = null,
    var relateInfo: GroupNoticeRelateInfo? = null
) : Serializable {
    /**
     * The type codes run from 1 to 11 with no gaps; GROUP_TYPE_KICK_OUT has a different prefix but
     * is part of the same series.
     */
    companion object {
        // 申请进群
        const val TYPE_APPLY = 1

        // 申请设置群管理
        const val TYPE_MANAGER_APPLY = 2

        // 同意设置群管理
        const val TYPE_MANAGER_APPLY_PASS = 3

        // 拒绝设置群管理
        const val TYPE_MANAGER_APPLY_REJECT = 4

        // 取消群管理员
        const val TYPE_MANAGER_REMOVE = 5

        // 同意申请群
        const val TYPE_ADD_APPLY_PASS = 6

        // 拒绝申请群
        const val TYPE_ADD_APPLY_REJECT = 7

        // 设置群管理员
        const val TYPE_PROMOTE_MANAGER = 8

        // 群主解散群
        const val TYPE_DISBAND_BY_OWNER = 9

        // 自动解散群
        const val TYPE_AUTO_DISBAND = 10

        // 群主将你踢出群聊
        const val GROUP_TYPE_KICK_OUT = 11
    }
}
