/*
 * Suspending drink-wine call: params are turned into a request body for drinkWine, and the
 * response with its WineBean payload is returned unchanged.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.WineBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun wineDrinkRequest(params: Map<String, Any?>): BaseResponseBean<WineBean> {
    val api = ApiClient.instance.createService(GirlFriendApi::class.java)
    return api.drinkWine(ApiClient.instance.buildRequestBody(params))
}
