/*
 * Holds one activity entry as a Serializable value, with companion constants for its type. The
 * isH5Activity, isRedPacket and isNewUserGuide checks compare type against the last three
 * constants only.
 */
package com.sellelin.destiny.module.message.bean

import java.io.Serializable

data class ActivityBean(
    var type: Int,
    var activityID: String,
    var activityName: String,
    var coverUrl: String,
    var duration: Long,
    var webUrl: String,
    var width: Int,
    var height: Int
) : Serializable {
    /**
     * A type of 1 gives true here and false from the other two checks; a type from 4 to 7 makes
     * all three false.
     */
    fun isH5Activity() = TYPE_H5 == type

    fun isRedPacket() = TYPE_RED_PACKET == type

    fun isNewUserGuide() = TYPE_NEW_USER_GUIDE == type


    /**
     * The V1 constants reuse the values 1 to 3 of TYPE_H5, TYPE_RED_PACKET and
     * TYPE_NEW_USER_GUIDE, so type alone cannot tell those sets apart.
     */
    companion object {

        /**
         * 新用户红包
         */
        const val TYPE_V1_NEW_USER_RED_PACKET: Int = 1

        /**
         * 需要v1真人认证
         */
        const val TYPE_V1_REAL_PERSON_AUTH: Int = 2

        /**
         * 需要v1真实姓名认证
         */
        const val TYPE_V1_REAL_NAME_AUTH: Int = 3

        /**
         * 需要v1完善照片
         */
        const val TYPE_V1_COMPLETE_PHOTO: Int = 4

        /**
         * 需要完善交友信息
         */
        const val TYPE_V1_COMPLETE_FRIEND: Int = 5

        /**
         * 需要完善基础信息
         */
        const val TYPE_V1_COMPLETE_BASIC_INFO: Int = 6

        /**
         * 需要完善其余信息
         */
        const val TYPE_V1_COMPLETE_OTHER_INFO: Int = 7

        /**
         * H5活动
         */
        const val TYPE_H5: Int = 1

        /**
         * 红包活动
         */
        const val TYPE_RED_PACKET: Int = 2

        /**
         * 新手引导类
         */
        const val TYPE_NEW_USER_GUIDE: Int = 3
    }
}
