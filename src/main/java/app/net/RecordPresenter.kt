/*
 * Loads one page of records for a BaseRecordActivity view through ApiPresenter's request helper.
 * The service type comes from the view's getRecordClass and is cast to RecordListService. Results
 * go to showRecords with the refresh flag. Errors show the usual toast and then call getDataError.
 */
package app.net

import com.sellelin.destiny.base.BaseRecordActivity
import com.sellelin.destiny.base.RecordListService

/**
 * Presenter for record/list pages.
 */
open class RecordPresenter<T : Any> : ApiPresenter<BaseRecordActivity<T>>() {

    /**
     * Load record data.
     *
     * @param pageNum     page number to request
     * @param isRefresh   whether this load refreshes the list
     * @param extraParams optional extra request params
     */
    open fun loadRecords(
        pageNum: Int,
        isRefresh: Boolean = false,
        extraParams: HashMap<String, Any?>? = null
    ) {
        // The page number is sent under both pageNum and page; extraParams are merged afterwards,
        // so their keys override either one.
        val params = hashMapOf<String, Any?>()
        params["pageNum"] = pageNum
        params["page"] = pageNum
        extraParams?.let { params.putAll(it) }

        // With no attached view nothing is requested; the success and error lambdas read view
        // again with safe calls.
        view ?: return

        // callToast follows isRefresh, so only refresh loads pass true.
        request(
            call = {
                val service = ApiClient.instance.createService(
                    view!!.getRecordClass()
                ) as RecordListService
                val body = ApiClient.instance.buildRequestBody(params)
                service.getRecordList(body)
            },
            onSuccess = { result ->
                view?.showRecords(result, isRefresh)
            },
            errorHandler = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    super.showErrorToast(code, msg, data)
                    view?.getDataError()
                }
            },
            callToast = isRefresh
        )
    }
}
