/*
 * Requests one page of records through ChargeRecordService and reports the result to the view: a
 * non-null bean goes to onRecordsLoaded, while a null bean or an API error both end in
 * onLoadMoreFail.
 */
package com.sellelin.destiny.module.mine.presenter

import com.sellelin.destiny.module.mine.activity.ChargeRecordActivity
import com.sellelin.destiny.module.mine.bean.ChargeRecordBean
import com.sellelin.destiny.module.mine.net.ChargeRecordService
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import lib.ktx.base.presenter.request

/**
 * 充值记录
 */
class ChargeRecordPresenter : ApiPresenter<ChargeRecordActivity>() {

    /**
     * The getter calls ApiClient.createService on every access; nothing is stored in the
     * presenter.
     */
    private val service: ChargeRecordService
        get() = ApiClient.createService(ChargeRecordService::class.java)

    fun getPayConsumeRecordList(page: Int, requestType: Int?) {
        val map = HashMap<String, Any?>()
        map["page"] = page
        // A null requestType is sent as 0, so the body always carries a type field.
        map["type"] = requestType ?: 0
        request(
            { service.getRecordList(ApiClient.buildRequestBody(map)) }, { bean: ChargeRecordBean? ->
                if (bean == null) {
                    // A null bean takes the same path as an error, so the view gets onLoadMoreFail
                    // either way.
                    view?.onLoadMoreFail()
                } else {
                    view?.onRecordsLoaded(bean)
                }
            },
            object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String, data: Any?) {
                    super.showErrorToast(code, msg, data)
                    // The default error toast runs first, and then the view is told the page
                    // failed.
                    view?.onLoadMoreFail()
                }
            },
            showLoading = false
        )
    }
}
