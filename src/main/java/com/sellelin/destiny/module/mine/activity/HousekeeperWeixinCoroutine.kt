/*
 * Suspend extension on HousekeeperWeixinPresenter that creates a KefuApi service from the shared
 * ApiClient and asks for the exclusive housekeeper with a request body built without parameters.
 */
package com.sellelin.destiny.module.mine.activity

import app.net.ApiClient
import com.sellelin.destiny.module.mine.bean.KefuHouseKeeperBean
import com.sellelin.destiny.module.mine.net.KefuApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean

/**
 * 查询专属管家微信
 * @return BaseResponseBean<KefuHouseKeeperBean>
 */
internal suspend fun HousekeeperWeixinPresenter.housekeeperWeixinCoroutine(
): BaseResponseBean<KefuHouseKeeperBean> {
    return ApiClient.instance.createService(KefuApi::class.java)
        .getExclusiveHousekeeper(ApiClient.instance.buildRequestBody())
}
