/*
 * Demo login flow that puts the credentials into a map and sends them to the login endpoint
 * through the request extension. On success it logs and shows the response data as JSON in a
 * toast. On error it logs first and then falls back to the default error toast. It also logs when
 * the request completes.
 */
package com.ixveno.baselibrary.zDemoApp.module.login

import android.util.ArrayMap
import app.net.ApiPresenter as MvpPresenter
import app.net.ApiErrorHandler as PresenterErrorHandler
import app.net.ApiClient as RequestFactory
import app.core.net.request
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils

/**
 * The login request body carries the userName and userPass arguments under their own names.
 */
class LoginPresenter : MvpPresenter<LoginActivity>() {
    fun login(userName: String, userPass: String) {
        // The map keys become field names in the request body built by buildRequestBody.
        val params = ArrayMap<String, Any>()
        params["userName"] = userName
        params["userPass"] = userPass
        request(
            newRequest = {
                val requestFactory = RequestFactory
                requestFactory.apiService.login(requestFactory.buildRequestBody(params))
            },
            onSuccess = { data ->
                LogUtils.d("login onSuccess")
                ToastUtils.showLong(GsonUtils.toJson(data))
            },
            onError = object: PresenterErrorHandler() {
                // Overridden only to add a log line; super keeps the default toast.
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    LogUtils.d("login onError")
                    super.showErrorToast(code, msg, data)
                }
            },
            onComplete = {
                LogUtils.d("login onComplete")
            }
        )
    }
}
