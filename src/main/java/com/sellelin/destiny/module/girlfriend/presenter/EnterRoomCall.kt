/*
 * Suspendable request that sends the given parameters to the room-entry endpoint of the room API
 * and returns the server's wrapped entry result.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean

internal class EnterRoomCall(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<EnterGirlFriendBean> {
    override suspend fun invoke(): BaseResponseBean<EnterGirlFriendBean> {
        val service = ApiClient.instance.createService(GirlFriendApi::class.java)
        // The body is built when invoked, not when constructed, so the map's contents at call time
        // are what get encoded.
        val requestBody = ApiClient.instance.buildRequestBody(params)
        return service.enterFriendRoom(requestBody)
    }
}
