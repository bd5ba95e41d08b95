/*
 * Holds one room's IDs, configuration, user role, name and type.
 */
package com.sellelin.destiny.module.message.bean

data class UserRoomBean(var roomID:String,var rtcRoomID: String,var chatRoomID: String,var roomConfig: Int,var userRole: Int,var name: String,var roomType: Int)
