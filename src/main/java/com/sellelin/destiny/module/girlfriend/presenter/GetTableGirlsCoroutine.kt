/*
 * Posts the given params to the collage table list endpoint and returns the wrapped page of
 * tables; as a suspend function with no arguments, a caller runs it inside a coroutine.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean

/**
 * The tables (collages) whose girls can be invited, a page at a time (friend-room/collage-table-list).
 */
internal class GetTableGirlsCoroutine(private val params: Map<String, Any>) : suspend () -> BaseResponseBean<ChooseFriendBean> {
    override suspend fun invoke(): BaseResponseBean<ChooseFriendBean> {
        val service = ApiClient.instance.createService(GirlFriendApi::class.java)
        // The params map becomes the request body.
        val requestBody = ApiClient.instance.buildRequestBody(params)
        return service.getCollageTableList(requestBody)
    }
}
