/*
 * Serializable record pairing an expiry time string with a WeChatAccountBO.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class BuyByRoseBean(
    var expireTime:String,
    var wechatAccount:WeChatAccountBO): Serializable {
}
