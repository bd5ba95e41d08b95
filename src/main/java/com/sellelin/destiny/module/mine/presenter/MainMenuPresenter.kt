/*
 * Presenter for the personal-center fragment. Each network method builds a request body, calls
 * UserInfoApi through the shared request helper, and passes a non-null result to the view through
 * safe calls. getUserInfo stops the view's refresh on both success and error. getMenuItems builds
 * its list locally without any network call.
 */
package com.sellelin.destiny.module.mine.presenter

import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import com.sellelin.destiny.R
import com.sellelin.destiny.module.mine.bean.AllowTableStatus
import com.sellelin.destiny.module.mine.fragement.MainMenuFragment
import com.sellelin.destiny.module.mine.net.UserInfoApi
import com.sellelin.destiny.module.userhome.bean.UserInfoBean
import common.ext.request

/**
 * 个人中心主页面
 */

class MainMenuPresenter : ApiPresenter<MainMenuFragment>() {

    /**
     * 获取是否允许开房
     */
    fun allowTableIfNot() {
        // Loading and error display are both turned off, so a failed status fetch leaves the view
        // unchanged and shows no message.
        request({
            ApiClient.instance.createService(UserInfoApi::class.java).setAllowTableInvitation(
                ApiClient.instance.buildRequestBody()
            )
        }, onSuccess = {
            if (it != null)
                view?.onAllowTableStatus(it)
        }, showLoading = false, showError = false)
    }


    /**
     * 获取个人信息
     */
    fun getUserInfo() {

        val requestMap = HashMap<String, Any>().apply {
            // The target is the current user's own ID, so this loads the user's own homepage.
            put("targetUserID", UserRepository.instance.getUserId())
        }

        request(api = {
            ApiClient.instance.createService(UserInfoApi::class.java).getHomepage(
                ApiClient.instance.buildRequestBody(
                    requestMap
                )
            )
        }, onSuccess = {
            view?.finishRefresh()
            if (it != null) {
                view?.onUserInfoLoaded(it)
            }
        }, error = object : ApiErrorHandler() {
            // finishRefresh runs before the guest check, so the refresh indicator stops even when
            // the toast is suppressed.
            override fun showErrorToast(code: Int, msg: String, response: Any?) {
                view?.finishRefresh()
                // Guests get no error toast
                if (UserRepository.instance.isGuestUser()) {
                    return
                }
                super.showErrorToast(code, msg, response)
            }
        }, showLoading = false)
    }

    fun getMenuItems(): MutableList<Triple<Int, Int, Int>> {
        // Each Triple holds an Int, a string resource ID and a drawable resource ID. The list
        // holds a single entry.
        val items = mutableListOf<Triple<Int, Int, Int>>()
        items.add(Triple(4, R.string.str_other_setting, R.drawable.icon_my_other_setting))
        return items
    }

}
