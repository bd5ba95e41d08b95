/*
 * Suspend function object that posts the params as a request body to the dating heartbeat
 * endpoint; the response content is typed as Any and is not inspected here.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.chat.api.ChatApi
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import java.util.HashMap

internal class HeartbeatCall(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<Any> {
    override suspend operator fun invoke(): BaseResponseBean<Any> {
        val client = ApiClient.getInstance()
        return client.createService(ChatApi::class.java).datingHeartbeat(client.buildRequestBody(params))
    }
}
