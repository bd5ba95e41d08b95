/*
 * Wraps a nullable room record; having no default, it must be passed.
 */
package com.sellelin.destiny.module.chat.bean

import com.sellelin.destiny.module.room.bean.RoomInfoBO
import java.io.Serializable

data class AutoCallbackBean(
    var roomInfo: RoomInfoBO?
):Serializable
