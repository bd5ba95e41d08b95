package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

/**
 * @description: 钱包信息
 */
data class WalletInfoBO(
        var myRose: Long
) : Serializable
