/*
 * Presenter for the task screen. Each public method first checks connectivity; when offline it
 * shows the no-network toast and returns without sending anything. Otherwise it builds a TaskApi
 * service from the ApiClient singleton and passes a request lambda plus callbacks to the request
 * extension. Results reach the attached TaskFragment through the nullable getView(), so a callback
 * does nothing when no view is attached. No state is kept between calls.
 */
package app.task.presenter

import android.widget.TextView
import app.base.ext.request
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.task.api.TaskApi
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.task.activity.TaskFragment
import com.sellelin.destiny.module.task.bean.TaskInfoBean
import com.sellelin.destiny.module.task.bean.TaskListBean
import com.sellelin.destiny.module.task.bean.TaskReward

/**
 * 任务 Presenter
 */
class PTask : ApiPresenter<TaskFragment>() {

    /**
     * Loads the task list without a loading indicator; a null response is dropped instead of being
     * passed to the view.
     */
    fun getTaskInfo() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net))
            return
        }
        request(
            api = { ApiClient.instance.createService(TaskApi::class.java).getTaskListDetail(ApiClient.instance.buildRequestBody()) },
            onSuccess = { resp: TaskListBean? ->
                resp?.let { getView()?.onTaskDataLoaded(it) }
            },
            onError = object : ApiErrorHandler() {
                // Only calls the base handler, so error toasts behave as ApiErrorHandler defines.
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    super.showErrorToast(code, msg, data)
                }
            },
            showLoading = false
        )
    }

    fun getTaskPrice(taskType: Int, view: TextView) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net))
            return
        }
        // The task type goes into the request body under the key "taskType".
        val params = hashMapOf<String, Any>("taskType" to taskType)
        // Calls the getTaskReward endpoint; on success shows the response tip as a long toast,
        // where a null response gives a null tip, then asks the view to refresh.
        request(
            api = { ApiClient.instance.createService(TaskApi::class.java).getTaskReward(ApiClient.instance.buildRequestBody(params)) },
            onSuccess = { resp: TaskReward? ->
                ToastUtils.showLong(resp?.tip)
                getView()?.onRefresh()
            },
            onError = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    super.showErrorToast(code, msg, data)
                }
            }
        )
    }

    /**
     * Calls getTaskIncomeDetail; only a non-null result reaches showIncomeInfo.
     */
    fun getTaskReward() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net))
            return
        }
        request(
            api = { ApiClient.instance.createService(TaskApi::class.java).getTaskIncomeDetail(ApiClient.instance.buildRequestBody()) },
            onSuccess = { resp: TaskInfoBean? ->
                resp?.let { getView()?.showIncomeInfo(it) }
            },
            onError = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    super.showErrorToast(code, msg, data)
                }
            },
            showLoading = false
        )
    }

    fun femaleAskMatch(taskType: Int, onSuccess: () -> Unit) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net))
            return
        }
        // The key here is "type", not "taskType" as in getTaskPrice.
        val params = hashMapOf<String, Any>("type" to taskType)
        // The response body is ignored; success just runs the caller's callback, and toastError =
        // false is passed to request, unlike the other calls here.
        request(
            api = { ApiClient.instance.createService(TaskApi::class.java).askMatch(ApiClient.instance.buildRequestBody(params)) },
            onSuccess = { onSuccess() },
            onError = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    super.showErrorToast(code, msg, data)
                }
            },
            toastError = false
        )
    }
}
