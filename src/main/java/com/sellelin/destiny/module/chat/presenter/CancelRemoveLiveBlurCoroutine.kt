/*
 * Suspends while ChatApi's cancelMystery call runs with a request body built from params; the
 * BaseResponseBean is returned unchecked and exceptions are not caught here.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.chat.api.ChatApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun cancelRemoveLiveBlurCoroutine(params: HashMap<String, Any>): BaseResponseBean<Any> {
    return ApiClient.instance.getService(
        ChatApi::class.java
    ).cancelMystery(ApiClient.instance.buildRequestBody(params))
}
