package com.sellelin.destiny.module.mine.bean

/**
 * @description: 微信下单的返回参数
 */
data class WXPayOrderBean(
        var orderID: String,
        var appOrderNO: String,
        var payToolData: WXPayOrderBO
)
