/*
 * Pairs a gift count, default zero, with a selection flag, default false.
 */
package com.sellelin.destiny.module.chat.bean

import java.io.Serializable

data class GiftCountBean(
    var giftCount:Int = 0,
    var isSelect:Boolean = false,
):Serializable
