/*
 * Sends decoration requests for a BaseDecorationFragment: one applies an operate code to a
 * decoration by id, the other loads the decoration list for a type. Each first checks connectivity
 * and, when offline, only shows a no-network toast with text taken from the view, without calling
 * the API. Otherwise it builds a request body from a small map, calls DecorationApi through the
 * shared request helper with no loading indicator, and returns the result to the view if one is
 * attached.
 */
package com.sellelin.destiny.module.mine.fragement

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.ktx.core.net.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.mine.net.DecorationApi

class DecorationPresenter : ApiPresenter<BaseDecorationFragment>() {

    fun chooseDecoration(decorationId: Int, operate: Int, position: Int) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(view?.getString(R.string.str_tips_not_net))
            return
        }
        val map = HashMap<String?, Any?>()
        map["decorationID"] = decorationId
        map["operate"] = operate
        request({
            ApiClient.getService(DecorationApi::class.java).chooseDecoration(ApiClient.buildRequestBody(map))
        }, {
            // operate and position come back unchanged, so the view can update the row that made
            // the request.
            view?.onDecorationSwitched(operate, position)
        }, showLoading = false)
    }

    fun getDecorationList(type: Int) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(view?.getString(R.string.str_tips_not_net))
            return
        }
        val map = HashMap<String?, Any?>()
        map["type"] = type
        request({
            ApiClient.getService(DecorationApi::class.java).getDecorationList(ApiClient.buildRequestBody(map))
        }, {
            view?.setDecorationList(it)
        }, object : ApiErrorHandler() {
            override fun showErrorToast(errorCode: Int, message: String, data: Any?) {
                super.showErrorToast(errorCode, message, data)
                view?.refresh()
            }
        }, showLoading = false)
    }
}
