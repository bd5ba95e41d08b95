/*
 * Sends a room ID and target user ID through ChatApi's room-entry call and passes the returned
 * audience data to a LiveAudienceView. A bean reaches setAudienceData; a null bean and any error
 * both end in getAudienceInfoError, so the view always gets one of the two callbacks.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.AudienceInfoBean
import com.sellelin.destiny.module.chat.subview.LiveAudienceView
import lib.ext.requestApi

class AudienceInfoPresenter : ApiPresenter<LiveAudienceView>() {

    fun fetchAudienceInfo(roomID: String, targetUserID: String) {
        val params = hashMapOf<String, Any>()
        params["roomID"] = roomID
        params["targetUserID"] = targetUserID

        requestApi({
            ApiClient.instance.createService(ChatApi::class.java)
                    .enterRoom(ApiClient.instance.buildRequestBody(params))
        }, { it: AudienceInfoBean? ->
            if (it == null) {
                // A null bean is handled like a failed call, so the view has a single error path
                // to recover from.
                viewAttached { getAudienceInfoError() }
            } else {
                viewAttached { setAudienceData(it) }
            }

        }, object : ApiErrorHandler() {
            override fun showErrorToast(showType: Int, errorMsg: String?, data: Any?) {
                super.showErrorToast(showType, errorMsg, data)
                viewAttached { getAudienceInfoError() }
            }
        }, hideLoading = false)
    }
}
