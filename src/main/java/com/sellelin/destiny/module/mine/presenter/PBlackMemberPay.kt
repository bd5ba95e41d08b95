/*
 * Drives membership purchase for BlackMemberPayActivity: it loads the user's payment info, places
 * an Alipay order and keeps its ID, and after a reported payment success confirms that order with
 * buyBlackMember. A separate call, buyBlackMemberByRose, completes a purchase without any order.
 * Both purchase paths show a success toast, post the same bus event and open the success view. The
 * presenter stays registered with BusUtils only while a loading view is attached.
 */
package com.sellelin.destiny.module.mine.presenter

import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.mine.activity.BlackMemberPayActivity
import com.sellelin.destiny.module.mine.net.BlackMemberApi
import com.ixveno.baselibrary.common.LoadingView
import app.net.ApiClient
import app.net.ApiPresenter
import lib.ktx.base.presenter.request

class PBlackMemberPay : ApiPresenter<BlackMemberPayActivity>() {

    /**
     * This value is passed to openJoinSuccess when a purchase has no order ID.
     */
    private val unsetId = "-1"
    /**
     * getAliPayOrder sets this value and recharge reads it. It stays empty until an order response
     * arrives.
     */
    private var orderId = ""

    private val api: BlackMemberApi
        get() = ApiClient.createService(BlackMemberApi::class.java)

    override fun attachLoadingView(view: LoadingView) {
        super.attachLoadingView(view)
        // This registration is paired with the unregister in clearLoadingView.
        BusUtils.register(this)
    }

    override fun clearLoadingView() {
        super.clearLoadingView()
        BusUtils.unregister(this)
    }


    /**
     * 支付成功，去重复校验
     */
    fun onPaySuccess() {
        // This relies on orderId from an earlier getAliPayOrder call. Without it, recharge sends
        // nothing.
        recharge()
    }

    fun onPayCancel() {
        ToastUtils.showShort(R.string.pay_cancel)
    }

    fun onPayFail() {
        ToastUtils.showShort(R.string.charge_fail)
    }

    fun buyBlackMemberByRose() {
        request(
            { api.buyBlackMemberByRose(ApiClient.buildRequestBody()) }, {
                ToastUtils.showShort(R.string.pay_success)
                BusUtils.post("EVENT_JOIN_BLACK_MEMBER_SUCCESS")
                // A missing expireTime is passed as an empty string.
                view?.openJoinSuccess(unsetId, it?.expireTime ?: "")
            }
        )
    }

    /**
     * 下单
     */
    fun getAliPayOrder(productID: String) {
        val map = HashMap<String, Any>()
        map["payType"] = "alipay"
        map["productID"] = productID
        request(
            { api.placeOrder(ApiClient.buildRequestBody(map)) }, {
                // A missing orderID leaves orderId empty, and that later stops recharge from
                // sending.
                orderId = it?.orderID ?: ""
                // startAliPay is called only when the response carries pay tool data.
                it?.payToolData?.data?.let { it1 -> this.startAliPay(it1) }
            }
        )
    }

    private fun startAliPay(data: String) {
    }

    fun selectProduct(productID: String) {
    }

    /**
     * 充值
     */
    private fun recharge() {
        val map = HashMap<String, Any>()
        map["orderID"] = orderId
        if (orderId.isNotEmpty()) {
            request(
                { api.buyBlackMember(ApiClient.buildRequestBody(map)) },
                {
                    ToastUtils.showShort(R.string.pay_success)
                    BusUtils.post("EVENT_JOIN_BLACK_MEMBER_SUCCESS")
                    // Unlike the rose path, this passes the real order ID and no expire time.
                    view?.openJoinSuccess(orderId)
                }
            )
        }
    }

    /**
     * 获取当前用户基础数据
     */
    fun getPayUserInfo() {
        request(
            { api.getBlackMemberInfo(ApiClient.buildRequestBody()) }, { bean ->
                bean?.let {
                    // A null bean is ignored, so the view is not updated.
                    view?.showUserInfo(it)
                }
            }
        )
    }
}
