/*
 * Suspend extension on TableRecordPresenter that wraps params into a request body through
 * ApiClient and calls getVideoDatingRecord on the VideoDatingRecordApi service, returning the
 * TableRecordBean response.
 */
package com.sellelin.destiny.module.mine.activity

import app.net.ApiClient
import com.sellelin.destiny.module.mine.bean.TableRecordBean
import com.sellelin.destiny.module.mine.net.VideoDatingRecordApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean

/**
 * 查询记录列表
 * @param params         参数
 * @return BaseResponseBean<TableRecordBean>
 */
internal suspend fun TableRecordPresenter.tableRecordListCoroutine(
    params: MutableMap<String, Any>
): BaseResponseBean<TableRecordBean> {
    return ApiClient.instance.createService(VideoDatingRecordApi::class.java)
        .getVideoDatingRecord(ApiClient.instance.buildRequestBody(params))
}
