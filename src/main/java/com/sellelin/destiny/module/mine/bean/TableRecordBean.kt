package com.sellelin.destiny.module.mine.bean

/**
 * @param list flow的记录集合
 * @param pageNum 本次请求次数
 * @param isEnd 是否结束
 */
data class TableRecordBean(var list: MutableList<TableRecordBO>,var isEnd:Boolean,var pageNum: Int)
