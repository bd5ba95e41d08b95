/*
 * Suspending call that builds a request body from the parameters and sends it through
 * GirlFriendApi.openDice, returning a base response with an untyped payload.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun openAllDice(
    params: HashMap<String, Any>
): BaseResponseBean<Any> {
    return ApiClient.instance.createService(GirlFriendApi::class.java)
        .openDice(
            ApiClient.instance.buildRequestBody(params)
        )
}
