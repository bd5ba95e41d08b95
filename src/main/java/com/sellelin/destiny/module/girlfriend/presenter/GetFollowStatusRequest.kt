/*
 * Suspending call that turns the given parameters into a request body through the shared ApiClient
 * and passes it to FollowApi.getFollowStatus, returning the FollowStatusBean wrapped in a base
 * response.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import app.friend.api.FriendApi as FollowApi
import com.sellelin.destiny.module.room.bean.FollowStatusBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun getFollowStatus(
    params: HashMap<String, Any>
): BaseResponseBean<FollowStatusBean> {
    return ApiClient.instance.createService(FollowApi::class.java)
        .getFollowStatus(
            ApiClient.instance.buildRequestBody(params)
        )
}
