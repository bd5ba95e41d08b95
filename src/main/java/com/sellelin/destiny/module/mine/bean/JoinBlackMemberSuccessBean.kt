/*
 * A success result holding an expiry time string and a WeChat account.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class JoinBlackMemberSuccessBean (
    var expireTime: String,
    var wechatAccount: WeChatAccountBO
): Serializable
