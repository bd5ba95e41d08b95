/*
 * Suspending call that wraps the given params into a request body and sends it through
 * UserApi.modifyUserInfo.
 */
package com.sellelin.destiny.module.userhome.activity

import app.userhome.api.UserApi
import app.net.ApiClient

class CompleteEditInfoCall(private val params: HashMap<String, Any>) {
    suspend operator fun invoke() =
        ApiClient.instance.createService(UserApi::class.java)
            .modifyUserInfo(ApiClient.instance.buildRequestBody(params))
}
