/*
 * Requests one page of lottery records through the shared request helper and passes the result to
 * the record screen, or tells that screen the load failed. The view is read again in each
 * callback, so a screen that has detached receives nothing.
 */
package app.client.core.module.lottery.presenter

import app.client.core.module.lottery.api.LotteryApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.common.base.net.request
import com.sellelin.destiny.module.lottery.activity.LotteryRecordActivity

class LotteryRecordPresenter : ApiPresenter<LotteryRecordActivity>() {

    private val activityInstance: LotteryRecordActivity?
        get() = view

    /**
     * The getter runs on every access, so each request builds its service from ApiClient again.
     */
    private val api: LotteryApi
        get() = ApiClient.createService(LotteryApi::class.java)

    fun getRecordList(pageNum: Int, isRefresh: Boolean = false) {
        val params = HashMap<String, kotlin.Any>()
        params["pageNum"] = pageNum
        request(
            { api.getRecordList(ApiClient.buildRequestBody(params)) },
            { bean ->
                if (bean != null) {
                    // The same isRefresh flag given to request goes to the screen along with the
                    // bean, and a null bean is dropped without notice.
                    activityInstance?.showRecords(bean, isRefresh)
                }
            },
            error = object : ApiErrorHandler() {
                // The base handler's toast runs first, then the screen is told the load failed so
                // it can leave its loading state.
                override fun showErrorToast(code: Int, msg: String?, data: kotlin.Any?) {
                    super.showErrorToast(code, msg, data)
                    activityInstance?.getDataError()
                }
            },
            isRefresh = isRefresh
        )
    }
}
