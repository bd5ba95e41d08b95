package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import com.sellelin.destiny.module.chat.bean.SuperLikeReturn

/**
 * Sends a gift to a member of the room (friend-room/send-gift); the reply carries the sender's new balance.
 */
internal class SendGiftCoroutine(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<SuperLikeReturn> {
    override suspend fun invoke(): BaseResponseBean<SuperLikeReturn> {
        val service = ApiClient.instance.createService(GirlFriendApi::class.java)
        val requestBody = ApiClient.instance.buildRequestBody(params)
        return service.sendGift(requestBody)
    }
}
