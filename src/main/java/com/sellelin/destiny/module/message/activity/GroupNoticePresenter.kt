/*
 * Handles network calls for the group notice screen. dealApply sends an apply decision and, once
 * the request succeeds, asks the view to refresh its list. getGroupNoticeList fetches one page and
 * passes any non-null result to the view. Both stop with a no-network toast before building their
 * request map.
 */
package com.sellelin.destiny.module.message.activity

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import app.groupchat.api.SisterGroupApi
import app.net.ApiClient
import app.net.ApiPresenter
import app.util.net.coroutine.request

class GroupNoticePresenter : ApiPresenter<GroupNoticeActivity>() {

    // 处理申请
    fun dealApply(applyId: Int, agree: Int, type: Int) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(
                MainApplication.getContext().getString(R.string.str_tips_not_net)
            )
            return
        }
        val map = HashMap<String, Any>()
        // The server keys differ from the parameter names: applyId is sent as recordID and agree
        // as applyType.
        map["recordID"] = applyId
        map["applyType"] = agree
        map["type"] = type

        request({ ApiClient.create(SisterGroupApi::class.java).dealApply(ApiClient.buildRequestBody(map)) }, {
            view?.refreshList()
        })
    }

    fun getGroupNoticeList(page: Int) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(
                MainApplication.getContext().getString(R.string.str_tips_not_net)
            )
            return
        }
        val map = HashMap<String, Any>()
        map["pageNum"] = page

        request({ ApiClient.create(SisterGroupApi::class.java).noticeList(ApiClient.buildRequestBody(map)) },
            { bean ->
                bean?.let {
                    // A null response body is skipped, so the view gets no callback for that page.
                    view?.onListLoaded(it)
                }
            })
    }

}
