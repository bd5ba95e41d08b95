/*
 * Suspends while ChatApi's checkMessage call runs with a request body built from params; the
 * wrapped result is returned unchecked and exceptions reach the caller.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.CheckMessageReturnBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean

/** 请求消息校验。 */
suspend fun requestCheckMessageCoroutine(params: HashMap<String, Any>): BaseResponseBean<CheckMessageReturnBean> {
    return ApiClient.instance.getService(
        ChatApi::class.java
    ).checkMessage(ApiClient.instance.buildRequestBody(params))
}
