/*
 * Places Alipay or WeChat pay orders for a web-view screen and reacts to the payment outcome. Each
 * order response stores its order id, passes it to the host activity, and sets payScene;
 * onPaySuccess then branches on that scene, either confirming a rose recharge with the server or
 * reporting a VIP purchase with the values from setSubscribeParams. It also runs an
 * account-cancellation check.
 */
package com.sellelin.destiny.module.web.presenter

import android.app.Activity
import app.analytics.event.PaymentEvents
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.mvp.lib.ext.request
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.main.presenter.BaseMvpPresenter
import com.sellelin.destiny.module.mine.bean.AliPayOrderBean
import com.sellelin.destiny.module.mine.bean.RoseCountBean
import com.sellelin.destiny.module.mine.bean.WXPayOrderBO
import com.sellelin.destiny.module.mine.bean.WXPayOrderBean
import com.sellelin.destiny.module.mine.net.PaymentApi
import com.sellelin.destiny.module.mine.view.PayLoadingDialog
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity
import com.sellelin.destiny.module.web.api.AccountCancelApi
import com.ixveno.baselibrary.common.LoadingView
import java.util.HashMap

open class PCommonWebView: BaseMvpPresenter<PCommonWebView.ActivityHost>() {

    private var loadingDialog: PayLoadingDialog? = null
    /**
     * Stays empty until an order response arrives, so onPaySuccess does nothing before then; only
     * "common" and "buyVip" are acted on.
     */
    private var payScene: String = ""
    private var hideRunnable: Runnable? = null

    private fun createApi() =
        ApiClient.create(PaymentApi::class.java)

    fun onPayCancel() {
        ToastUtils.showShort(R.string.pay_cancel)
        dismissLoading()
    }

    fun onPayFail() {
        ToastUtils.showShort(R.string.charge_fail)
        dismissLoading()
    }

    /**
     * In the VIP branch the toast, page refresh and loading dismissal run before the bus post and
     * the analytics report.
     */
    open fun onPaySuccess() {
        if (payScene == "common") {
            recharge()
        } else if (payScene == "buyVip") {
            ToastUtils.showShort(
                MainApplication.getApp().getString(R.string.str_buy_vip_success, subscribeType)
            )

            (view as? CommonWebViewActivity)?.refreshWebPage()
            dismissLoading()

            BusUtils.post("EVENT_BUY_VIP_SUCCESS")
            // 订阅支付成功日志上报
            PaymentEvents.INSTANCE.subscribeVip(subscribeId, subscribeType, subscribeScene)
        }
    }

    /**
     * Posts the recharged count on the bus, falling back to 0 when the response or its count is
     * null.
     */
    private object RechargeSuccessCallback : (RoseCountBean?) -> Unit {
        override fun invoke(it: RoseCountBean?) {
            ToastUtils.showShort(R.string.charge_success_h5)
            BusUtils.post("EVENT_CHARGE_SUCCESS", it?.rechargeNum ?: 0)
        }
    }

    private object NoOpCallback : () -> Unit {
        override fun invoke() {}
    }

    /**
     * The pending hide callback is removed before dismissing, so it cannot fire afterwards; a
     * missing view, window or dialog is skipped.
     */
    private fun dismissLoading() {
        val window = view?.getHostActivity()?.window
        window?.decorView?.removeCallbacks(hideRunnable)
        loadingDialog?.dismiss()
    }

    /**
     * Bus registration is paired with unregistering in clearLoadingView.
     */
    override fun attachLoadingView(view: LoadingView) {
        super.attachLoadingView(view)
        BusUtils.register(this)
    }

    override fun clearLoadingView() {
        super.clearLoadingView()
        BusUtils.unregister(this)
    }
    /**
     * On success or on an error code, loading is hidden and control passes to the activity; a null
     * error message becomes an empty string.
     */
    fun cancelCheck() {
        view?.showLoading(false, null, true)
        request(
            {
                ApiClient.create(AccountCancelApi::class.java).checkCancelAccount()
            },
            {
                view?.hideLoading()
                (view as? CommonWebViewActivity)?.onCancelAccountClick()
            },
            object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, message: String?, data: Any?) {
                    view?.hideLoading()

                    (view as? CommonWebViewActivity)?.handleErrorCode(code, message ?: "")
                }
            }
        )
    }
    fun getAliPayOrder(
        productID: String,
        isVip: Boolean = false
    ) {
        val params = HashMap<String, Any>()
        params["payType"]   = "alipay"
        params["productID"] = productID
        request(
            {
                createApi().placeOrder(ApiClient.buildRequestBody(params))
            },
            { t: AliPayOrderBean? ->
                orderId = t?.orderID ?: ""
                
                (view as? CommonWebViewActivity?)?.saveOrderId(orderId)
                // isVip picks the branch onPaySuccess will take later, for example true gives
                // "buyVip".
                payScene = if (isVip) {
                    "buyVip"
                } else {
                    "common"
                }
                applyAliPayOrder(t!!, isVip)
            })
    }

    private fun applyAliPayOrder(bean: AliPayOrderBean, isVip: Boolean) {

    }

    /**
     * Read only in the VIP branch of onPaySuccess; until setSubscribeParams runs they are 0 and
     * empty strings.
     */
    private var subscribeId = 0
    private var subscribeType = ""
    private var subscribeScene = ""

    fun setSubscribeParams(
        type: Int,
        subscribeId: Int,
        productID: String,
        subscribeType: String,
        subscribeScene: String
    ) {
        this.subscribeId    = subscribeId
        this.subscribeScene = subscribeScene
        this.subscribeType  = subscribeType
    }

    /**
     * Replaced by each order response, and empty when the response has no id.
     */
    private var orderId: String = ""
    private fun recharge() {
        val params = HashMap<String, Any>()
        params["orderID"] = orderId
        // An empty order id skips the confirmation request, so no success toast or bus event
        // follows.
        if (orderId.isNotEmpty()) {
            request(
                {
                    createApi().rechargeRose(
                        ApiClient.buildRequestBody(params)
                    )
                },
                RechargeSuccessCallback,
                null,
                NoOpCallback
            )
        }
    }

    /**
     * Same flow as getAliPayOrder, but posts "wechat" and passes on the response's payToolData.
     */
    fun getWxPayOrder(productID: String, isVip: Boolean = false) {
        val params = HashMap<String, Any>()
        params["payType"]   = "wechat"
        params["productID"] = productID
        request(
            {
                createApi().placeWxPayOrder(
                    ApiClient.buildRequestBody(params)
                )
            },
            { t: WXPayOrderBean? ->
                orderId = t?.orderID ?: ""
                (view as? CommonWebViewActivity?)?.saveOrderId(orderId)
                payScene = if (isVip) {
                    "buyVip"
                } else {
                    "common"
                }
                applyWxPayOrder(t!!.payToolData, isVip)
            })
    }

    fun applyWxPayOrder(wxOrderBean: WXPayOrderBO, isVip: Boolean) {

    }

    /**
     * Host supplies the loading view and the activity whose window dismissLoading uses.
     */
    interface ActivityHost : LoadingView {
        fun getHostActivity(): Activity?
    }
}
