/*
 * Suspendable request that posts the given parameters to the next-song endpoint, returning a
 * response with untyped data.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean

internal class NextSongCall(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<Any> {
    override suspend fun invoke(): BaseResponseBean<Any> {
        val service = ApiClient.instance.createService(GirlFriendApi::class.java)
        // Encoding is deferred to invocation, so the map's contents at call time make up the
        // request body.
        val requestBody = ApiClient.instance.buildRequestBody(params)
        return service.nextKtvSong(requestBody)
    }
}
