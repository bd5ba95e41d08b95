/*
 * Handles buying a black membership. It places an Alipay or WeChat order for a product and stores
 * the returned order id in both the presenter and the view. After a successful payment, it sends
 * that id to the server to complete the purchase. Orders and the completion call all go through
 * request with a PaymentApi service. While a loading view is attached, the presenter is registered
 * with BusUtils, so attachLoadingView and clearLoadingView bound that registration.
 */
package com.sellelin.destiny.module.mine.presenter

import app.coroutine.request
import app.net.ApiClient
import app.net.ApiPresenter
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.module.mine.activity.BlackMemberActivity
import com.sellelin.destiny.module.mine.bean.WXPayOrderBO
import com.sellelin.destiny.module.mine.net.PaymentApi
import com.ixveno.baselibrary.common.LoadingView

class PBlackMember : ApiPresenter<BlackMemberActivity>()
{
    /**
     * This stays empty until an order is placed, and both order paths fall back to an empty string
     * when the response has no orderID.
     */
    private var orderId: String = ""

    private fun recharge()
    {
        val params = hashMapOf<String, Any>()
        params["orderID"] = orderId
        // An empty id means no order was placed or none was returned, so no completion request is
        // sent.
        if(orderId.isNotEmpty()) {
            request(
                {
                    createApi().buyBlackMember(
                        ApiClient.instance.buildRequestBody(params)
                    )
                },
                { }
            )
        }
    }

    override fun attachLoadingView(view: LoadingView)
    {
        super.attachLoadingView(view)
        // BusUtils.register here and BusUtils.unregister in clearLoadingView are called as a pair.
        BusUtils.register(this)
    }

    override fun clearLoadingView()
    {
        super.clearLoadingView()
        // This undoes the registration made after super in attachLoadingView, keeping the two
        // calls symmetric.
        BusUtils.unregister(this)
    }

    private fun createApi() : PaymentApi
    {
        return ApiClient.instance.createService(PaymentApi::class.java)
    }

    fun getAliPayOrder(productID: String)
    {
        val params = hashMapOf<String, Any>()
        params["payType"] = "alipay"
        params["productID"] = productID
        request(
            api = {
                createApi().placeOrder(
                    ApiClient.instance.buildRequestBody(params)
                )
            },
            nextBlock = {
                orderId = it?.orderID ?: ""
                view?.saveOrderId(orderId)
                val data = it?.payToolData?.data
                if(data != null)
                {
                    // Alipay is launched only when the response carries payment data; otherwise
                    // the order id is still saved but no payment starts.
                    launchAliPay(data)
                }
            }
        )
    }

    private fun launchAliPay(data: String)
    {

    }

    fun onPaySuccess()
    {
        // The stored orderId from the last placed order is what recharge sends.
        recharge()
    }

    fun onPayCancel()
    {

    }

    fun onPayFail()
    {

    }

    fun getWxPayOrder(productID: String)
    {
        val params = hashMapOf<String, Any>()
        params["payType"] = "wechat"
        params["productID"] = productID
        // Unlike the Alipay path, the success block uses it!!, so a null response throws instead
        // of being skipped. The order id is saved before the launch.
        request(
            api = {
                createApi().placeWxPayOrder(
                    ApiClient.instance.buildRequestBody(params)
                )
            },
            nextBlock = {
                orderId = it?.orderID ?: ""
                view?.saveOrderId(orderId)
                launchWxPay(it!!.payToolData)
            }
        )
    }

    private fun launchWxPay(data: WXPayOrderBO)
    {

    }
}
