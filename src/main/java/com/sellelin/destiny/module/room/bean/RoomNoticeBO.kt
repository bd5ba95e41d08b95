/*
 * Serializable room notice whose five fields are all required and non-null.
 */
package com.sellelin.destiny.module.room.bean

import java.io.Serializable

data class RoomNoticeBO(

    var avatar: String,

    var nickname: String,

    var desc: String,

    var relateID: String,

    var roomType: Int

) : Serializable
