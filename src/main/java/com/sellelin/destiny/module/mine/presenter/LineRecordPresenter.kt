/*
 * Requests one page of wallet line records by page number and passes a non-null result to
 * LineRecordActivity along with the refresh flag. Errors show the default toast and then call
 * getDataError.
 */
package com.sellelin.destiny.module.mine.presenter

import com.sellelin.destiny.module.mine.activity.LineRecordActivity
import com.sellelin.destiny.module.mine.bean.LineRecordBean
import com.sellelin.destiny.module.mine.net.WalletApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import core.ktx.net.coroutine.request

class LineRecordPresenter : ApiPresenter<LineRecordActivity>() {

    private fun getNetApi() = ApiClient.instance.createService(WalletApi::class.java)

    fun getRecordList(pageNum: Int, isRefresh: Boolean? = false) {
        val params = HashMap<String, Any>()
        params["pageNum"] = pageNum
        request(
            call = {
                getNetApi().getRecordList(ApiClient.instance.buildRequestBody(params))
            },
            success = { it: LineRecordBean? ->
                if (it != null) {
                    // A null response is ignored silently and the view is not told anything.
                    view?.showRecords(it, isRefresh)
                }
            },
            error = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, message: String?, payload: Any?) {
                    super.showErrorToast(code, message, payload)
                    view?.getDataError()
                }
            },
            showLoading = isRefresh == true
        )
    }
}
