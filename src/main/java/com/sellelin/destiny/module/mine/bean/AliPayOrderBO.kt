/*
 * Wraps a single non-null string payload, nested inside AliPayOrderBean.
 */
package com.sellelin.destiny.module.mine.bean

data class AliPayOrderBO(
    var data: String
)
