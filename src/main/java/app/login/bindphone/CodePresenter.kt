/*
 * Runs the two network steps of the phone-captcha screen for EnterCodeActivity: requesting a
 * captcha, then signing in with it. Both methods return with a toast when there is no network.
 * Otherwise they show the view's loading state and build and send the request inside the
 * WatchManHelper.verify callback, adding the token it yields only when that token is non-empty. A
 * successful login saves the returned user fields through LoginHelper.saveLoginInfo, clears the
 * auto-login flag and hands the activity and response to LoginSuccessUtil.loginNIM. The loading
 * state is hidden in onComplete.
 */
package app.login.bindphone

import android.text.TextUtils
import app.chat.message.util.LoginHelper
import app.helper.UserRepository
import app.helper.WatchManHelper
import app.login.api.LoginApi
import app.login.success.LoginSuccessUtil
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.login.activity.EnterCodeActivity
import com.sellelin.destiny.module.login.bean.LoginByCaptchaBean
import com.sellelin.destiny.utils.MmkvStore
import core.net.request

class CodePresenter : ApiPresenter<EnterCodeActivity>() {

    /**
     * The phone and country code sent here are the caller's input, and on success those same
     * values are stored as the account's phone and area code.
     */
    fun loginByPhoneCaptcha(phoneNumber: String, captcha: String, countryCode: String) {
        if (!NetworkUtils.isConnected()) {
            // When view is null the toast text falls back to an empty string.
            ToastUtils.showShort(view?.getString(R.string.str_tips_not_net) ?: "")
            return
        }

        // Loading is shown before verify, so it stays up through verification and the request
        // until onComplete hides it.
        view?.showLoading(false, "", false)
        WatchManHelper.verify {
            val params = HashMap<String, Any>()
            params["phone"] = phoneNumber
            params["captcha"] = captcha
            params["phoneNumCountryCode"] = countryCode
            // The token key is left out of the body when verify passes null or empty text.
            if (!TextUtils.isEmpty(it)) {
                params["yiDunHuichanToken"] = it
            }

            // On success each response field gets a default: a missing id becomes "-1" and most
            // text fields become "". The fields are saved with login type 0, and
            // MMKV_IS_AUTO_LOGIN is set to false for UserRepository.userId before loginNIM runs.
            // Because + binds tighter than ?:, a null regTime becomes the current epoch
            // milliseconds as text.
            request(
                api = { ApiClient.createService(LoginApi::class.java).loginByCaptcha(
                    ApiClient.buildRequestBody(params)) },
                onSuccess = { bean: LoginByCaptchaBean? ->
                    if (bean == null) {
                        // A null body still reaches onSuccess; it is reported with a toast and
                        // nothing is saved.
                        ToastUtils.showShort(MainApplication.application.getString(R.string.str_failed_to_fetch_data))
                        return@request
                    }

                    val isNew = bean.isNew

                    val userId = bean.userInfo?.id ?: "-1"
                    val uuid = bean.userInfo?.uuid ?: ""
                    val userKey = bean.userInfo?.userKey ?: ""
                    val nickname = bean.userInfo?.nickname ?: ""
                    val avatar = bean.userInfo?.avatar ?: ""
                    val gender = bean.userInfo?.gender ?: ""
                    val birthday = bean.userInfo?.birthday ?: ""
                    val regTime = bean.userInfo?.regTime ?: "" + System.currentTimeMillis()
                    val isEdit = bean.isEdit
                    val local = bean.userInfo?.locate ?: ""
                    val homeTown = bean.userInfo?.hometown ?: ""

                    LoginHelper.saveLoginInfo(
                        0, isNew, userId, uuid, userKey, phoneNumber, countryCode, nickname, avatar, gender,
                        birthday, regTime, isEdit, local, homeTown, bean.userInfo?.authInfo, bean)

                    MmkvStore.putBoolean(UserRepository.userId, "MMKV_IS_AUTO_LOGIN", false)
                    view?.let { activity -> LoginSuccessUtil.loginNIM(activity, bean) }
                },
                onError = object : ApiErrorHandler() {
                    // Shows the server message only when it is non-null; a null message produces
                    // no toast from this handler.
                    override fun showErrorToast(code: Int, msg: String?, originResponse: Any?) {
                        msg?.let {
                            ToastUtils.showShort(it)
                        }
                    }
                },
                onComplete = {
                    view?.hideLoading()
                },
                showDialog = false,
                failedToast = false,
                autoHideDialog = true,
            )
        }
    }

    /**
     * successful is invoked only from onSuccess, so the caller's follow-up runs only after the
     * server accepts the request.
     */
    fun sendCaptcha(phone: String, countryCode: String, successful: (() -> Unit)) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(view?.getString(R.string.str_tips_not_net) ?: "")
            return
        }

        view?.showLoading(false, null, true)

        WatchManHelper.verify {
            val params = HashMap<String, Any>()
            params["phone"] = phone
            params["countryCode"] = countryCode
            // Sent as 0 on every call from this method.
            params["isCheckPhoneExist"] = 0
            if (!TextUtils.isEmpty(it)) {
                params["yiDunHuichanToken"] = it
            }

            request(
                api = { ApiClient.createService(LoginApi::class.java)
                    .sendCaptcha(ApiClient.buildRequestBody(params)) },
                onSuccess = { successful.invoke() },
                onComplete = {
                    view?.hideLoading()
                },
                showDialog = false,
                autoHideDialog = true,
            )
        }
    }
}
