/*
 * Runs the wallet screen's withdrawals, payout-account setup, account lookup and paged income
 * records, sending each through WalletApi and reporting results to a WithdrawView. A withdrawal
 * first passes a WatchManHelper risk check, then posts the request, broadcasts a success event and
 * logs the amount. Income paging shares the page field, which advances only after a successful
 * load.
 */
package com.sellelin.destiny.module.mine.presenter

import android.text.TextUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.authentication.bean.UserAuthListBean
import com.sellelin.destiny.module.mine.net.WalletApi
import app.analytics.event.PaymentEvents
import app.helper.WatchManHelper
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.kit.mvp.ext.request

class WithdrawPresenter : ApiPresenter<WithdrawView>() {
    /**
     * Last successfully loaded income page; from its start value of 1, a first non-refresh call
     * requests page 2.
     */
    private var page = 1


    /**
     * The getter runs on every access, so each call builds the service anew.
     */
    private val api: WalletApi
        get() = ApiClient.createService(WalletApi::class.java)


    fun applyWithdraw(accountID: String, amount: Long) {
        if (getView() != null) {
            // Loading stays visible through the risk check and is hidden only by the request's
            // finallyAction.
            getView()!!.showLoading(false, null, true)
        }
        // step1. 风控
        WatchManHelper.verify { yiDunToken: String ->
            val data = HashMap<String, Any?>()
            data["accountID"] = accountID
            data["amount"] = amount
            // step2. 风控数据
            if (!TextUtils.isEmpty(yiDunToken)) {
                // The token key is sent only when the check returned a non-empty token.
                data["yiDunHuichanToken"] = yiDunToken
            }
            request({
                api.applyWithdraw(ApiClient.buildRequestBody(data))
            }, {
                // The bus event reaches its subscribers even when no view is attached.
                BusUtils.post("EVENT_APPLY_WITHDRAW_SUCCESS")
                if (getView() != null) {
                    getView()!!.onWithdrawSuccess()
                }

                PaymentEvents.INSTANCE.applyForCashOut(amount)
            }
                , finallyAction = {
                    getView()?.hideLoading()
                }, isRefresh = false)
        }

    }

    fun addWithdrawAccount(account: String, name: String) {
        val data = HashMap<String, Any>()
        data["accountAddress"] = account
        data["name"] = name
        request({
            api.addAccount(ApiClient.buildRequestBody(data))
        }, {
            // Copies the submitted values into the response before showing it; a null response
            // reaches the view as null.
            it?.accountAddress = account
            it?.name = name
            getView()?.showWithdrawInfo(it)
        })

    }

    fun getWithDrawInfo() {
        request({
            api.getWalletAccount(ApiClient.buildRequestBody())
        }, {
            getView()?.showWithdrawResult(it)
        })
    }

    fun showAuthList() {
        if (getView() != null) {
            getView()?.showAuthStatus(UserAuthListBean())
        }
    }

    fun getEarnList(isRefresh: Boolean = false) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_tips_not_net))
            if (getView() != null) {
                getView()?.onAuthRequired()
            }
            return
        }
        // a refresh starts again from the first page
        var requestPage = 1
        if (!isRefresh) {
            // For example, with page at 3 this requests page 4.
            requestPage = page + 1
        }

        val data = HashMap<String, Any>()

        data["page"] = requestPage

        request({
            api.getIncomeRecord(ApiClient.buildRequestBody(data))
        }, {
            // Set only on success, so a failed load retries the same page next time.
            page = requestPage
            if (getView() != null) {
                getView()?.showEarnData(it, isRefresh)
            }

        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
                if (getView() != null) {
                    // After the default error toast, the view gets the same callback as the
                    // offline path.
                    getView()!!.onAuthRequired()
                }
            }

        }, isRefresh = isRefresh)
    }

}
