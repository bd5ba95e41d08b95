package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import com.sellelin.destiny.module.girlfriend.bean.FriendCloseRoomBean

/**
 * Closes the friend room (friend-room/close-room); the reply lists the users who sat at the table.
 */
internal class CloseRoomCoroutine(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<FriendCloseRoomBean> {
    override suspend fun invoke(): BaseResponseBean<FriendCloseRoomBean> {
        val service = ApiClient.instance.createService(GirlFriendApi::class.java)
        val requestBody = ApiClient.instance.buildRequestBody(params)
        return service.closeRoom(requestBody)
    }
}
