/*
 * A serializable page of FriendBO entries with an end flag and a user count, where the free video
 * dating times default to 0.
 */
package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable

data class ChooseFriendBean(
    var isEnd: Boolean,
    var list: List<FriendBO>,
    var userCount: Int,
    var freeVideoDatingTimes: Int = 0
) : Serializable
