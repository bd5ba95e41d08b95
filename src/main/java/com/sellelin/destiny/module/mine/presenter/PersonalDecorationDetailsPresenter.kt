/*
 * Sends decoration purchase and selection requests and fetches the user's rose balance for the
 * decoration details screen, then reports the results to PersonalDecorationDetailsActivity. Each
 * public method checks connectivity first. When online, it builds a body with ApiClient, calls
 * DecorationApi, and calls the activity from the success block. Every error handler defers to the
 * base ApiErrorHandler toast, so the activity gets no failure callback. Each activity call goes
 * through the nullable view, so a result that arrives after the view is gone is dropped.
 */
package com.sellelin.destiny.module.mine.presenter

import app.analytics.event.PaymentEvents
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.common.coroutine.ext.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.mine.activity.PersonalDecorationDetailsActivity
import com.sellelin.destiny.module.mine.bean.PersonalDecorationBO
import com.sellelin.destiny.module.mine.bean.RoseCountBean
import com.sellelin.destiny.module.mine.net.DecorationApi

class PersonalDecorationDetailsPresenter : ApiPresenter<PersonalDecorationDetailsActivity>() {

    /**
     * This is a getter rather than a stored value, so each use re-reads view and sees null once
     * the presenter has no view attached.
     */
    private val detailsActivity get() = view



    fun buyDecoration(decorationBO: PersonalDecorationBO) {
        // When NetworkUtils.isConnected() is false, the no-network toast is shown and nothing is sent; the
        // activity gets no callback.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(detailsActivity?.getString(R.string.str_tips_not_net))
            return
        }

        val params = HashMap<String, Any?>()
        // Only the ID is sent; the price and name stay local and are used for the analytics event
        // after success.
        params["decorationID"] = decorationBO.decorationID
        request({
            val client = ApiClient
            val service = client.createService(DecorationApi::class.java)
            val requestBody = client.buildRequestBody(params)
            service.buyDecoration(requestBody)
        }, success = {
            detailsActivity?.onBugDecorationSuccess()
            PaymentEvents.INSTANCE.buyCar(
                decorationBO.price,
                decorationBO.name
            )
        }, error = object : ApiErrorHandler() {
            // This only defers to the base handler, so a failed purchase shows its toast and
            // leaves the activity without any callback.
            override fun showErrorToast(errorCode: Int, errorMsg: String?, responseData: Any?) {
                super.showErrorToast(errorCode, errorMsg, responseData)
            }
        }, showLoading = false)
    }

    fun chooseDecoration(decorationID: Int, operate: Int) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(detailsActivity?.getString(R.string.str_tips_not_net))
            return
        }
        val params = HashMap<String, Any?>()
        params["decorationID"] = decorationID
        // operate is sent as given and handed back unchanged to onDecorationChosen, so the
        // activity can tell which action succeeded.
        params["operate"] = operate
        request({
            val client = ApiClient
            val service = client.createService(DecorationApi::class.java)
            val requestBody = client.buildRequestBody(params)
            service.chooseDecoration(requestBody)
        }, success = {
            detailsActivity?.onDecorationChosen(operate)
        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(errorCode: Int, errorMsg: String?, responseData: Any?) {
                super.showErrorToast(errorCode, errorMsg, responseData)
            }
        }, showLoading = false)
    }

    fun getMineRoseCount() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(detailsActivity?.getString(R.string.str_tips_not_net))
            return
        }
        request({
            val client = ApiClient
            val service = client.createService(DecorationApi::class.java)
            // The balance request carries no parameters of its own, only the default body.
            val requestBody = client.buildDefaultRequestBody()
            service.getFlowerCount(requestBody)
        }, success = {
            val bean = it as RoseCountBean?
            bean?.run {
                // A null response or a missing view leaves coinBalance unchanged.
                detailsActivity?.coinBalance = rechargeNum
            }
        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(errorCode: Int, errorMsg: String?, responseData: Any?) {
                super.showErrorToast(errorCode, errorMsg, responseData)
            }
        }, showLoading = false)
    }
}
