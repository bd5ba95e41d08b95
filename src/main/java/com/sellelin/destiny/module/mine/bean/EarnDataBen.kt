package com.sellelin.destiny.module.mine.bean

/**
 * Unlike ChargeRecordBean, isEnd here is a plain field, not PageResult's; isSign is an Int, not a
 * Boolean.
 */
data class EarnDataBen(
    var incomeNum: Long,                //累计收益
    var incomeMoney: String,            //金额
    var canWithDraw: Boolean,           //false -> 不可提现 true->可提现
    var isSign: Int,
    var incomeList: List<EarnItemBO>,
    var isEnd: Boolean                  // true 没有多余的数据

)
