package com.sellelin.destiny.module.main.bean

import java.io.Serializable

/**
 * description：
 * 线条数据类
 */
data class LineDataBO(
    var move: Boolean,
    var lineWidth: Int, var minWidth: Int, var maxWidth: Int,
    var linColor: Int = 0
) : Serializable
