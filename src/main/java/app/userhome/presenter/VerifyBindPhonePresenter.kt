/*
 * Sends an SMS captcha and checks the entered captcha in a phone-binding flow, using a LoadingView
 * for progress. sendCaptcha shows loading itself, waits for a token from WatchManHelper and then
 * sends the request. Its finallyBlock hides loading whether the request succeeds or fails.
 * validateCaptcha lets request show loading and takes the area code from the stored user. Both
 * requests run with isSerial = true and call the caller's callback only on success; when offline,
 * both only show a toast.
 */
package app.userhome.presenter

import android.text.TextUtils
import app.chat.message.util.LoginHelper
import app.helper.UserRepository
import app.helper.WatchManHelper
import app.login.api.LoginApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.ixveno.baselibrary.common.LoadingView
import lib.net.request

class VerifyBindPhonePresenter : ApiPresenter<LoadingView>() {

    /**
     * 发送短信验证码
     *
     * @param phone   手机号（去掉了区号）
     * @param countryCode 区号
     * @param successful 发送成功回调
     */

    fun sendCaptcha(phone: String, countryCode: String, successful: () -> Unit) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.str_tips_not_net)
        } else {
            // Loading is shown before the token request, so the wait for the token is covered as
            // well. hideLoading is called only in the request's finallyBlock.
            mMvpView?.showLoading( false, null, true)
            WatchManHelper.instance.requestYiDunToken {
                val params = HashMap<String, Any>()
                params["phone"] = phone
                params["countryCode"] = countryCode
                // This flag is always sent as 0 by this presenter.
                params["isCheckPhoneExist"] = 0
                // The token key is added only when the callback gives a non-empty value; otherwise
                // the request is sent without it.
                if (!TextUtils.isEmpty(it)) {
                    params["yiDunHuichanToken"] = it
                }
                request(
                    apiCall = {
                        val service = ApiClient.instance.createService(LoginApi::class.java)
                        service.sendCaptcha(ApiClient.instance.buildRequestBody(params))
                    },
                    successBlock = {
                        successful.invoke()
                    },
                    errorHandler = SendCaptchaErrorHandler(),
                    finallyBlock = {
                        mMvpView?.hideLoading()
                    },
                    showLoading = false,
                    isSerial = true
                )
            }
        }
    }

    /**
     * 输入验证码下一步
     *
     * @param phone   手机号，不带区号
     * @param captcha 验证码
     * @param successful 下一步成功
     */
    fun validateCaptcha(phone: String, captcha: String, successful: () -> Unit) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.str_tips_not_net)
        } else {
            val params = HashMap<String, Any>()
            params["phone"] = phone
            params["captcha"] = captcha
            // The area code comes from the stored user, not from a parameter, and goes under
            // "phoneNumCountryCode" rather than the "countryCode" key used by sendCaptcha. If no
            // user is stored, an empty string is sent.
            params["phoneNumCountryCode"] = UserRepository.instance.getUser()?.areaCode ?: ""
            request(
                apiCall = {
                    val service = ApiClient.instance.createService(LoginApi::class.java)
                    service.validateCaptcha(ApiClient.instance.buildRequestBody(params))
                },
                successBlock = {
                    successful.invoke()
                },
                showLoading = true,
                isSerial = true
            )
        }
    }

    /**
     * 发送验证码的时候的error handler
     */
    class SendCaptchaErrorHandler : ApiErrorHandler() {
        override fun showErrorToast(code: Int, msg: String?, data: Any?) {
            // The base toast is shown first. Code 300 then also logs out through logout2(true),
            // but only while a user is logged in.
            super.showErrorToast(code, msg, data)
            //收到300且已登录时登出
            if (code == 300 && UserRepository.instance.isLoggedIn()) {
                LoginHelper.instance.logout2(true)
            }
        }
    }



}
