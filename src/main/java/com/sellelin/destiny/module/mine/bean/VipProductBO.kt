package com.sellelin.destiny.module.mine.bean

/**
 * Prices are Ints, so dividing them truncates; for example, 100 / 3 gives 33.
 */
data class VipProductBO(
    var type: String,           //会员类型
    var productID: String,      //产品ID
    var description: String,    //产品描述
    var price: Int,             //产品价格 int类型
    var oneDayPrice: Int,       //一天价格
    var count: Int,             //次数
    var actPrice: Int           //活动价格
)
