/*
 * Suspending call that builds a request body from params and posts it to openMusic, returning the
 * MusicOpenBean response to the caller without inspecting it.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.MusicOpenBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun openMusicRequest(params: Map<String, Any?>): BaseResponseBean<MusicOpenBean> {
    val api = ApiClient.instance.createService(GirlFriendApi::class.java)
    return api.openMusic(ApiClient.instance.buildRequestBody(params))
}
