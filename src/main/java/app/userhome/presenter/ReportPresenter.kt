/*
 * Loads the list of report reasons and submits a report for ReportActivity, each through the
 * shared request helper with its loading indicator off. Both methods first check connectivity;
 * when offline they show a toast and return, so no request is sent. Results go back through
 * mMvpView: setReasons receives the reason list and onReportSuccess is called after a submit. Each
 * call gets its own error handler, and both handlers keep ApiErrorHandler's toast unchanged.
 */
package app.userhome.presenter

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.userhome.api.UserApi
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.module.userhome.activity.ReportActivity
import lib.net.request

class ReportPresenter : ApiPresenter<ReportActivity>() {

    /**
     * 请求举报理由列表
     */
    fun loadReportReasons() {
        // When NetworkUtils.isConnected() is false, the not-net string is shown and no request is made. The
        // text comes through mMvpView, so a null view passes null to G.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(mMvpView?.getString(com.sellelin.destiny.R.string.str_tips_not_net))
            return
        }
        // The reasons request sends the default request body with no extra fields.
        request(
            apiCall = {
                val service = ApiClient.instance.createService(UserApi::class.java)
                val params = ApiClient.instance.buildRequestBody()
                service.reportReason(params)
            },
            successBlock = { result ->
                result?.let {
                    // A null result is skipped, so the view keeps the reasons it already had.
                    mMvpView?.setReasons(it)
                }
            },
            errorHandler = ReportReasonErrorHandler(),
            showLoading = false
        )
    }

    /**
     * 提交举报
     * @param type 举报类型
     * @param relationId 关联ID
     * @param reportId 举报理由的ID
     * @param reportReason 举报理由描述
     * @param imageIDList 举报图片ID列表
     * @param reportDetail 举报详情
     */
    fun submitReport(
        type: Int, relationId: Int, reportId: Int,
        reportReason: String, imageIDList: String, reportDetail: String
    ) {
        // This is the same offline guard as in loadReportReasons, and it returns before any
        // parameters are built.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(mMvpView?.getString(com.sellelin.destiny.R.string.str_tips_not_net))
            return
        }
        // These keys are the names the server receives: relationId goes out as "relationID" and
        // reportId as "reportID". imageIDList is sent as a single string, not as a list.
        val params = HashMap<String, Any>()
        params["type"] = type
        params["relationID"] = relationId
        params["reportID"] = reportId
        params["reportReason"] = reportReason
        params["imageIDList"] = imageIDList
        params["reportDetail"] = reportDetail

        // On success the response body is ignored and only the view is notified.
        request(
            apiCall = {
                val service = ApiClient.instance.createService(UserApi::class.java)
                service.report(ApiClient.instance.buildRequestBody(params))
            },
            successBlock = {
                mMvpView?.onReportSuccess()
            },
            errorHandler = ReportSubmitErrorHandler(),
            showLoading = false
        )
    }

    class ReportReasonErrorHandler : ApiErrorHandler() {
        override fun showErrorToast(code: Int, msg: String?, data: Any?) {
            // Calling super keeps the base error toast, so failures look the same as with a plain
            // ApiErrorHandler.
            super.showErrorToast(code, msg, data)
        }
    }

    class ReportSubmitErrorHandler : ApiErrorHandler() {
        override fun showErrorToast(code: Int, msg: String?, data: Any?) {
            super.showErrorToast(code, msg, data)
        }
    }
}
