/*
 * Holds make-friend preferences: hometown, age level and stature as text, education and income as
 * integers.
 */
package com.sellelin.destiny.module.userhome.bean

import java.io.Serializable

data class MakeFriendBO(
    var makeFriendHometown: String,
    var makeFriendAgeLevel: String,
    var makeFriendStature: String,
    var makeFriendEducational: Int,
    var makeFriendIncome: Int,
) : Serializable
