/*
 * Suspending call that builds a request body from params and sends it to the endDice endpoint,
 * returning the response unchanged.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun closeDiceGameRequest(params: Map<String, Any?>): BaseResponseBean<Any> {
    return ApiClient.instance.createService(GirlFriendApi::class.java).endDice(ApiClient.instance.buildRequestBody(params))
}
