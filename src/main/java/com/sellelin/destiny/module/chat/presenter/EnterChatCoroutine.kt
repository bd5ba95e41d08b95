/*
 * Suspends while ChatApi's enterChat call runs with a request body built from params, returning
 * the EnterChatBean wrapped in BaseResponseBean; nothing is caught here.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.EnterChatBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun enterChatCoroutine(params: HashMap<String, Any>): BaseResponseBean<EnterChatBean> {
    return ApiClient.instance.getService(
        ChatApi::class.java
    ).enterChat(ApiClient.instance.buildRequestBody(params))
}
