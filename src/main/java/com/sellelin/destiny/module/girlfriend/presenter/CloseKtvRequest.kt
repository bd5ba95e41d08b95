/*
 * Suspending call that turns params into a request body and sends it to closeKtv, returning the
 * untyped response unchanged.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun closeKtvRequest(params: Map<String, Any?>): BaseResponseBean<Any> {
    return ApiClient.instance.createService(GirlFriendApi::class.java).closeKtv(ApiClient.instance.buildRequestBody(params))
}
