/*
 * Suspendable request that posts the given parameters to the send-wine list endpoint and returns
 * the wrapped list result.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.SendWineBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean

internal class SendWineListCall(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<SendWineBean> {
    override suspend fun invoke(): BaseResponseBean<SendWineBean> {
        val service = ApiClient.instance.createService(GirlFriendApi::class.java)
        // The request body is built when invoked, not at construction, so later edits to the map
        // before the call are reflected in it.
        val requestBody = ApiClient.instance.buildRequestBody(params)
        return service.getSendWineList(requestBody)
    }
}
