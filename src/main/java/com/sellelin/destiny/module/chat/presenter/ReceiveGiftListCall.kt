/*
 * Suspend function object that posts the params as a request body to the received-gift-list
 * endpoint and returns the wrapped gift list.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.ReceiveGiftListBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import java.util.HashMap

internal class ReceiveGiftListCall(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<ReceiveGiftListBean> {
    override suspend operator fun invoke(): BaseResponseBean<ReceiveGiftListBean> {
        val client = ApiClient.getInstance()
        return client.createService(ChatApi::class.java)
            .getReceivedGiftListV2(client.buildRequestBody(params))
    }
}
