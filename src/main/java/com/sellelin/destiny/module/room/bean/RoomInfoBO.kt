/*
 * RoomInfoBO holds one room's state: identifiers, playback addresses, timers, prices and follow
 * status, all as constructor properties with defaults. It is a Serializable data class, so equals,
 * hashCode and copy come from those properties. Its helpers pick drawable resources by roomType
 * and check ownership by comparing creatorID with the current user's ID from UserRepository.
 */
package com.sellelin.destiny.module.room.bean

import app.helper.UserRepository
import com.sellelin.destiny.R
import java.io.Serializable

/**
 * Most fields are mutable vars, so a shared instance can change after it is handed out;
 * salutatoryText is the only val.
 */
data class RoomInfoBO(
    /** 房间名 */
    var name: String? = "",
    /** 房间类型 */
    var roomType: Int? = 0,
    /** 房间配置 */
    var roomConfig: Int? = 1,
    /** 房间对应的聊天房ID */
    var chatRoomID: String = "",
    /** 房间所有者的Id */
    var creatorID: String = "-1",
    /** 房间ID */
    var roomID: String? = "",
    /** 我在房间的身份 */
    var userRole: Int? = 0,
    /** 推流信息 */
    var rtcRoomInfo: RtcRoomInfoBO? = null,
    /** 奖品数量 */
    var amount: Int = 0,
    /** 用于记录截图的配置 */
    var screenshotConfig: Int = 0,
    /** 我在房间内的时长 */
    var myDuration: Long = 0,
    /** 用于保存消息内容 */
    var messageContent: String? = "",
    /** 房间头图地址 */
    var imageUrl: String? = "",
    /** 混流地址 */
    var mtuUrl: String? = "",
    /** HTTP播放地址 */
    var flvUrl: String? = "",
    /** HLS播放地址 */
    var hlsUrl: String? = "",
    /** RTMP播放地址 */
    var rtmpUrl: String? = "",
    /** 截图地址 */
    var screenshotUrl: String? = "",
    /** 流ID */
    var streamID: String? = "",
    /** 表示时长 */
    var duration: Long = 0,
    var roseCount: Int = 0,
    /** RoomTypeBO中的type字段 */
    var type: Int = 0,
    /** 免费体验时间 */
    var freeExperienceTime: Long = 0,
    /** 进房是否需要显示转场动画 */
    var needShowTransition: Boolean = true,
    /** 关注状态 */
    var followStatus: Int = 2,
    /** 祝词 */
    val salutatoryText: String = "",
    /** 视频约会价格 */
    var videoDatingPrice: Int = 0,
    /** 房间剩余时间 */
    var datingRemainDuration: Long = 0,
    /** 用户剩余时间 */
    var hasDatingTime: Long = 0,
) : Serializable {

    /**
     * Lists every constructor property in declaration order, so a property added to the
     * constructor must also be added here to show up in logs.
     */
    override fun toString(): String {
        return "RoomInfoBO(name=$name, roomType=$roomType, roomConfig=$roomConfig, chatRoomID=$chatRoomID, creatorID=$creatorID, roomID=$roomID, userRole=$userRole, rtcRoomInfo=$rtcRoomInfo, amount=$amount, screenshotConfig=$screenshotConfig, myDuration=$myDuration, messageContent=$messageContent, imageUrl=$imageUrl, mtuUrl=$mtuUrl, flvUrl=$flvUrl, hlsUrl=$hlsUrl, rtmpUrl=$rtmpUrl, screenshotUrl=$screenshotUrl, streamID=$streamID, duration=$duration, roseCount=$roseCount, type=$type, freeExperienceTime=$freeExperienceTime, needShowTransition=$needShowTransition, followStatus=$followStatus, salutatoryText=$salutatoryText, videoDatingPrice=$videoDatingPrice, datingRemainDuration=$datingRemainDuration, hasDatingTime=$hasDatingTime)"
    }


    // 房间类型 3 与 2 各有专属背景, 其余使用默认背景
    fun getRoomChatAudienceBG() = when (roomType) {
        // roomType is nullable, so a null type falls through to else and gets the default
        // background.
        3 -> R.drawable.bg_room_chat_audience_fsct
        2 -> R.drawable.bg_room_chat_audience_rsll
        else -> R.drawable.bg_room_chat_audience_dpd
    }

    /**
     * Uses the same 3 and 2 branches as getRoomChatAudienceBG, so a new room type needs a case in
     * both.
     */
    fun getRoomTransitionBG() =
        when (roomType) {
            3 -> R.drawable.bg_room_transition_french
            2 -> R.drawable.bg_room_transition_japan
            else -> R.drawable.bg_room_transition_normal
        }

    /**
     * creatorID defaults to "-1", so a default instance is not the creator unless getUserId also
     * returns "-1".
     */
    fun isCreator() = creatorID == UserRepository.instance.getUserId()

    // 关注状态 1 与 3 均视为已关注
    fun isFollowed() = followStatus == 1 || followStatus == 3


}
