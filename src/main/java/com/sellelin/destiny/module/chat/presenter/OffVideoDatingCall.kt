/*
 * Suspend function object that posts the params as a request body to the close-video-dating
 * endpoint and returns the wrapped result of closing the session.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.OffVideoDatingBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import java.util.HashMap

internal class OffVideoDatingCall(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<OffVideoDatingBean> {
    override suspend operator fun invoke(): BaseResponseBean<OffVideoDatingBean> {
        val client = ApiClient.getInstance()
        return client.createService(ChatApi::class.java)
            .closeVideoDating(client.buildRequestBody(params))
    }
}
