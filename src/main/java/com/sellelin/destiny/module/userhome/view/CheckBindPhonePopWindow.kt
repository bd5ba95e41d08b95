/*
 * Runs a dialog that checks the signed-in user's phone by captcha before cancelling the account.
 * Tapping the code button passes a verification step, then sends a captcha and starts a 60-second
 * countdown that locks the button. Typing six characters enables submit, and submit validates the
 * captcha. On success the dialog closes and a confirm popup is shown. Confirming it cancels the
 * account, signs out of linked third-party logins and logs the user out. The caller's showLoading
 * and dismissLoading wrap every network request, and every server error hides the loader before a
 * toast.
 */
package com.sellelin.destiny.module.userhome.view

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.net2.NetRequestHelper
import app.resources.ViewIds
import app.helper.UserRepository
import app.helper.WatchManHelper
import app.chat.message.util.GoogleSignInHelper
import app.chat.message.util.LoginHelper
import app.login.api.LoginApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.facebook.login.LoginManager
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackDialog
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.web.api.AccountCancelApi
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.popup.ConfirmPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * The loading callbacks come from the caller, so the host decides how loading looks; every success
 * and error path below calls dismissLoading once after showLoading.
 */
class CheckBindPhonePopWindow(
    private val activity: Activity,
    private val showLoading: () -> Unit,
    val dismissLoading: () -> Unit,
) : CallbackDialog(activity) {

    /**
     * Holds the raw, untrimmed text of the code field; validateCaptcha sends it exactly as typed.
     */
    private var captchaCode = ""
    /**
     * Only one timer is live at a time: startCountDown cancels the previous one and dismiss
     * cancels the current one.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Used both as the first label shown after a send and, times 1000, as the timer length in
     * milliseconds.
     */
    private val captchaIntervalSeconds = 60

    /**
     * The views are wired before the size is set; the dialog is 330dp wide, as tall as its
     * content, and dims what is behind it fully.
     */
    init {
        setupViews()
        width = AutoSizeUtils.dp2px(activity, 330f)
        height = WindowManager.LayoutParams.WRAP_CONTENT
        setDimAmount(1f)
    }

    override fun initViews() {
        super.initViews()
    }

    private fun setupViews() {
        // The notice shows the masked form of the stored phone; with no user or no phone,
        // maskPhone gives an empty string.
        mRootView.findViewById<TextView>(ViewIds.tv_check_notice)
            .setText(activity.getString(R.string.str_check_bind_notice, maskPhone(UserRepository.getUser()?.phone)))

        mRootView.findViewById<EditText>(ViewIds.et_check_code)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

                override fun onTextChanged(chars: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

                override fun afterTextChanged(editable: Editable?) {
                    captchaCode = editable.toString()
                    // The button is enabled only when the trimmed length is exactly 6, so spaces
                    // around a six-character code still enable it.
                    val length = editable.toString().trim().length
                    mRootView.findViewById<BLTextView>(ViewIds.btn_submit)
                        .isEnabled = length == 6
                }
            })

        ClickUtils.setClickListener(
            mRootView.findViewById<TextView>(ViewIds.captcha_get_tv)
        ) {
            requestCode()
        }

        ClickUtils.setClickListener(
            mRootView.findViewById<BLTextView>(ViewIds.btn_submit)
        ) {
            validateCaptcha()
        }

        ClickUtils.setClickListener(
            mRootView.findViewById<ImageView>(ViewIds.iv_close)
        ) {
            dismiss()
        }
    }

    override fun dismiss() {
        countDownTimer?.cancel()
        super.dismiss()
    }

    override fun initData() = Unit

    override fun getLayoutID2(): Int = R.layout.dialog_check_bind_phone

    private fun maskPhone(phone: String?): String {
        if (phone == null) {
            return ""
        }

        return buildString {
            // The three characters at indices mid-1 to mid+1 become one "*". For example,
            // "abcdefgh" has mid 4, so indices 3 to 5 ("def") are replaced, giving "abc*gh".
            val mid = phone.length / 2
            append(phone.replaceRange(mid - 1, mid + 2, "*"))
        }
    }

    /**
     * Without a connection the method returns before showLoading, so no loader is left open.
     */
    private fun requestCode() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(activity.getString(R.string.str_tips_not_net))
            return
        }
        showLoading()

        // The captcha request is sent only from inside this verification callback, which supplies
        // the token as it.
        WatchManHelper.instance.verify {
            val map = HashMap<String, Any>()
            map["phone"] = UserRepository.getUser()?.phone.orEmpty()
            map["countryCode"] = UserRepository.getUser()?.areaCode.orEmpty()
            map["isCheckPhoneExist"] = 0
            // The token key is added only when the token is non-empty; otherwise the request
            // carries phone, country code and the flag alone.
            if (!TextUtils.isEmpty(it)) {
                map["yiDunHuichanToken"] = it
            }

            // Each request builds its own IO scope with a SupervisorJob; the success and error
            // handlers touch views and the loader.
            NetRequestHelper.requestData(
                scope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO)),
                request = {
                    val loginApi = ApiClient.instance.createService(LoginApi::class.java)
                    val f1 = ApiClient.instance.buildRequestBody(map)
                    loginApi.sendCaptcha(f1)
                },
                onSuccess = {
                    dismissLoading()
                    mRootView.findViewById<TextView>(ViewIds.captcha_get_tv)
                        .text = String.format(
                        activity.getString(
                            R.string.str_bind_phone_captcha_time,
                            captchaIntervalSeconds
                        )
                    )
                    mRootView.findViewById<TextView>(ViewIds.captcha_get_tv)
                        .isEnabled = false
                    startCountDown()
                },
                errors = object : ApiErrorHandler() {
                    override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                        dismissLoading()
                        msg?.let {
                            ToastUtils.showShort(it)
                        }

                        // Beyond the toast, code 300 from the server also calls logout2(true), but
                        // only while a user is logged in.
                        if (code == 300 && UserRepository.isLoggedIn()) {
                            LoginHelper.instance.logout2(true)
                        }
                    }
                }
            )
        }
    }

    private fun showCancelAccountDialog(msg: String? = null) {
        // Uses the top activity rather than this dialog's activity, because this dialog has
        // already been dismissed.
        // ConfirmPopup is a Java class: its arguments go in order (title, content, left action,
        // right action, lines).
        ConfirmPopup(
            ActivityUtils.getTopActivity(), true,
            "", null, null, null,
            msg ?: activity.getString(R.string.str_tips_cancel_account), null, null, null, null,
            MainApplication.instance.getString(R.string.str_cancel), null, null, null, true, null,
            MainApplication.instance.getString(R.string.str_ensure),
            ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.colorPrimaryDark), null, null, true,
            {
                cancelAccount()
            }, null, null
        ).showAtCenter()
    }

    /**
     * Cancelling first keeps two timers from writing to the same label when a code is requested
     * again.
     */
    private fun startCountDown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(captchaIntervalSeconds * 1000.toLong(), 1000.toLong()) {
            // When the countdown ends, the label resets to the get-code text and the button
            // becomes clickable again.
            override fun onFinish() {
                mRootView.findViewById<TextView>(ViewIds.captcha_get_tv)
                    .text = activity.getString(R.string.str_register_get_code)
                mRootView.findViewById<TextView>(ViewIds.captcha_get_tv)
                    .isEnabled = true
            }

            // The label shows whole seconds left, using integer division. For example, 45500 ms
            // left shows 45, and 999 ms shows 0.
            override fun onTick(millisUntilFinished: Long) {
                mRootView.findViewById<TextView>(ViewIds.captcha_get_tv)
                    .text = String.format(
                    activity.getString(R.string.str_bind_phone_captcha_time, millisUntilFinished / 1000)
                )
            }
        }.start()
    }

    /**
     * The captcha is checked by the server against the stored phone and country code, so the phone
     * shown in the notice is the one being checked.
     */
    private fun validateCaptcha() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }
        showLoading()
        val params = HashMap<String, Any>()
        params["phone"] = UserRepository.getUser()?.phone.orEmpty()
        params["captcha"] = captchaCode
        params["phoneNumCountryCode"] = UserRepository.getUser()?.areaCode.orEmpty()

        NetRequestHelper.requestData(
            scope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO)),
            request = {
                val loginApi = ApiClient.instance.createService(LoginApi::class.java)
                val f1 = ApiClient.instance.buildRequestBody(params)
                loginApi.validateCaptcha(f1)
            },
            onSuccess = {
                dismissLoading()
                dismiss()
                showCancelAccountDialog()
            },
            errors = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    dismissLoading()
                    msg?.let {
                        ToastUtils.showShort(it)
                    }
                }
            }
        )
    }

    /**
     * Runs after the confirm popup, when this dialog is already dismissed, so it shows only a
     * toast and gives no on-screen feedback of its own.
     */
    fun cancelAccount() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }
        showLoading()
        NetRequestHelper.requestData(
            scope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO)),
            request = {
                ApiClient.instance.createService(AccountCancelApi::class.java).cancelAccount()
            },
            onSuccess = {
                dismissLoading()
                it?.accountTypeList?.let { types ->
                    handleAccountTypes(types)
                }
                ToastUtils.showShort(StringUtils.getString(R.string.str_cancel_account_success))
                UserRepository.logout()
            },
            errors = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    dismissLoading()
                    msg?.let {
                        ToastUtils.showShort(it)
                    }
                }
            }
        )
    }

    // Signs out of the third-party logins linked to the cancelled account (5: Facebook, 6: Google)
    private fun handleAccountTypes(types: ArrayList<Int>) {
        if (types.isEmpty()) return

        // Each listed type is handled in order, and values other than 5 and 6 do nothing. A
        // repeated 6 builds a new GoogleSignInHelper and signs out again.
        types.forEach { type ->
            when (type) {
                5 -> LoginManager.getInstance().logOut()
                // For Google, the client is configured before signOut and revokeAccess are called
                // on the same helper.
                6 -> GoogleSignInHelper(activity).apply {
                    configureClient()
                    signOut(null)
                    revokeAccess()
                }
            }
        }
    }
}
