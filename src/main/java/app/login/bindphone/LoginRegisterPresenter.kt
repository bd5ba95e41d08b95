/*
 * Asks the backend to send a verification code to a phone number and, on success, opens the
 * code-entry screen with the same phone and country code. The method checks connectivity, shows
 * loading and disables the get-code button. It then fetches a WatchManHelper token, and the
 * request is built and sent only inside that token callback. The completion handler hides loading
 * and re-enables the button 300 ms later, so the button stays disabled for the whole request plus
 * that delay.
 */
package app.login.bindphone

import android.text.TextUtils
import android.widget.TextView
import app.resources.ViewIds
import app.helper.WatchManHelper
import app.login.api.LoginApi
import app.net.ApiClient
import app.net.ApiPresenter
import app.common.base.net.request
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.login.activity.EnterCodeActivity
import com.sellelin.destiny.module.login.activity.LoginRegisterActivity
import com.sellelin.destiny.utils.MainThread

/**
 * [LoginRegisterPresenter] 是“登录”模块中负责“点击获取验证码”的业务处理类
 */
class LoginRegisterPresenter : ApiPresenter<LoginRegisterActivity>() {

    /** 获取当前页面的 Activity 实例 */
    private val activityInstance: LoginRegisterActivity?
        get() = view

    /**
     * 请求后台向指定手机发送验证码
     *
     *
     * @param phone          手机号
     * @param countryCode    国家代码
     */
    fun sendCode(phone: String, countryCode: String) {
        // With no connection it shows a toast and returns before loading or the button change, so
        // there is nothing to undo.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(view?.getString(R.string.str_tips_not_net) ?: "")
            return
        }
        view?.showLoading(false, null, true)

        // Disabling here blocks repeat sends until the delayed task in onComplete turns the button
        // back on.
        view?.findViewById<TextView>(ViewIds.tv_register_get_code)?.setEnabled(false)

        // 先获取易盾 token，再请求发送验证码
        WatchManHelper.getToken { yiDunToken ->
            // 构建请求参数
            val params = HashMap<String, Any>()
            params["phone"] = phone
            params["countryCode"] = countryCode
            // This flag is sent as 0 on every call from this method.
            params["isCheckPhoneExist"] = 0
            // The token key is added only when the token is non-empty, so an empty or null token
            // sends the request without it.
            if (!TextUtils.isEmpty(yiDunToken)) {
                params["yiDunHuichanToken"] = yiDunToken
            }

            request(
                {
                    ApiClient.createService(LoginApi::class.java)
                        .sendCaptcha(ApiClient.buildRequestBody(params))
                },
                // 成功回调，跳转到验证码输入页面
                { bean ->
                    val activity = activityInstance
                    // If the activity has gone, the keyboard and navigation steps are skipped.
                    activity?.let {
                        KeyboardUtils.hideSoftInput(it)
                        EnterCodeActivity.companion.start(it, phone, countryCode)
                    }
                },
                isRefresh = false,
                showErrorMessage = true,
                onComplete = {
                    activityInstance?.hideLoading()
                    // 延迟恢复“获取验证码”按钮可点击
                    MainThread.postDelayed({
                        // The view is looked up again when the task runs, so nothing happens if
                        // the screen has detached by then.
                        view?.findViewById<TextView>(ViewIds.tv_register_get_code)
                            ?.setEnabled(true)
                    }, 300)
                })
        }
    }
}
