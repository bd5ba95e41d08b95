/*
 * Loads paged lists and related data over the network and hands the results to a ListView<T> view.
 * loadList is the entry point: it checks connectivity, then picks one of four private loaders from
 * listType or tabType. Each loader posts a pageNum body and passes non-null data to onListLoaded,
 * or calls showRetry on null data or on an error. The other public methods fetch the table
 * invitation status and friend-selection pages, and enter a user's room on a separate IO coroutine
 * scope. Every view call goes through the nullable view, so a result that arrives with no view
 * attached is dropped.
 */
package com.sellelin.destiny.module.tabmain.dynamic2

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.net2.NetRequestHelper
import app.net2.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.RoomChatActivity
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.AudienceInfoBean
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean
import com.sellelin.destiny.module.mine.bean.AllowTableStatus
import com.sellelin.destiny.module.mine.net.UserInfoApi
import com.sellelin.destiny.module.tabmain.api.MainApiService
import com.sellelin.destiny.module.tabmain.bean.MMListBaseBean
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBean
import com.sellelin.destiny.module.tabmain.bean.MainFindObjectBean
import com.sellelin.destiny.module.tabmain.bean.MainSisterGroupBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class MainListPresenter<T> : ApiPresenter<ListView<T>>() {

    /**
     * Sends an empty request body with no loading indicator and forwards only a non-null response
     * to onTableStatus; a null result is dropped without any view callback.
     */
    fun allowTableIfNot() {
        request({
            val api = ApiClient.instance.getService(UserInfoApi::class.java)
            val requestBody = ApiClient.instance.buildEmptyRequestBody()
            api.setAllowTableInvitation(requestBody)
        }, {
            if (it != null) {
                view?.onTableStatus(it)
            }
        }, showLoading = false)

    }

    // 好友选择
    fun getChooseFriendList(pageNum: Int, isRefresh: Boolean) {
        val param = HashMap<String, Any>()
        param.put("pageNum", pageNum)
        // Unlike the list loaders, data is forwarded even when null, and isRefresh is passed
        // through unchanged; on error the default toast is shown first, then getDataError.
        request({
            val api = ApiClient.instance.getService(GirlFriendApi::class.java)
            api.getCollageTableList(ApiClient.instance.buildRequestBody(param))
        }, { data ->
            view?.onFriendSelected(data, isRefresh)
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, body: Any?) {
                super.showErrorToast(code, msg, body)
                view?.getDataError()
            }
        }, showLoading = false)
    }

    /**
     * The order of the checks matters: WAIT is tested first, then ACCOST or tabType == 1. So
     * tabType 1 sends every listType except WAIT to the accost loader, for example SISTER with
     * tabType 1 loads the accost list. If no branch matches, nothing is requested and the view
     * gets no callback.
     */
    fun loadList(type: Int, tabType: Int, listType: Int, recommendType: Int, pageNum: Int) {
        // When offline, no request is made; the view is told to show retry after the toast.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.appContext.getString(R.string.str_tips_not_net))
            view?.showRetry()
            return
        }
        if (listType == MMListBaseBean.MM_LIST_TYPE_WAIT) {
            getMMRoomList(type, recommendType, pageNum)
        } else if (listType == MMListBaseBean.MM_LIST_TYPE_ACCOST || tabType == 1) {
            //accost
            getAccostRoomList(pageNum)
        } else if (listType == MMListBaseBean.MM_LIST_TYPE_SISTER) {
            getSisterGroupList(pageNum)
        } else if (listType == MMListBaseBean.MM_FOLLOW_DYNAMIC) {
            getAccostFollowDynamic(pageNum)
        }
    }

    private fun getSisterGroupList(pageNum: Int) {
        val param = HashMap<String, Any>()
        param.put("pageNum", pageNum)
        request({
            val api = ApiClient.instance.getService(MainApiService::class.java)
            api.getSisterGroupList(ApiClient.instance.buildRequestBody(param))
        }, { data ->
            if (data != null) {
                // The cast is unchecked for T because of erasure, so only the MMListBaseBean type
                // itself is checked at runtime.
                view?.onListLoaded(data as MMListBaseBean<T>)
            } else {
                view?.showRetry()
            }
        }, object : ApiErrorHandler() {
            // super shows the error toast, then the view is asked to offer a retry; the same
            // pattern is used in each loader.
            override fun showErrorToast(code: Int, msg: String?, body: Any?) {
                super.showErrorToast(code, msg, body)
                view?.showRetry()
            }
        }, showLoading = false)
    }

    /**
     * Offline here only shows a toast; unlike loadList, no view callback follows.
     */
    fun enterUserRoom(userID: String) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.appContext.getString(R.string.str_tips_not_net))
            return
        }

        val param = HashMap<String, Any>()
        param.put("targetUserID", userID)
        // Runs through NetRequestHelper on a newly created IO scope instead of request, and never
        // calls the view.
        NetRequestHelper.requestData(CoroutineScope(Dispatchers.IO), {
            val api = ApiClient.instance.getService(ChatApi::class.java)
            api.enterRoom(ApiClient.instance.buildRequestBody(param))
        }, { data: AudienceInfoBean? ->
            val room = data?.roomInfo
            if (room != null) {
                // A missing roomInfo or roomID ends the callback without launching; otherwise the
                // chat screen opens with mode 1, the target user id and the room id.
                val roomID = room.roomID ?: return@requestData
                RoomChatActivity.launcher(1, userID, roomID = roomID)
            }
        }, RequestErrorHandler())
    }


    /**
     * Has the same shape as the sister-group loader, but posts to getRecommendDynamicList.
     */
    private fun getAccostRoomList(pageNum: Int) {
        val param = HashMap<String, Any>()
        param.put("pageNum", pageNum)
        request({
            val api = ApiClient.instance.getService(MainApiService::class.java)
            api.getRecommendDynamicList(ApiClient.instance.buildRequestBody(param))
        }, { data ->
            if (data != null) {
                view?.onListLoaded(data as MMListBaseBean<T>)
            } else {
                view?.showRetry()
            }
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, body: Any?) {
                super.showErrorToast(code, msg, body)
                view?.showRetry()
            }
        }, showLoading = false)
    }

    /**
     * Has the same shape as the other loaders, but fetches the followed-dynamics list through
     * getFollowerDynamicList.
     */
    private fun getAccostFollowDynamic(pageNum: Int) {
        val param = HashMap<String, Any>()
        param.put("pageNum", pageNum)
        request({
            val api = ApiClient.instance.getService(MainApiService::class.java)
            api.getFollowerDynamicList(ApiClient.instance.buildRequestBody(param))
        }, { data ->
            if (data != null) {
                view?.onListLoaded(data as MMListBaseBean<T>)
            } else {
                view?.showRetry()
            }
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, body: Any?) {
                super.showErrorToast(code, msg, body)
                view?.showRetry()
            }
        }, showLoading = false)
    }


    /**
     * This is the only loader that sends type and recommendType as well as pageNum, so the body
     * carries three keys instead of one.
     */
    private fun getMMRoomList(type: Int, recommendType: Int, pageNum: Int) {
        val param = HashMap<String, Any>()
        param.put("type", type)
        param.put("recommendType", recommendType)
        param.put("pageNum", pageNum)
        request({
            val api = ApiClient.instance.getService(MainApiService::class.java)
            api.getRecommendUsers(ApiClient.instance.buildRequestBody(param))
        }, { data ->
            if (data != null) {
                view?.onListLoaded(data as MMListBaseBean<T>)
            } else {
                view?.showRetry()
            }
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, body: Any?) {
                super.showErrorToast(code, msg, body)
                view?.showRetry()
            }
        }, showLoading = false)
    }
}
