package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

/**
 * @description: 微信账户
 */
data class WeChatAccountBO(
        var avatar: String,
        var nickname: String,
        var account: String
) : Serializable
