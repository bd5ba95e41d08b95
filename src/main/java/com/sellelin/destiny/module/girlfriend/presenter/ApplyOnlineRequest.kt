/*
 * Sends the apply-online call: params are turned into a request body, a GirlFriendApi service is
 * created for the call, and the response is returned unchanged.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.ApplyBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun applyOnlineRequest(params: Map<String, Any?>): BaseResponseBean<ApplyBean> {
    return ApiClient.instance.createService(GirlFriendApi::class.java).applyOnline(ApiClient.instance.buildRequestBody(params))
}
