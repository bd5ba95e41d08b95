/*
 * Loads one page of the friend list for ChooseFriendActivity through a coroutine request. The page
 * number goes into a request body for getCollageTableList. Success passes the bean to showFriends,
 * and failure goes to getDataError. Because getView() is null-safe, replies are dropped when no
 * view is attached.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.coroutine.request
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import com.sellelin.destiny.module.girlfriend.ChooseFriendActivity
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean

class ChooseFriendPresenter : ApiPresenter<ChooseFriendActivity>() {

    /**
     * isRefresh goes to both the request and showFriends, so the view knows whether this page came
     * from a refresh.
     */
    fun getListData(pageNum: Int, isRefresh: Boolean) {
        val params = HashMap<String, Any>()
        params["pageNum"] = pageNum
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java)
                .getCollageTableList(ApiClient.instance.buildRequestBody(params))
        }, { data: ChooseFriendBean ->
            getView()?.showFriends(data, isRefresh)
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String, body: Any?) {
                // Calling super first keeps the default error toast, and getDataError then tells
                // the view that this page failed.
                super.showErrorToast(code, msg, body)
                getView()?.getDataError()
            }
        }, isRefresh = isRefresh)
    }
}
