/*
 * Holds withdrawal account data and masks the account holder's name and account address for
 * display.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

/**
 * @description: 提现bean
 */
data class WithdrawBean(
        var accountAddress: String,
        var name: String,
        var accountID: String,
        var minAmount: Long = 0,
        var maxAmount: Long = 0,
        var incomeMoney: Long = 0,
        var withdrawLimit: Boolean = false, //是否已达到提现上限
        var isFirst: Boolean = false //是否为第一次提现
) : Serializable {
    /**
     * 展示用昵称
     * >1 隐藏第一位
     * >=4 仅保留后三位
     */
    fun getShowName(): String {
        return if (name.isEmpty()) {
            ""
        } else if (name.length >= 4) {
            // Collapses all but the last three characters into a single asterisk, whatever the
            // length, so "abcdef" becomes "*def".
            StringBuilder(name).replace(0, name.length - 3, "*").toString()
        } else if (name.length > 1) {
            // Two or three characters: only the first is masked, so "ab" becomes "*b".
            StringBuilder(name).replace(0, 1, "*").toString()
        } else {
            name
        }
    }

    /**
     * 账号展示
     * >7 保留前3位和后4位，中间替换为****
     */
    fun getShowAccount(): String {
        return if (accountAddress.isEmpty()) {
            ""
        } else if (accountAddress.length > 7) {
            // Indices 3 to length-4 become "****", so "abcdefghij" shows as "abc****ghij".
            StringBuilder(accountAddress).replace(3, accountAddress.length - 4, "****").toString()
        } else {
            // Addresses of seven characters or fewer are shown unmasked.
            accountAddress
        }
    }
}
