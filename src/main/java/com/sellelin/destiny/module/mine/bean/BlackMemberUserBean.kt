/*
 * Groups four nested beans into one Serializable object, and only walletInfo may be null.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class BlackMemberUserBean(
    var userInfo: BlackMemberUserInfoBO,
    var blackMemberInfo: BuyByRoseBean,
    var walletInfo: WalletInfoBO?,
    var wechatAccount: WeChatAccountBO
) : Serializable
