/*
 * Loads pages of selectable group members for GroupSelectMemberActivity, sending isInner to the
 * member-list endpoint. pageNum holds the last page that loaded: a refresh asks for page 1, a
 * load-more for pageNum + 1. When the response gives the user's role as 2 or 3, the view also
 * shows an at-all header.
 */
package app.groupchat.presenter

import app.groupchat.api.SisterGroupApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import base.net.ext.request
import com.sellelin.destiny.module.groupChat.activity.GroupSelectMemberActivity
import com.sellelin.destiny.module.groupChat.bean.GroupMemberBean

class SelectMemberPresenter : ApiPresenter<GroupSelectMemberActivity>() {
    private var pageNum = 1

    fun getSelectMemberList(
        groupID: String,
        isInner: Boolean,
        isRefresh: Boolean,
    ) {
        val page = if (isRefresh) 1 else pageNum + 1
        val params = HashMap<String, Any>()
        params["groupID"] = groupID
        params["pageNum"] = page
        params["isInner"] = isInner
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
            pageNum = page
            // memberList is used when it is present, otherwise innerList; a null bean or a missing
            // isEnd ends paging.
            getView()?.showMembers(bean?.memberList ?: bean?.innerList, isRefresh, bean?.isEnd ?: true)
            val role = bean?.userInfo?.role
            if(role == 2 || role == 3) {
                getView()?.showAtAllHeader()
            }
        }, errorCallback)
    }
}
