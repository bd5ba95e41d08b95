/*
 * Loads the user's wine cabinet and shows it on the attached activity, and reacts to payment
 * results by either completing the purchase or showing a toast and closing the loading dialog.
 * Each network call goes through request with a CabinetApi service, a success block that passes
 * the result to the view, and an ApiErrorHandler subclass that keeps the default toast and then
 * updates the view. buyBeer reads orderId, and dismissDialog reads the dialog and runnable fields.
 */
package com.sellelin.destiny.module.mine.presenter

import app.coroutine.request
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.mine.activity.MyCabinetActivity
import com.sellelin.destiny.module.mine.bean.WineBO
import com.sellelin.destiny.module.mine.net.CabinetApi
import com.sellelin.destiny.module.mine.view.PopupStub

class MyCabinetPresenter constructor() : ApiPresenter<MyCabinetActivity>()
{
    private var loadingDialog: PopupStub? = null
    private var dismissRunnable: Runnable? = null
    private var orderId: String = ""

    private fun createApi(): CabinetApi
    {
        return ApiClient.instance.createService(CabinetApi::class.java)
    }

    fun getCabinetInfo()
    {
        request(
            {
                createApi().getMyWineCabinet(
                    ApiClient.instance.buildRequestBody()
                )
            },
            {
                view?.showCabinet(it)
            },
            object : ApiErrorHandler()
            {
                // The base toast still appears, then the view clears its beer count so the screen
                // does not keep a count from before the failed load.
                override fun showErrorToast(
                    code: Int,
                    message: String?,
                    data: Any?
                )
                {
                    super.showErrorToast(code, message, data)
                    view?.clearBeerCount()
                }
            }
        )
    }

    fun onWineChosen(position: Int, wineBO : WineBO, name : String?)
    {

    }

    /**
     * Only a successful payment reaches the server; cancel and failure stay local.
     */
    fun onPaySuccess()
    {
        buyBeer()
    }

    fun onPayCancel()
    {
        ToastUtils.showShort(R.string.pay_cancel)
        dismissDialog()
    }

    fun onPayFail()
    {
        ToastUtils.showShort(R.string.charge_fail)
        dismissDialog()
    }

    /**
     * 根据订单号完成购买
     */
    private fun buyBeer()
    {
        val params = hashMapOf<String, Any>()
        // orderID is the only parameter sent, so the server resolves the purchase from it alone.
        params["orderID"] = orderId
        request({
            createApi().rechargeRose(
                ApiClient.instance.buildRequestBody(params)
            )
        }, {
            view?.onBuySuccess(it)
        }, object : ApiErrorHandler()
        {
            override fun showErrorToast(code: Int, message: String?, data: Any?)
            {
                super.showErrorToast(code, message, data)
                // The error code goes to the view on top of the toast, so it can show a result for
                // the failed purchase.
                view?.onPayResult(code)
            }
        }) {
            // The trailing block passed to request dismisses the loading dialog for this purchase
            // call.
            dismissDialog()
        }
    }

    private fun dismissDialog()
    {
        // A pending dismissRunnable is removed before dismissing, so a delayed callback cannot act
        // on a dialog that is already closed. Both calls do nothing when there is no view or
        // dialog.
        view?.window?.decorView?.removeCallbacks(dismissRunnable)
        loadingDialog?.dismiss()
    }
}
