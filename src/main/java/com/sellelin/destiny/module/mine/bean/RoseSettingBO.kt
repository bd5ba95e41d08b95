package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

/**
 * @param title 服务名称
 * @param rosePriceList 价格集合
 */
data class RoseSettingBO(var type: Int,var title: String,var rosePriceList: MutableList<RosePriceTextBO>) : Serializable
