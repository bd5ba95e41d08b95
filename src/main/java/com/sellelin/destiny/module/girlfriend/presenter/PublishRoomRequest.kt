/*
 * Suspending publish-room call: a GirlFriendApi service is created, params become the request
 * body, and the untyped response is returned.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun publishRoomRequest(params: Map<String, Any?>): BaseResponseBean<Any> {
    val api = ApiClient.instance.createService(GirlFriendApi::class.java)
    return api.publishRoom(ApiClient.instance.buildRequestBody(params))
}
