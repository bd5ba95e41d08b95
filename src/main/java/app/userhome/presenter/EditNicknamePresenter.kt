/*
 * Sends one key/value edit of the user's profile and, on success, has EditNicknameActivity save
 * the nickname. The presenter shows the view's loading indicator itself and passes showLoading =
 * false to request, so it must hide the indicator on both the success path and the error path.
 */
package app.userhome.presenter

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.userhome.api.UserApi
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.userhome.activity.EditNicknameActivity
import com.sellelin.destiny.module.userhome.bean.UserEditDataReturnBean
import lib.net.request
import java.util.HashMap

class EditNicknamePresenter : ApiPresenter<EditNicknameActivity>() {

    fun completeEditInfo(key: Any, value: Any) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(view?.getString(R.string.str_tips_not_net))
            return
        }
        // The indicator is shown only after the offline check. Every path after this point calls
        // hideLoading, and the offline return above exits before anything is shown.
        view?.showLoading(true, "", true)
        val params = HashMap<String, Any>()
        params["key"] = key
        params["value"] = value
        request({
            val apiClient = ApiClient.instance
            val api = apiClient.createService(UserApi::class.java)
            api.modifyUserInfo(apiClient.buildRequestBody(params))
        }, {
            view?.hideLoading()
            view?.saveNickname()
        }, object : ApiErrorHandler() {
            override fun showErrorToast(errorCode: Int, message: String, extra: Any?) {
                super.showErrorToast(errorCode, message, extra)
                view?.hideLoading()
            }
        }, showLoading = false)
    }
}
