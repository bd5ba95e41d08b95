/*
 * Suspends while ChatApi's cancelVideoDating call runs with a request body built from params, and
 * returns its BaseResponseBean without checking it.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.chat.api.ChatApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun cancelDatingCoroutine(params: HashMap<String, Any>): BaseResponseBean<Any> {
    return ApiClient.instance.getService(
        ChatApi::class.java
    ).cancelVideoDating(ApiClient.instance.buildRequestBody(params))
}
