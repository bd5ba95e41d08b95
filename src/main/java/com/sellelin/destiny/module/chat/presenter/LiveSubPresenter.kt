/*
 * Drives a live-room view: each method builds a parameter map, sends it through ApiClient to
 * ChatApi or RoseManApi with requestApi, and hands the decoded bean to a LiveSubView callback. The
 * presenter keeps no state of its own between calls. Most error handlers keep the base toast and
 * then add a view-side step, such as resetting a button or reporting an error.
 */
package com.sellelin.destiny.module.chat.presenter

import app.module.message.api.RoseManApi
import app.message.presenter.RecentChannelPresenter
import app.net.ApiClient
import app.net.ApiErrorHandler
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.EvaluationBO
import com.sellelin.destiny.module.chat.bean.LiveGainBean
import com.sellelin.destiny.module.chat.bean.LiveInfoBean
import com.sellelin.destiny.module.chat.subview.LiveSubView
import com.sellelin.destiny.module.message.bean.OnlineUserListBean
import lib.ext.requestApi

class LiveSubPresenter : RecentChannelPresenter<LiveSubView>() {

    fun fetchRoseManUsers(userIDs: List<String>) {
        val params = hashMapOf<String, Any>()
        // joinToString uses its default separator, so IDs ["a","b"] are sent as the single string
        // "a, b".
        params["userIDList"] = userIDs.joinToString()

        requestApi({
            ApiClient.instance.createService(RoseManApi::class.java)
                    .getRoseManUsers(ApiClient.instance.buildRequestBody(params))
        }, { bean: OnlineUserListBean? ->
            bean?.list?.let { list ->
                viewAttached { updateOnlineUsers(list) }
            }
        }, hideLoading = false)
    }

    /**
     * Only roomID reaches the server; isViolations and data are passed unchanged to the view
     * together with the returned gain.
     */
    fun closeLive(roomID: String, isViolations: Boolean, data: EvaluationBO?) {
        val params = hashMapOf<String, Any>()
        params["roomID"] = roomID

        requestApi({
            ApiClient.instance.createService(ChatApi::class.java)
                    .closeLiveRoom(ApiClient.instance.buildRequestBody(params))
        }, { it: LiveGainBean? ->
            it?.apply {
                viewAttached { finishLiveWithResult(this@apply, isViolations, data) }
            }
        }, object : ApiErrorHandler() {
            override fun showErrorToast(showType: Int, errorMsg: String?, data: Any?) {
                super.showErrorToast(showType, errorMsg, data)
                // Failures set the view's canClick to true.
                viewAttached { canClick = true }
            }
        }, hideLoading = true, cancelable = false)
    }

    fun fetchLiveGain(roomID: String, showPop: Boolean = false) {
        val params = hashMapOf<String, Any>()
        params["roomID"] = roomID
        requestApi({
            ApiClient.instance.createService(ChatApi::class.java)
                    .getUserLiveInfo(ApiClient.instance.buildRequestBody(params))
        }, { it: LiveGainBean? ->
            it?.let { bean ->
                viewAttached { onGainReceived(bean) }
                // onGainReceived runs for every non-null bean, and showLiveGain is added only when
                // showPop is true: fetchLiveGain(id) just updates, while fetchLiveGain(id, true)
                // also calls showLiveGain.
                if (showPop) viewAttached { showLiveGain(bean) }
            }
        }, object : ApiErrorHandler() {
            // Adds nothing to the base handler, so a failed gain request leaves the view unchanged
            // apart from the toast.
            override fun showErrorToast(showType: Int, errorMsg: String?, data: Any?) {
                super.showErrorToast(showType, errorMsg, data)
            }
        }, hideLoading = false)
    }

    /**
     * Sends a body with no parameters; a null bean and an error both route to getLiveInfoError.
     */
    fun fetchLiveInfo() {
        requestApi({
            ApiClient.instance.createService(ChatApi::class.java)
                    .getLiveInfo(ApiClient.instance.buildRequestBody())
        }, { it: LiveInfoBean? ->
            if (it == null) {
                viewAttached { getLiveInfoError() }
            } else {
                viewAttached { bindLiveInfo(it) }
            }
        }, object : ApiErrorHandler() {
            override fun showErrorToast(showType: Int, errorMsg: String?, data: Any?) {
                super.showErrorToast(showType, errorMsg, data)
                viewAttached { getLiveInfoError() }
            }
        }, hideLoading = true)
    }

    fun startLive(salutatoryText: String) {
        val params = hashMapOf<String, Any>()
        params["salutatoryText"] = salutatoryText
        requestApi({
            ApiClient.instance.createService(ChatApi::class.java)
                    .startLive(ApiClient.instance.buildRequestBody(params))
        }, {
            // The response payload is not read; any successful reply triggers refreshRoomInfo.
            viewAttached { refreshRoomInfo() }
        }, object : ApiErrorHandler() {
            override fun showErrorToast(showType: Int, errorMsg: String?, data: Any?) {
                super.showErrorToast(showType, errorMsg, data)
                // resetStartButton runs only when the start request fails.
                viewAttached { resetStartButton() }
            }
        }, hideLoading = false)
    }
}
