/*
 * Fetches the signed-in user's profile and the task-center data for TaskCenterActivity, and hands
 * each non-null result to the view. Both methods check connectivity first and return early with a
 * toast, so no request is made offline. Only the task load reports failure to the view, both when
 * offline and from its inline error handler.
 */
package app.taskcenter.presenter

import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.taskcenter.api.TaskCenterApi
import app.userhome.api.UserApi
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.taskCenter.activity.TaskCenterActivity
import com.sellelin.destiny.module.taskCenter.bean.TaskInfoBean
import com.sellelin.destiny.module.userhome.bean.UserInfoBean
import lib.net.request
import java.util.HashMap

class TaskCenterPresenter : ApiPresenter<TaskCenterActivity>() {

    /**
     * 获取用户信息
     */
    fun loadUserInfo() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(view?.getString(R.string.str_tips_not_net))
            return
        }
        val params = HashMap<String, Any>()
        // The profile requested is the current user's own, with the id taken from UserRepository.
        params["targetUserID"] = UserRepository.instance.getUserId()
        request({
            val apiClient = ApiClient.instance
            apiClient.createService(UserApi::class.java)
                .homepage(apiClient.buildRequestBody(params))
        }, {
            // A null result is dropped, so the view gets no call at all in that case.
            it?.let {
                view?.saveUserInfo(it)
            }
        }, TaskCenterErrorCallback(), showLoading = false)
    }

    /**
     * 获取任务中心的数据
     */
    fun loadTaskData() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(view?.getString(R.string.str_tips_not_net))
            view?.onLoadMoreFailed()
            return
        }
        request({
            ApiClient.instance.createService(TaskCenterApi::class.java)
                .getTaskData()
        }, {
            it?.let {
                view?.showTaskInfo(it)
            }
        }, object : ApiErrorHandler() {
            override fun showErrorToast(errorCode: Int, message: String, extra: Any?) {
                super.showErrorToast(errorCode, message, extra)
                // This runs after the base toast, so server errors reach onLoadMoreFailed just as
                // the offline case does.
                view?.onLoadMoreFailed()
            }
        }, showLoading = true)
    }

}
