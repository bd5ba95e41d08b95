/*
 * A serializable, non-null list of RecordListBO entries plus an isEnd flag.
 */
package com.sellelin.destiny.module.mine.bean

import java.io.Serializable

data class LineRecordBean (
    var isEnd: Boolean,
    var dataList: MutableList<RecordListBO>
) : Serializable
