/*
 * Suspendable request that sends the given parameters to the follow service's addFollowUser
 * endpoint and returns the wrapped follow-status result.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import app.userhome.api.FollowApi
import com.sellelin.destiny.module.userhome.bean.FansFollowStatusBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean

internal class FollowOrUnfollowCall(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<FansFollowStatusBean> {
    override suspend fun invoke(): BaseResponseBean<FansFollowStatusBean> {
        val service = ApiClient.instance.createService(FollowApi::class.java)
        // Encoding happens at invocation, so the map's contents at that moment, not at
        // construction, form the request body.
        val requestBody = ApiClient.instance.buildRequestBody(params)
        return service.addFollowUser(requestBody)
    }
}
