/*
 * Suspending call that builds a request body from the parameters and sends it to
 * GirlFriendApi.updatePosition, returning the resulting RoomSeatModifyBean wrapped in a base
 * response.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.RoomSeatModifyBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun updatePosition(
    params: HashMap<String, Any>
): BaseResponseBean<RoomSeatModifyBean> {
    return ApiClient.instance.createService(GirlFriendApi::class.java)
        .updatePosition(
            ApiClient.instance.buildRequestBody(params)
        )
}
