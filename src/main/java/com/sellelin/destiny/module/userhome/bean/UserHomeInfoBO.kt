/*
 * A single Serializable data class carries one user's home-page profile, with nested lists of
 * images, auth statuses, tags and other profiles of the same type; no other logic is defined.
 */
package com.sellelin.destiny.module.userhome.bean

import com.sellelin.destiny.module.authentication.bean.ImageBO
import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO
import com.sellelin.destiny.module.mine.bean.BuyByRoseBean
import java.io.Serializable
import java.util.ArrayList

/**
 * Every property is a constructor parameter, so equals, hashCode and copy compare or copy all of
 * them, including list contents. realLocate is the only val. makeFriendInfo, blackMemberInfo,
 * pushSwitch, roseCount and carUrl are non-null and have no default, so they must always be
 * supplied. Java serialization of an instance succeeds only if the nested objects, including each
 * UserHomeInfoBO in pursuitList, are serializable too.
 */
data class UserHomeInfoBO(
    var id: Int,
    var nickname: String?,
    var uuid: String?,
    var avatar: String?,
    var gender: Int,
    var age: Int,
    var detail: String?,
    var isBlackMember: Int,
    var photoList: ArrayList<ImageBO>?,
    var authStatus: Int,
    var userStatus: Int,
    var decorationUrl: String?,
    var authInfo: ArrayList<UserAuthStatusBO>?,
    var fansCount: Int,
    var followUserCount: Int,
    var tagList: ArrayList<String>?,
    var isFollow: Boolean,
    var hometown: String?,
    var makeFriendDeclare: String?,
    var educational: Int,
    var stature: Int,
    var weight: Int,
    var locate: String?,
    val realLocate: String?,
    var school: String?,
    var profession: String?,
    var income: Int,
    var marriage: Int,
    var homeCondition: Int,
    var makeFriendInfo: MakeFriendBO,
    var isOnline: Boolean,
    var blackMemberInfo: BuyByRoseBean,
    var pushSwitch: String,
    var shareTagList: ArrayList<String>?,
    var guardianInfo: GuardianInfoBO?,
    var level: Int,
    var realLevel: Int,
    var incomeMoney: Int,
    var roseCount: String,
    var nameplateUrl: String = "",
    var avatarMarkUrl: String = "",
    var carUrl: String,
    var pursuitList: List<UserHomeInfoBO>?,
    var homosexual: Int,
    var isVip: Boolean,
    var isPartner: Boolean,
    var isAllowInvite: Boolean,
    var isAllowVideoChat: Boolean,
    var unreadNum: Int,
    var videoDatingPrice: Int = 100,
    var superLikeType: String?,
    var isSuperLike: Boolean,
    var categoryList: ArrayList<String>? = null,
    var countryFlagUrl: String?
) : Serializable {

}
