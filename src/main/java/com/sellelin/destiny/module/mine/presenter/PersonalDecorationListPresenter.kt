/*
 * Loads the decoration list for one type and hands it to PersonalDecorationListActivity, or
 * switches the activity into an empty state. State 2 is used only when offline. State 1 covers
 * both a null response and a request error, so the activity cannot tell those two cases apart.
 */
package com.sellelin.destiny.module.mine.presenter

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.common.coroutine.ext.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.mine.activity.PersonalDecorationListActivity
import com.sellelin.destiny.module.mine.bean.PersonalDecorationBean
import com.sellelin.destiny.module.mine.net.DecorationApi

class PersonalDecorationListPresenter : ApiPresenter<PersonalDecorationListActivity>() {
    /**
     * This is re-read from view on each access, so activity calls are skipped when no view is
     * attached.
     */
    private val listActivity get() = view

    fun getAllDecoration(type:Int) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(listActivity?.getString(R.string.str_tips_not_net))
            listActivity?.showEmptyState(state = 2)
            return
        }
        val params = HashMap<String, Any?>()
        // type is passed through untouched; its values are not checked here.
        params["type"] = type
        request({
            val client = ApiClient
            val service = client.createService(DecorationApi::class.java)
            val requestBody = client.buildRequestBody(params)
            service.getDecorationList(requestBody)
        }, success = {
            val bean = it as PersonalDecorationBean?
            if (bean==null){
                listActivity?.showEmptyState(state = 1)
            }else{
                listActivity?.updateDecorationLists(bean)
            }
        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(errorCode: Int, errorMsg: String?, responseData: Any?) {
                super.showErrorToast(errorCode, errorMsg, responseData)
                // This runs after the base toast, so a failed load both shows the error and puts
                // the list into state 1.
                listActivity?.showEmptyState(state = 1)
            }
        }, showLoading = false)
    }
}
