/*
 * Extends the common web view presenter so that a VIP tip popup closes after payment succeeds, and
 * fetches VIP details for a caller.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.coroutine.request
import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.popupwindow.VipTipPop
import com.sellelin.destiny.module.mine.bean.VipInfoBean
import com.sellelin.destiny.module.mine.net.PaymentApi
import com.sellelin.destiny.module.web.presenter.PCommonWebView

class PVip : PCommonWebView() {
    override fun onPaySuccess() {
        super.onPaySuccess()
        (getView() as? VipTipPop)?.dismiss()
    }
    /**
     * The callback receives the parsed VipInfoBean; no error handler is passed here.
     */
    fun getVipInfo(callback: (VipInfoBean) -> Unit) {
        request({
            ApiClient.instance.createService(PaymentApi::class.java).getMyVipDetail(ApiClient.instance.requestBody())
        }, callback)
    }
}
