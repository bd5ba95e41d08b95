package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

/**
 * @param roseSettingList 带分类的服务集合
 * @param roseCount 拥有花的个数
 */
data class RoseSettingBean(var roseCount:Int,var roseSettingList: MutableList<RoseSettingBO>) : Serializable
