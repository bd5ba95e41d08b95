/*
 * Requests one page of the recommend list from DanceRoomApi with no loading indicator and reports
 * it to the attached WineTableFragment, pairing data that loaded with the page number that was
 * asked for.
 */
package com.sellelin.destiny.module.dance.fragment

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.util.http.ext.request
import com.sellelin.destiny.module.dance.api.DanceRoomApi

class PWineTable : ApiPresenter<WineTableFragment>() {

    fun requestData(page: Int) {
        val params = hashMapOf<String, Any>()
        params["pageNum"] = page

        request(
            {
                ApiClient.instance.createService(DanceRoomApi::class.java).fetchRecommendList(
                    ApiClient.instance.buildRequestBody(params)
                )
            },
            {
                when {
                    // A null result counts as a failure, so this branch and the error handler both
                    // end in onLoadFailed.
                    it != null -> view?.onDataLoaded(page, it)
                    else -> view?.onLoadFailed()
                }
            },
            object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String, data: Any?) {
                    super.showErrorToast(code, msg, data)
                    view?.onLoadFailed()
                }
            },
            showLoading = false
        )
    }

}
