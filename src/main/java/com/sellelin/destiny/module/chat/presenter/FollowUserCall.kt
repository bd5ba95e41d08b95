/*
 * Suspend function object that, when invoked, builds a request body from the caller's params map
 * and posts it to the follow-user endpoint, returning the wrapped follow status.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiClient
import app.userhome.api.FollowApi
import com.sellelin.destiny.module.userhome.bean.FansFollowStatusBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import java.util.HashMap

internal class FollowUserCall(private val params: HashMap<String, Any>) : suspend () -> BaseResponseBean<FansFollowStatusBean> {
    override suspend operator fun invoke(): BaseResponseBean<FansFollowStatusBean> {
        val client = ApiClient.getInstance()
        return client.createService(FollowApi::class.java)
            .addFollowUser(client.buildRequestBody(params))
    }
}
