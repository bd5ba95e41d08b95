/*
 * Presenter for the category screen. It checks connectivity, shows a loading state and runs either
 * the category fetch or the profile edit through request, then reports the result to the
 * SelectCategoryActivity view.
 */
package com.sellelin.destiny.module.userhome.activity

import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.network.coroutine.ext.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R

/**
 * 类目选择Presenter
 */
class SelectCategoryPresenter : ApiPresenter<SelectCategoryActivity>() {

    /**
     * 完成编辑信息
     */
    fun completeEditInfo(key: String, value: String) {
        // Without a network the user only gets a toast, and no loading indicator is shown.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net))
            return
        }
        getView()?.showLoading(true, "", true)
        // The edit goes to the server as a key/value pair, for example key "school" with the typed
        // name as value.
        val params = HashMap<String, Any>()
        params["key"] = key
        params["value"] = value
        request(
            request = { CompleteEditInfoCall(params).invoke() },
            success = { getView()?.hideLoading();getView()?.onEditResult(it, value) },
            errorHandler = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, message: String?, data: Any?) {
                    super.showErrorToast(code, message, data)
                    // Runs after the base handler's toast, so a failed edit does not leave the
                    // loading state on.
                    getView()?.hideLoading()
                }
            },
            showToastWhenSuccess = false
        )
    }


    /**
     * 获取类目
     */
    fun getCategory() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net))
            return
        }
        getView()?.showLoading(true, "", true)
        // A null result is not passed to setCategoryData, and failures go to
        // CategoryErrorCallback.
        request(
            request = { GetCategoryCall().invoke() },
            success =
            {
                if (null != it)
                    getView()?.setCategoryData(it)
            },
            errorHandler = CategoryErrorCallback(),
            showToastWhenSuccess = true
        )
    }

}
