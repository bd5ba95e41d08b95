/*
 * Suspend function object that posts the params as a request body to the send-gift endpoint; its
 * result type is the one the gift success consumer shows on the chat view.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.SuperLikeReturn
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import java.util.HashMap

internal class SendGiftNewCall(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<SuperLikeReturn> {
    override suspend operator fun invoke(): BaseResponseBean<SuperLikeReturn> {
        val client = ApiClient.getInstance()
        return client.createService(ChatApi::class.java)
            .sendGiftV2(client.buildRequestBody(params))
    }
}
