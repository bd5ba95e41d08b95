/*
 * Loads the message screen's header data and intimacy list through the shared request helper and
 * passes non-null results to the IntimateView. Only the header request checks connectivity first.
 * The list request relies on its error handler to show an empty state instead.
 */
package app.message.presenter

import app.message.api.UserApi
import app.net.ApiClient
import app.net2.ErrorHandler
import app.common.base.net.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.message.fragment.BaseMessagePresenter
import com.sellelin.destiny.module.message.fragment.IntimateView

class MessagePresenter : BaseMessagePresenter<IntimateView>() {

    fun getHeaderData() {
        if (!NetworkUtils.isConnected()) {
            // The text comes from the application instance, not the view, so the toast shows even
            // with no view attached.
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_tips_not_net))
            return
        }

        request(
            {
                val api = ApiClient.createService(UserApi::class.java)
                api.getUserMessage(ApiClient.buildRequestBody())
            },
            { bean -> if (bean != null) view?.showHeader(bean) },
            isRefresh = false
        )
    }

    fun getIntimacyList() {
        request(
            {
                val api = ApiClient.createService(UserApi::class.java)
                api.getIntimacyList(ApiClient.buildRequestBody())
            },
            { bean -> if (bean != null) view?.showIntimacyUsers(bean) },
            error = object : ErrorHandler() {
                // Any exception switches the view to its empty state, and no toast is shown from
                // here.
                override fun onError(e: Exception) {
                    view?.showEmptyState()
                }
            },
            isRefresh = false
        )
    }
}
