/*
 * Suspending lookup of KTV info by music id: params become a request body for searchKtvByMusicId,
 * and the typed response is returned to the caller as is.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.KTVInfoBO
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun ktvMusicInfoRequest(params: Map<String, Any?>): BaseResponseBean<KTVInfoBO> {
    val api = ApiClient.instance.createService(GirlFriendApi::class.java)
    return api.searchKtvByMusicId(ApiClient.instance.buildRequestBody(params))
}
