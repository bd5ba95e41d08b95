/*
 * Changes and reads the rose configuration for RoseSettingActivity through RoseSettingApi.
 * setRoseEnabled sends one type and id pair, then toggles the price popup according to the result.
 * checkRoseSetting loads the current choices and shows them, and resets the status view when
 * offline or on error. Unlike the decoration presenters, these calls leave showLoading at the
 * request default.
 */
package com.sellelin.destiny.module.mine.presenter

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.common.coroutine.ext.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.mine.activity.RoseSettingActivity
import com.sellelin.destiny.module.mine.bean.RoseSettingBean
import com.sellelin.destiny.module.mine.net.RoseSettingApi

class RoseSettingPresenter : ApiPresenter<RoseSettingActivity>() {

    private val roseSettingActivity get() = view


    fun setRoseEnabled(type: Int, id: Int) {
        val params = HashMap<String, Any?>()
        params["type"] = type
        // The map is filled before the connectivity check, so being offline only skips the send.
        params["id"] = id

        if (!NetworkUtils.isConnected()) {
            // The elvis fallback passes showShort an empty text when no view is attached.
            ToastUtils.showShort(roseSettingActivity?.getString(R.string.str_tips_not_net) ?: "")
            return
        }
        request({
            val client = ApiClient
            val service = client.createService(RoseSettingApi::class.java)
            val requestBody = client.buildRequestBody(params)
            service.changeRoseConfig(requestBody)
        }, success = {
            roseSettingActivity?.togglePricePopup(true)
        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(errorCode: Int, errorMsg: String?, responseData: Any?) {
                // This does not call the base implementation, so no error toast comes from here;
                // the popup toggle is the only response.
                roseSettingActivity?.togglePricePopup(false)
            }
        })
    }

    fun checkRoseSetting() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(roseSettingActivity?.getString(R.string.str_tips_not_net) ?: "")
            // The offline and error paths both end in resetStatusView, while a successful but null
            // response leaves the view as it is.
            roseSettingActivity?.resetStatusView()
            return
        }
        request({
            val client = ApiClient
            val service = client.createService(RoseSettingApi::class.java)
            val requestBody = client.buildDefaultRequestBody()
            service.getRoseChooseList(requestBody)
        }, success = {
            val data = it as RoseSettingBean?
            data?.run {
                roseSettingActivity?.showRoseSetting(this)
            }
        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(errorCode: Int, errorMsg: String?, responseData: Any?) {
                super.showErrorToast(errorCode, errorMsg, responseData)
                roseSettingActivity?.resetStatusView()
            }
        })
    }
}
