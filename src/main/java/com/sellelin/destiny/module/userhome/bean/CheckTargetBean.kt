/*
 * Serializable holder of a user's rose count, super-like price, guardian flag and profile fields.
 */
package com.sellelin.destiny.module.userhome.bean

import java.io.Serializable

/**
 * Every property has a default, so it can be built with no arguments.
 */
data class CheckTargetBean(
        var roseCount: Int = 0,
        /*超级喜欢价格*/
        var superLikePrice: Int = 0,
        /*是否有守护者*/
        var hasGuardian: Boolean = false,
        /*userID*/
        var userID: String? = null,
        var avatar: String? = null,
        var nickname: String? = null
) : Serializable
