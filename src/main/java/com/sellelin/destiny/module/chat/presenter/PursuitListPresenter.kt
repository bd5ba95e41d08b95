/*
 * Requests one page of a target user's pursuit list and hands the result to the attached activity.
 * The page number comes from the view and falls back to 1 when the view or its page number is
 * null. The map becomes the request body for ChatApi.getPursuitList; success goes to
 * loadGiftHandle and errors go to an ApiErrorHandler subclass.
 */
package com.sellelin.destiny.module.chat.presenter

import app.ext.requestBaseData
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import com.sellelin.destiny.module.chat.PursuitListActivity
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.PursuitListBean

class PursuitListPresenter : ApiPresenter<PursuitListActivity>() {
    fun loadPursuitList(targetUserID: String) {
        val map = hashMapOf<String, Any>()
        map["targetUserID"] = targetUserID
        map["pageNum"] = view?.pageNum ?: 1
        requestBaseData({
            val call = ApiClient.createService(ChatApi::class.java)
            call.getPursuitList(ApiClient.buildRequestBody(map))
        }, ::loadGiftHandle, PursuitListErrorCallback())
    }

    private fun loadGiftHandle(result: PursuitListBean?) {
        // A null result is dropped, so the view gets no onDataLoaded call.
        result ?: return
        view?.onDataLoaded(result)
    }

    private class PursuitListErrorCallback : ApiErrorHandler() {
        override fun showErrorToast(code: Int, errorMsg: String?, result: Any?) {
            super.showErrorToast(code, errorMsg, result)
        }
    }
}
