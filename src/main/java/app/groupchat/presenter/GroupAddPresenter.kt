/*
 * Runs the group join page's two network calls, fetching a group's details and posting a join, and
 * reports each outcome to the attached GroupAddActivity. Each method checks connectivity first,
 * builds a map body, hands a service call to request, and reaches the activity through
 * getActivity(). That value may be null, so every activity callback is guarded with ?.
 */
package app.groupchat.presenter

import app.groupchat.api.SisterGroupApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import base.net.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.groupChat.activity.GroupAddActivity

/**
 * 加群页的网络请求：群信息、加群。
 */
class GroupAddPresenter : ApiPresenter<GroupAddActivity>() {

    /** 拉取群信息 */
    fun getGroupInfo(roomID: String) {
        // When offline, the method shows a short toast and returns without a request, so the
        // activity gets neither showGroupInfo nor onGroupError.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_tips_not_net))
            return
        }
        val param = HashMap<String, Any>()
        // The room ID goes under the sistersGroupID key, not the groupID key that the join request
        // uses.
        param["sistersGroupID"] = roomID
        request(
            block = { ApiClient.instance.createService(SisterGroupApi::class.java).detailInformation(ApiClient.instance.buildRequestBody(param)) },
            success = {
                it?.let { getActivity()?.showGroupInfo(it) }
            },
            errorHandler = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, throwable: Any?) {
                    // The base handler runs first, then onGroupError lets the page react to the
                    // failed lookup.
                    super.showErrorToast(code, msg, throwable)
                    getActivity()?.onGroupError()
                }
            }
        )
    }

    /** 加入群 */
    fun addSisterGroup(groupID: String, type: Int) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_tips_not_net))
            return
        }
        val param = HashMap<String, Any>()
        param["groupID"] = groupID
        // The same type value is echoed back to onJoinResult on success, so the activity knows
        // which kind of join completed.
        param["type"] = type
        request(
            block = { ApiClient.instance.createService(SisterGroupApi::class.java).joinGroup(ApiClient.instance.buildRequestBody(param)) },
            success = {
                getActivity()?.onJoinResult(type)
            },
            errorHandler = object: ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, throwable: Any?) {
                    super.showErrorToast(code, msg, throwable)
                    // 加群失败：通知 Activity
                    getActivity()?.resetPending()
                }
            },
        )
    }
}
