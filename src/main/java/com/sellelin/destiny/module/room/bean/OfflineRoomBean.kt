/*
 * Serializable room record of payer and income user IDs, durations, rose counts and a start time;
 * every field has a default except userInfo, which each constructor call must supply.
 */
package com.sellelin.destiny.module.room.bean

import java.io.Serializable

data class OfflineRoomBean(
        var payUserID: String? = "",
        var incomeUserID: String? = "",
        var duration: Long = 0L,
        var roseCount: Long = 0L,
        var startTime: Long = 0L,
        var myDuration: Long = 0L,
        var returnRose: Long = 0L,
        var isMore: Boolean = false,
        val userInfo: RoomMemberBO
) : Serializable
