/*
 * Pairs two order identifier strings with the nested AliPayOrderBO payload.
 */
package com.sellelin.destiny.module.mine.bean

data class AliPayOrderBean(
    var orderID: String,
    var appOrderNO: String,
    var payToolData: AliPayOrderBO
)
