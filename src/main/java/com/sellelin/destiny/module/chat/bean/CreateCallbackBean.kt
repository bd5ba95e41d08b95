/*
 * Holds a room ID defaulting to empty and a required, nullable user record.
 */
package com.sellelin.destiny.module.chat.bean

import com.sellelin.destiny.module.mine.bean.UserInfoBO
import java.io.Serializable

data class CreateCallbackBean(
    var roomID: String? = "",
    var userInfo: UserInfoBO?
) : Serializable
