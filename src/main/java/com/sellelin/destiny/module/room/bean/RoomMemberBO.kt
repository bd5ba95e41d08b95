/*
 * Holds one room member's profile, room state and display flags as a serializable data class whose
 * fields all have defaults. It derives a few answers from those fields: whether the member created
 * the current room, checked against room data from GirlfriendRoomViewManager, whether they are
 * followed, whether gender is 1, and short income and rose strings that switch to a "w" suffix of
 * ten thousand.
 */
package com.sellelin.destiny.module.room.bean

import app.helper.ConfigHelper
import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager
import com.sellelin.destiny.module.girlfriend.bean.DiceGameInfo
import java.io.Serializable

/**
 * 成员信息
 */
data class RoomMemberBO(

    var userID: String? = "",
    var strUserID: String? = "",
    var avatar: String? = "",
    var photoList: List<String>? = null,
    var nickname: String? = "",
    var nicknameColor: String? = null,
    var isNicknameBackground: Boolean? = null,
    var gender: Int = 1,
    var userRole: Int = 1,
    var shareTagList: ArrayList<String>? = null,
    var incomeNum: Long = 0L,
    var roseNum: Int = 0,
    var memberRole: Int = 0,
    var roseCount: Double = 0.0,
    var enterTime: Long = 0L,
    var startTime: Long = 0,
    var diceGameInfo: DiceGameInfo? = null,
    var wineCounts: Float = 0.0f,
    var isVisitor: Boolean = false,
    var surTime: Int = 0,
    var trySurTime: Int = 0,
    var nameplateUrl: String? = "",
    var inviteID: Int = 0,
    var isTryRoom: Boolean = false,
    var age: Int = 1,
    var authInfo: List<UserAuthStatusBO>? = null,
    var detail: String = "",
    var stature: Int? = 0,
    var locate: String? = "",
    var hometown: String? = "",
    var cameraStatus: Boolean = false,
    var level: Int = 1,
    var enterBackGroundUrl: String? = null,
    var enterTip: String? = null,
    var enterDecorationUrl: String? = null,
    var avatarMarkUrl: String = "",

    var followStatus: Int? = 2,  //关注状态，1 或 3 为已关注
    var isPartner: Boolean = false, //是否是找搭子
    var incomeTotal: Int = 0,   //收益总值      -- 以分为单位
    var isSpeaking: Boolean = false, //是否说话

    var isSelect: Boolean = false,  //是否选中
    var isOnline: Boolean = false,

    ) : Serializable {

    // If the room data or any link down to the creator is null, the left side is null and matches
    // only a null userID.
    fun isCreator(): Boolean = GirlfriendRoomViewManager.getRoomData()?.friendRoomInfo?.creatorInfo?.userID == userID

    fun isFollowed(): Boolean {
        // The default 2 and a null status both count as not followed.
        return followStatus == 1 || followStatus == 3
    }

    val incomeText: String
        get() {
            val currencySign = ConfigHelper.getConfigInfo()?.currencyUnit ?: ""
            // incomeTotal is in cents, so 12340 becomes 123.4.
            val value: Double = incomeTotal.toDouble() / 100

            // Values under 0.1, including zero and negatives, fall to the last branch and print
            // without decimals, e.g. "0".
            return when {
                value in 0.1..9999.0 -> String.format("%s %.1f", currencySign, value)
                // 50000.0 prints as the sign, then 5.0w.
                value > 9999.0 && value < 100000.0 -> (String.format("%s %.1f", currencySign, value / 10000) + "w")
                // 250000.0 prints as the sign, then 25w, with no decimal.
                value >= 100000.0 -> (String.format("%s %.0f", currencySign, value / 10000) + "w")
                else -> String.format("%s %.0f", currencySign, value)
            }
        }

    val roseText: String
        get() {
            val value: Double = roseCount
            return when {
                // 9999.4 prints as 9999; negatives reach the last branch with the same format.
                value in 0.0..9999.0 -> String.format("%.0f", value)
                // 12000.0 becomes "1.2w".
                value > 9999.0 && value < 100000.0 -> (String.format("%.1f", value / 10000) + "w")
                value >= 100000.0 -> (String.format("%.0f", value / 10000) + "w")
                else -> String.format("%.0f", roseCount)
            }
        }

    // Gender defaults to 1, so an unset member counts as a man.
    fun isMan() = 1 == gender
}
