/*
 * One page of charge records; rechargeList defaults to null, and isEnd implements PageResult.
 */
package com.sellelin.destiny.module.mine.bean

import com.sellelin.destiny.base.PageResult

data class ChargeRecordBean(
    var rechargeList:List<ChargeRecordBO>? = null,
    override var isEnd: Boolean
):PageResult
