/*
 * Sends a request asking to become a manager of a group. It first checks the network, then puts
 * the group ID and reason into a request body for SisterGroupApi.applyManager. On success, the
 * attached activity shows a confirmation toast, if it is still attached.
 */
package com.sellelin.destiny.module.groupChat.activity

import app.groupchat.api.SisterGroupApi
import app.net.ApiClient
import app.net.ApiPresenter
import app.library.request.ext.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication

class ApplyGroupManagerPresenter : ApiPresenter<ApplyGroupManagerActivity>() {
    private val activity: ApplyGroupManagerActivity?
        get() = view

    fun applyManager(groupID: String, reason: String) {
        // Without a connection it only shows a toast and sends nothing.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.instance().getString(R.string.str_tips_not_net))
            return
        }
        val map = HashMap<String, Any>()
        map["sistersGroupID"] = groupID
        map["reason"] = reason
        request({
            ApiClient.createService(SisterGroupApi::class.java).applyManager(ApiClient.buildRequestBody(map))
        }, { _: Any? -> activity?.showAppliedToast() })
    }
}
