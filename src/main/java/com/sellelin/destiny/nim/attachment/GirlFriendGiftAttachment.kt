/*
 * Turns a JSON payload into a gift message attachment. Sender and target profiles arrive as nested
 * JSON strings. They are parsed into the nested UserInfo type and flattened into plain fields
 * alongside the count and image URLs, with defaults used instead of failing.
 */
package com.sellelin.destiny.nim.attachment

import com.sellelin.destiny.utils.JsonUtils
import org.json.JSONObject

class GirlFriendGiftAttachment(
    val userID: Int,
    val nickname: String,
    val avatar: String,
    val gender: Int,
    val targetUserID: Int,
    val targetNickname: String,
    val targetAvatar: String,
    val targetGender: Int,
    val count: Int,
    val imageUrl: String,
    val giftGifUrl: String,
    val fullGiftGifUrl: String
) : BaseMessageAttachment(8) {

    companion object {
        /**
         * Missing keys give an empty string or 0 through optString and optInt; for example, a
         * payload holding only "count": 3 yields count 3, with IDs 0 and empty strings everywhere
         * else.
         */
        fun newInstanceFromJson(data: JSONObject): GirlFriendGiftAttachment {
            val userInfoJson = data.optString("userInfo")
            val targetUserInfoJson = data.optString("targetUserInfo")

            // The parse result is treated as nullable; a null result, such as for an absent
            // profile string, sends every derived field below to its default.
            val userInfo =
                JsonUtils.fromJson2(userInfoJson, UserInfo::class.java)
            val targetUserInfo =
                JsonUtils.fromJson2(targetUserInfoJson, UserInfo::class.java)

            val userID = userInfo?.userID ?: 0
            val nickname = userInfo?.nickname ?: ""
            val avatar = userInfo?.avatar ?: ""
            val gender = userInfo?.gender ?: 0

            val targetUserID = targetUserInfo?.userID ?: 0
            val targetNickname = targetUserInfo?.nickname ?: ""
            val targetAvatar = targetUserInfo?.avatar ?: ""
            val targetGender = targetUserInfo?.gender ?: 0

            val count = data.optInt("count")
            val imageUrl = data.optString("imageUrl")
            val giftGifUrl = data.optString("giftGifUrl")
            val fullGiftGifUrl = data.optString("fullGiftGifUrl")
            return GirlFriendGiftAttachment(
                userID,
                nickname,
                avatar,
                gender,
                targetUserID,
                targetNickname,
                targetAvatar,
                targetGender,
                count,
                imageUrl,
                giftGifUrl,
                fullGiftGifUrl
            )
        }
    }

    /**
     * UserInfo::class.java in the companion resolves to this nested type, not to the package-level
     * UserInfo.
     */
    data class UserInfo(
        val userID: Int,
        val nickname: String,
        val avatar: String,
        val gender: Int
    )
}
