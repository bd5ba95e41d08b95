package com.sellelin.destiny.module.groupChat.bean

import java.io.Serializable

/**
 * Answer of red-packet/send: the id of the packet just sent, carried by the red-packet message.
 */
data class SendRedBagBean(
    var redPacketID: Int = 0,
) : Serializable
