package com.sellelin.destiny.module.chat.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.chat.api.ChatApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean

/**
 * Reports the state of a remove-blur (mystery) request, e.g. that it timed out unanswered.
 */
suspend fun reportMysteryCoroutine(params: HashMap<String, Any>): BaseResponseBean<Any> {
    return ApiClient.instance.getService(
        ChatApi::class.java
    ).mysteryMessage(ApiClient.instance.buildRequestBody(params))
}
