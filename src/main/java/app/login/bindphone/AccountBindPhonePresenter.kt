/*
 * Binds a phone number to the current account and requests the verification captcha for it.
 * sendCaptcha checks connectivity and shows a loading state. It then asks WatchManHelper for a
 * token and posts the captcha request, clearing the loading state in onComplete. bindPhone posts
 * the phone, captcha and the cached user's area code. On success it writes the phone onto the
 * cached user, then either navigates onward during registration or posts a bus event. Either way
 * it finishes the bind and verify screens.
 */
package app.login.bindphone

import android.text.TextUtils
import app.chat.message.util.LoginHelper
import app.download.filter.CodeSet
import app.helper.UserRepository
import app.helper.WatchManHelper
import app.login.api.LoginApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.net2.request
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.login.activity.AccountBindPhoneActivity
import com.sellelin.destiny.module.login.activity.LoginEditUserInfoActivity
import com.sellelin.destiny.module.login.bean.LoginByCaptchaBean
import com.sellelin.destiny.module.main.MainActivity
import com.sellelin.destiny.module.userhome.activity.VerifyBindPhoneActivity

class AccountBindPhonePresenter : ApiPresenter<AccountBindPhoneActivity>() {

    fun bindPhone(phone: String, captcha: String, isRegister: Boolean, isEdit: Boolean) {
        val map = hashMapOf<String, Any>()
        map["phone"] = phone
        map["captcha"] = captcha
        // With no cached user, or no area code on it, the country code falls back to an empty
        // string.
        val areaCode = UserRepository.getUser()?.areaCode ?: ""
        map["phoneNumCountryCode"] = areaCode

        request<LoginByCaptchaBean>(
            apiCall = {
                ApiClient.instance.createService(LoginApi::class.java)
                    .bindPhone(ApiClient.instance.buildRequestBody(map))

            },
            onSuccess = {
                val bo = UserRepository.getUser()
                bo?.phone = phone
                bo?.let {
                    // The cached user is only rewritten when one exists, so without a cached user
                    // the new phone is not stored locally.
                    UserRepository.updateUser(it)
                }
                if (isRegister) {
                    // With no view attached, registration navigation is skipped, but both
                    // activities below are still passed to ActivityUtils.finishActivity.
                    view?.let { view ->
                        KeyboardUtils.hideSoftInput(view)
                        // During registration, isEdit picks the next screen: false opens the
                        // profile editor, true goes straight to the main screen.
                        if (!isEdit) {
                            LoginEditUserInfoActivity.start(view)
                        } else {
                            // The common codes are added before MainActivity starts, the same
                            // order LoginSuccessUtil.enterMain uses.
                            CodeSet.codes.addCommonCodes()
                            MainActivity.start(view)
                        }
                    }

                } else {
                    // Binds outside registration pass this event name to BusUtils.post instead of
                    // navigating.
                    BusUtils.post(
                        "EVENT_BIND_PHONE_SUCCESS"
                    )
                }
                ActivityUtils.finishActivity(AccountBindPhoneActivity::class.java, true)
                ActivityUtils.finishActivity(
                    VerifyBindPhoneActivity::class.java,
                    true
                )
            },
            showLoading = true,
            showError = true
        )

    }


    // 发送验证码
    fun sendCaptcha(
        phone: String,
        countryCode: String,
        isCheckPhoneExist: Boolean,
        successful: () -> Unit
    ) {
        // 检查网络
        if (!NetworkUtils.isConnected()) {
            // With no network, the method returns before any loading is shown or any request is
            // made, so successful is never called.
            ToastUtils.showShort(view?.getString(R.string.str_tips_not_net) ?: "")
            return
        }
        // Loading is shown by hand here because the request below passes showLoading = false, and
        // onComplete hides it again.
        view?.showLoading(false, null, true)

        WatchManHelper.instance.requestYiDunToken { yiDunToken ->
            val map = hashMapOf<String, Any>()
            map["phone"] = phone
            map["countryCode"] = countryCode
            // The flag is sent as 1 or 0 rather than as a boolean.
            map["isCheckPhoneExist"] = if (isCheckPhoneExist) 1 else 0
            // The token field is only added when the callback returns a non-empty token; otherwise
            // the request goes out without it.
            if(!TextUtils.isEmpty(yiDunToken)){
                map["yiDunHuichanToken"] = yiDunToken
            }

            val errorHandler = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, obj: Any?) {
                    super.showErrorToast(code, msg, obj)
                    // The base handler shows its toast first. Only then does error code 300 log
                    // the user out through logout2(true), and only while UserRepository reports a
                    // logged-in user.
                    if (code == 300&&UserRepository.isLoggedIn()){
                        LoginHelper.instance.logout2(true)
                    }
                }
            }

            // Runs inside the token callback, so the captcha request is only posted after
            // requestYiDunToken answers.
            request(
                apiCall = {
                    ApiClient.instance.createService(LoginApi::class.java)
                        .sendCaptcha(ApiClient.instance.buildRequestBody(map))
                },

                onSuccess = { successful.invoke() },
                errorHandler = errorHandler,
                onComplete = { view?.hideLoading() },
                showLoading = false,
                showError = true)

        }

    }


}
