/*
 * Suspending call that builds a request body from the parameters and sends it to
 * GirlFriendApi.setPrivateOrPublic, returning the resulting RoomPrivateBO wrapped in a base
 * response.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.RoomPrivateBO
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun setPrivate(
    params: HashMap<String, Any>
): BaseResponseBean<RoomPrivateBO> {
    return ApiClient.instance.createService(GirlFriendApi::class.java)
        .setPrivateOrPublic(
            ApiClient.instance.buildRequestBody(params)
        )
}
