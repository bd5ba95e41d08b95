package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean

/**
 * Turns the room's background music off (music/close); the reply body is not read.
 */
internal class CloseMusicCoroutine(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<Any> {
    override suspend fun invoke(): BaseResponseBean<Any> {
        val service = ApiClient.instance.createService(GirlFriendApi::class.java)
        val requestBody = ApiClient.instance.buildRequestBody(params)
        return service.closeMusic(requestBody)
    }
}
