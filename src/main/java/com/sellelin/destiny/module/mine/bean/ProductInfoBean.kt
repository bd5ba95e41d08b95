package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

/**
 * The server's order for a Google Play purchase (trade/android-google-play-place-order-coin):
 * the Play product to buy and the server's order id and order number; the ids stay null until
 * the server has placed the order.
 */
data class ProductInfoBean(
    var productId: String? = null,      //Google Play 商品ID
    var serverOrderId: String? = null,  //服务端订单ID
    var serverOrderNO: String? = null,  //服务端订单号
) : Serializable
