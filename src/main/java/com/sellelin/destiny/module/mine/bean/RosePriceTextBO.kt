package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

/**
 * @param id 服务的ID
 * @param price 价格
 * @param intPrice 价格
 * @param content 说明
 * @param canChoose 可选择
 * @param isSelected 已选择
 */
data class RosePriceTextBO(
  var id: Int,
  var price: String,
  var content: String,
  var canChoose: Boolean,
  var intPrice: Int,
  var isSelected: Boolean
):Serializable
