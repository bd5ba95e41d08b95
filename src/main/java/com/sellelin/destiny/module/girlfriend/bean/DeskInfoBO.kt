/*
 * Describes a desk's waiting and condition state; only deskNo can be changed after construction.
 */
package com.sellelin.destiny.module.girlfriend.bean

import java.io.Serializable

data class DeskInfoBO(
    val isWaiting: Boolean,
    val waitingMsg: String?,
    val hasCondition: Boolean,
    val condition: String?,
    val isDisabled: Boolean,
    var deskNo: Int,
)  : Serializable
