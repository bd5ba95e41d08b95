package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import com.sellelin.destiny.module.girlfriend.bean.ApplyBean

/**
 * Applies to go on mic as a guest of the given type (friend-room/apply-online); the reply is the apply record.
 */
internal class MaleApplyCoroutine(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<ApplyBean> {
    override suspend fun invoke(): BaseResponseBean<ApplyBean> {
        val service = ApiClient.instance.createService(GirlFriendApi::class.java)
        val requestBody = ApiClient.instance.buildRequestBody(params)
        return service.applyOnline(requestBody)
    }
}
