/*
 * Suspendable request that posts the given parameters to the rename endpoint and returns the
 * wrapped rename result.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.ModifyNameBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean

internal class ModifyRoomNameCall(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<ModifyNameBean> {
    override suspend fun invoke(): BaseResponseBean<ModifyNameBean> {
        val service = ApiClient.instance.createService(GirlFriendApi::class.java)
        // The map is encoded only when the call runs, so entries added before invocation are
        // included in the request.
        val requestBody = ApiClient.instance.buildRequestBody(params)
        return service.modifyName(requestBody)
    }
}
