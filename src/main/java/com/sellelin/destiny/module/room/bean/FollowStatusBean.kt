/*
 * Holds one integer follow status in a Serializable data class.
 */
package com.sellelin.destiny.module.room.bean

import java.io.Serializable

data class FollowStatusBean (
        var followStatus:Int
):Serializable
