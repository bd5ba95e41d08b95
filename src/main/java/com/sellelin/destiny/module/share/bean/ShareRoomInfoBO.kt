/*
 * Serializable room data in which userID and version are Int, while roomID and rtcRoomID are
 * strings.
 */
package com.sellelin.destiny.module.share.bean

import java.io.Serializable

data class ShareRoomInfoBO(var roomID: String, var userID: Int, var nickname: String,
                           var avatar: String, var rtcRoomID: String, var version: Int) : Serializable
