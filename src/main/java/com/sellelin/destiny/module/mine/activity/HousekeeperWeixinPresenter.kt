/*
 * Presenter for HousekeeperActivity. fetchHousekeeperWeixin runs the housekeeper coroutine without
 * a loading indicator and passes the result to bindKefuInfo.
 */
package com.sellelin.destiny.module.mine.activity

import app.net.ApiErrorHandler
import app.net.ApiPresenter
import base.ext.request
import com.sellelin.destiny.module.mine.bean.KefuHouseKeeperBean

/**
 * 接口聚合
 */
class HousekeeperWeixinPresenter: ApiPresenter<HousekeeperActivity>() {
    /**
     * 查询专属管家微信
     */
    fun fetchHousekeeperWeixin() {
        request({ housekeeperWeixinCoroutine() },
            { bean ->//正常返回
                bean?.let {
                    // Nothing is bound when the bean is null or the view is gone.
                    view?.bindKefuInfo(it as KefuHouseKeeperBean)
                }
            }, ApiErrorHandler(), isShowLoading = false)
    }
}
