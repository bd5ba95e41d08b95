/*
 * Posts the given params to the kick endpoint and returns the wrapped reply about the user; as a
 * suspend function with no arguments, it runs inside a caller's coroutine.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import com.sellelin.destiny.module.girlfriend.bean.RoomUserInfoBean

/**
 * Takes a member off the mic or out of the room (friend-room/kick-user).
 */
internal class KickUserRequest(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<RoomUserInfoBean> {
    override suspend fun invoke(): BaseResponseBean<RoomUserInfoBean> {
        val service = ApiClient.instance.createService(GirlFriendApi::class.java)
        // A new service and body are built on each call.
        val requestBody = ApiClient.instance.buildRequestBody(params)
        return service.kickRoomUser(requestBody)
    }
}
