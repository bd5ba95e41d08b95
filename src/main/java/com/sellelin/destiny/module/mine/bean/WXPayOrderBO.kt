/*
 * Holds the WeChat Pay prepay order fields, read from JSON by Gson.
 */
package com.sellelin.destiny.module.mine.bean

import com.google.gson.annotations.SerializedName

data class WXPayOrderBO(
    var appId: String,      //AppId
    var nonceStr: String,   //支付请求随机字符串
    @SerializedName("package")
    var packageStr: String, //预支付交易会话标识
    var partnerId: String,  //商家ID
    var prepayId: String,   //微信订单ID
    var timeStamp: String,  //时间戳
    var sign: String,       //签名字符串
)
