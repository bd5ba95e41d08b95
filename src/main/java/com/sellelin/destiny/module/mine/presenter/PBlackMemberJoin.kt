/*
 * Presenter for the join-success activity. One call reloads black-member info, and the other
 * submits an order ID to buyBlackMember. Each call sends a non-null result to its own view method
 * and skips the view when the response is null. Every call gets a fresh BlackMemberApi service
 * from createService.
 */
package com.sellelin.destiny.module.mine.presenter

import app.net.ApiClient
import app.net.ApiPresenter
import com.sellelin.destiny.module.mine.activity.BlackMemberJoinSuccessActivity
import com.sellelin.destiny.module.mine.bean.BlackMemberUserBean
import com.sellelin.destiny.module.mine.bean.JoinBlackMemberSuccessBean
import com.sellelin.destiny.module.mine.net.BlackMemberApi
import common.ext.request

class PBlackMemberJoin : ApiPresenter<BlackMemberJoinSuccessActivity>(){

    private fun createService(): BlackMemberApi {
        return ApiClient.instance.createService(BlackMemberApi::class.java)
    }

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


    /**
     * The order ID is the only field in the body. It is sent as given, with no check here for
     * empty or unknown values.
     */
    fun joinBlackMember(orderID: String) {
        val map = HashMap<String, Any>().apply {
            put("orderID", orderID)
        }
        request(
            api = { createService().buyBlackMember(ApiClient.instance.buildRequestBody(map)) },
            onSuccess = {
                if (it == null){
                    return@request
                }
                view?.showSuccessInfo(it)
            }
        )
    }

}
