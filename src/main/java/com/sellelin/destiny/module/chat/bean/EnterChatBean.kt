/*
 * Holds the state needed to enter a chat: the payer and payee IDs, room data, chat time, balance,
 * configuration objects, and the online, follow and video-chat settings of both users. A few
 * read-only helpers derive display decisions from these fields.
 */
package com.sellelin.destiny.module.chat.bean

import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import java.io.Serializable

/**
 * userStatus is the only constructor parameter without a default, so every construction must pass
 * it. Java serialization of this object also needs each non-null nested object to be Serializable.
 */
data class EnterChatBean(
    var payUserID: Int = 0, // 付款人ID
    var incomeUserID: Int = 0, // 收款人ID
    var roomInfo: RoomInfoBO? = null, // 房间信息
    var datingRoomInfo: RoomInfoBO? = null, // 其他人房间信息
    var duration: Long = 0L, // 聊天时间（单位：ms）
    var roseCount: Int = 0, // 币余额
    var lock: Boolean = true, // 是否锁定（锁定后加入房间麦序都是锁定的）
    var incomeUserOnlineStatus: Int = 0, // 收款人在线状态（0 - 不在线 1 - 直播中 2 - 私聊中 3 - 接单中）
    var authInfo: ArrayList<UserAuthStatusBO>? = null, // 认证信息
    var chatConfig: ChatConfigBO? = null, // 聊天配置
    var textConfig: TextConfigBO? = null, // 文案配置
    var feedbackInfo: ArrayList<String>? = null, // 结束反馈
    var targetUserGender: Int = 0, // 目标用户性别 （0 - 未知 1 - 男 2 - 女）
    var targetUserStatus: Int = 0, // 目标用户状态（0 - 空闲 1 - 直播中）
    var isDating: Boolean = false, // 是否是相亲房间
    var mysteryConfig: MysteryConfigBO? = null, // 神秘访客配置
    var dingConfig: DingConfigBO? = null, // 定制配置
    var mysteryStartTime: Long = 0,
    var mysteryStatus: Int = 0, // 匿名访问状态，0=未设置，1=已设置
    var mysteryID: Int = 0,
    var intimacyContent: String = "",
    var mysteryCreateUserID: String = "",
    var isAudioOnly: Boolean = false,
    val salutatoryText: String = "", //问候
    val endMsgUserID: String = "", //结束原因是inviteManager，此值为需要显示的账号ID
    val endMsgTime: Long = 0, //结束消息时间
    val isCanSendDing: Boolean = true, //判断是否显示定制功能
    var userStatus: Int, //本人在线状态
    val groupInfo: GroupInfoBo? = null,//群信息
    val personContent: String? = null, //我的定制心愿
    val noble: NobleInfoBO? = null,//贵族的信息
    val targetNoble: NobleInfoBO? = null,//他人贵族的信息
    var followStatus: Int? = 2,  //0：未关注1：关注2：互相关注
    var isAllowVideoChat: Boolean = false, //是否允许视频聊天
    var videoDatingPrice: Int = 0, //视频聊天价格
    var freeVideoDatingTimes: Int? = 0, //每天首免
    var isMuteVideo: Boolean = false,  //是否禁言
    var incomeMoney: Int = 0, //金額
    var videoDatingIncomeUnit: Int = 0, //單位
) : Serializable {
    // The result comes from isAllowVideoChat alone; videoDatingPrice and freeVideoDatingTimes have
    // no effect on it.
    fun canShowVideoDatingBtn(): Boolean {
        return isAllowVideoChat
    }

    // Only status 1 gives true; 0 or any other value gives false.
    val isOtherLiving: Boolean get() = targetUserStatus == 1

    val isRealAuthPass: Boolean
        get() {
            // A null authInfo counts as 0, so null and an empty list both give false.
            val authCount = authInfo?.size ?: 0
            // One entry is enough for true, whatever status that entry holds.
            return authCount > 0
        }


}
