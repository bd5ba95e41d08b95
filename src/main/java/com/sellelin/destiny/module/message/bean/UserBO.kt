/*
 * Serializable user profile for message lists, whose three stage checks all read the single status
 * field.
 */
package com.sellelin.destiny.module.message.bean

import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO
import java.io.Serializable
import java.util.ArrayList

data class UserBO(
    var userID: Int,
    var userAvatar: String?,
    var nickName: String?,
    var ID: String,
    var gender: Int?,
    var age: Int?,
    /**
     * 1:线下IM阶段
     * 2:视频见面
     */
    var status: Int,
    var authInfo: ArrayList<UserAuthStatusBO>?,
    var level: Int,
    var avatar: String?,
    var locate: String?,
    var avatarMarkUrl: String? = "",
    /**
     * 0:正常用户
     * 1:同性恋
     */
    var homosexual: Int? = 0
) : Serializable {
    /**
     * 是否处于线下IM阶段
     */
    fun isInIM(): Boolean {
        // Each check compares status with a different code, so at most one of them returns true,
        // and codes such as 0 or 3 make all three return false.
        return status == 1
    }

    /**
     * 是否正处于视频见面阶段
     */
    fun isVideoMeeting(): Boolean {
        return status == 2
    }

    /**
     * 是否处于[女友]阶段
     */
    fun isGirlfriendDate(): Boolean {
        return status == 4
    }
}
