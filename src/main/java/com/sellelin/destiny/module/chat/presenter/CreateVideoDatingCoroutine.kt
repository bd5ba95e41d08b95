/*
 * Suspends while ChatApi's createVideoDating call runs with a request body built from params,
 * returning the room info wrapped in BaseResponseBean; errors propagate to the caller.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun createVideoDatingCoroutine(params: HashMap<String, Any>): BaseResponseBean<RoomInfoBO> {
    return ApiClient.instance.getService(
        ChatApi::class.java
    ).createVideoDating(ApiClient.instance.buildRequestBody(params))
}
