/*
 * Suspending call that fetches the personalized label list from UserApi with no parameters.
 */
package com.sellelin.destiny.module.userhome.activity

import app.userhome.api.UserApi
import app.net.ApiClient

class GetCategoryCall {
    suspend operator fun invoke() =
        ApiClient.instance.createService(UserApi::class.java)
            .personalizedLabelList()
}
