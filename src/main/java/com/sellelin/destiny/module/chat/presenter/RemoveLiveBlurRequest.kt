/*
 * Wraps the ChatApi openMystery call as a suspend invokable object that sends the stored params as
 * its request body.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.chat.api.ChatApi
import java.util.HashMap

class RemoveLiveBlurRequest(private val params: HashMap<String, Any>) {

    suspend operator fun invoke() = ApiClient.createService(ChatApi::class.java)
        .openMystery(ApiClient.buildRequestBody(params))
}
