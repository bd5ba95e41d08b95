/*
 * One page of BeerRecordBO entries, where the list may be null and isEnd comes from PageResult.
 */
package com.sellelin.destiny.module.mine.bean

import com.sellelin.destiny.base.PageResult

data class BeerRecordBean(
    var myWineDetailsList: List<BeerRecordBO>? = null,
    override var isEnd: Boolean
) : PageResult
