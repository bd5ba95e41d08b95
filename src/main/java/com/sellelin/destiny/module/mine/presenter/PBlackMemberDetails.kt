/*
 * Fetches black-member info with a request body built without parameters and shows it on the
 * details activity. A null response is dropped without updating the view.
 */
package com.sellelin.destiny.module.mine.presenter

import app.net.ApiClient
import app.net.ApiPresenter
import com.sellelin.destiny.module.mine.activity.BlackMemberDetailsActivity
import com.sellelin.destiny.module.mine.bean.BlackMemberUserBean
import com.sellelin.destiny.module.mine.net.BlackMemberApi
import common.ext.request

class PBlackMemberDetails : ApiPresenter<BlackMemberDetailsActivity>(){

    private fun createService(): BlackMemberApi {
        return ApiClient.instance.createService(BlackMemberApi::class.java)
    }

    /**
     * No loading or error flags are passed, so the request helper's defaults apply.
     */
    fun getPayUserInfo() {
        request(
            api = { createService().getBlackMemberInfo(ApiClient.instance.buildRequestBody()) },
            onSuccess = {
                if (it == null){
                    return@request
                }
                view?.showUserInfo(it)
            }
        )
    }

}
