/*
 * Loads a group's girlfriend list and a paged member list for GroupMemberListActivity, and removes
 * a member from the group. Each call builds a params map, turns it into a request body with
 * ApiClient and calls a SisterGroupApi method inside request, then passes the result to the view.
 * pageNum is shared between getMemberList calls: it holds the last page that loaded, so a
 * load-more asks for the page after it. Both list loads show the default error toast and then call
 * getDataError on the view, while kickGroup passes no error handler.
 */
package app.groupchat.presenter

import app.groupchat.api.SisterGroupApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import base.net.ext.request
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.module.groupChat.activity.GroupMemberListActivity
import com.sellelin.destiny.module.groupChat.bean.GroupGirlfriendBean
import com.sellelin.destiny.module.groupChat.bean.GroupMemberBean

class GroupMemberPresenter : ApiPresenter<GroupMemberListActivity>() {
    /**
     * Last page that loaded. It is set only in the success callback, so a failed load-more asks
     * for the same next page again.
     */
    private var pageNum = 1

    fun getGirlfriendList(
        groupID: String,
    ) {
        val params = HashMap<String, Any>()
        params["groupID"] = groupID
        val errorCallback = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, obj: Any?) {
                super.showErrorToast(code, msg, obj)
                getView()?.getDataError()
            }
        }
        request({
            val apiClient = ApiClient
            val service = apiClient.createService(SisterGroupApi::class.java)
            val buildRequestBody = apiClient.buildRequestBody(params)
            service.friendList(buildRequestBody)
        }, { bean: GroupGirlfriendBean? -> getView()?.showMembers(bean?.friendList) }, errorCallback, isShowLoading = false)
    }

    fun getMemberList(
        groupID: String,
        isRefresh: Boolean,
    ) {
        // A refresh always asks for page 1; otherwise, with pageNum at 3, the request is for page
        // 4.
        val page = if (isRefresh) 1 else pageNum + 1
        val params = HashMap<String, Any>()
        params["groupID"] = groupID
        params["pageNum"] = page
        val errorCallback = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, obj: Any?) {
                super.showErrorToast(code, msg, obj)
                getView()?.getDataError()
            }
        }
        request({
            val apiClient = ApiClient
            val service = apiClient.createService(SisterGroupApi::class.java)
            val buildRequestBody = apiClient.buildRequestBody(params)
            service.memberList(buildRequestBody)
        }, { bean: GroupMemberBean? ->
            getView()?.showMembers(bean?.memberList, isRefresh, bean?.isEnd ?: true)
            pageNum = page
        }, errorCallback, isShowLoading = false)
    }


    fun kickGroup(groupID: String, targetUserID: String, onSuccess: (() -> Unit)?) {
        val params = HashMap<String, Any>()
        params["groupID"] = groupID
        params["targetUserID"] = targetUserID
        request({
            val apiClient = ApiClient
            val service = apiClient.createService(SisterGroupApi::class.java)
            val buildRequestBody = apiClient.buildRequestBody(params)
            service.kick(buildRequestBody)
        }, {
            onSuccess?.invoke()
            // The kicked user's ID is posted on the bus after the caller's callback, so anything
            // subscribed to this tag can react.
            BusUtils.post("event_group_kick_success", targetUserID)
        })
    }

}
