/*
 * Serializable dating duration as text and dating coin count, both required.
 */
package com.sellelin.destiny.module.chat.bean

import java.io.Serializable

data class OffVideoDatingBean(
    var datingDuration: String,
    var datingCoin: Int
) : Serializable
