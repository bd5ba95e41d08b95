/*
 * Loads one page of the collage table list from GirlFriendApi with no loading indicator, and hands
 * the result to the attached QuickTableFragment along with the unchanged isRefresh flag.
 */
package com.sellelin.destiny.module.dance.fragment

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.util.http.ext.request
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi

class PQuickTable : ApiPresenter<QuickTableFragment>() {

    fun getListData(pageNum: Int, isRefresh: Boolean) {
        val params = hashMapOf<String, Any>()
        params["pageNum"] = pageNum
        request({
            ApiClient.instance.createService(GirlFriendApi::class.java).getCollageTableList(
                ApiClient.instance.buildRequestBody(params)
            )
        },
            { view?.showFriends(it, isRefresh) },
            object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String, data: Any?) {
                    // The base toast handling runs first, and then the view is told the load
                    // failed; the safe call skips this when no view is attached.
                    super.showErrorToast(code, msg, data)
                    view?.getDataError()
                }
            },
            showLoading = false)
    }
}
