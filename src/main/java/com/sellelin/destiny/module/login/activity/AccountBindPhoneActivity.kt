/*
 * phone and code are trimmed copies of the two fields, kept current by text watchers, and both
 * buttons are re-checked after each edit. The get-code button also stays off while countDownTimer
 * is set, so a running countdown locks it until onFinish clears the timer. The area code starts
 * from the stored user's, without '+', or else from the label, and a country picked in
 * CountryCodeActivity replaces both. The presenter sends the code, runs a callback that starts the
 * countdown, and binds with the flags read from the intent.
 */
package com.sellelin.destiny.module.login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.helper.UserRepository
import app.login.bindphone.AccountBindPhonePresenter
import com.blankj.utilcode.util.KeyboardUtils
import com.ixveno.baselibrary.common.ClickUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity

/**
 * Binds a phone number to the logged-in account (after a third-party login, or to change the
 * number from VerifyBindPhoneActivity): pick the country code, type the number, get an SMS code
 * (resend after 60 s) and bind with it. During registration (isRegister) a successful bind goes
 * on to the profile set-up, or to the main screen when the profile is done (isEdit).
 */
class AccountBindPhoneActivity : BaseActivity<AccountBindPhonePresenter>() {

    private var isRegister = false
    private var isEdit = false
    private var isCheckPhoneExist = false
    private var areaCode = ""
    private var phone = ""
    private var code = ""
    private var countDownTimer: CountDownTimer? = null
    private val countdownSeconds = 60

    override fun getLayoutId(): Int = R.layout.activity_account_bind_phone

    override fun createPresenter(): AccountBindPhonePresenter = AccountBindPhonePresenter()

    override fun initView() {
        isRegister = intent.getBooleanExtra(EXTRA_IS_REGISTER, false)
        isEdit = intent.getBooleanExtra(EXTRA_IS_EDIT, false)
        isCheckPhoneExist = intent.getBooleanExtra(EXTRA_IS_CHECK_PHONE_EXIST, false)
        // trim('+') strips plus signs at either end, so "+86" becomes "86"; a null or empty result
        // falls back to the label.
        val stored = UserRepository.getUser()?.areaCode?.trim('+')
        if (!stored.isNullOrEmpty()) {
            areaCode = stored
            findViewById<TextView>(R.id.tv_bind_area_code).text = "+$areaCode"
        } else {
            // The label's text is trimmed and then loses its '+', so " +86 " gives "86".
            areaCode = findViewById<TextView>(R.id.tv_bind_area_code).text.toString().trim().trim('+')
        }
        // Trimmed, so spaces at either end do not count toward the 2 to 11 length.
        findViewById<EditText>(R.id.et_bind_phone).addTextChangedListener(afterChanged {
            phone = it.trim()
            refreshButtons()
        })
        findViewById<EditText>(R.id.et_bind_code).addTextChangedListener(afterChanged {
            code = it.trim()
            refreshButtons()
        })
        // Run once here, so both buttons start disabled while the fields are empty.
        refreshButtons()
    }

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById(R.id.iv_back)) {
            KeyboardUtils.hideSoftInput(this)
            finish()
        }
        ClickUtils.setClickListener(findViewById(R.id.ll_bind_country)) {
            CountryCodeActivity.start(this)
        }
        ClickUtils.setClickListener(findViewById(R.id.tv_bind_get_code)) {
            // The countdown starts only when the presenter invokes this callback, not on the tap
            // itself.
            presenter?.sendCaptcha(phone, areaCode, isCheckPhoneExist) {
                startCountdown()
            }
        }
        ClickUtils.setClickListener(findViewById(R.id.tv_bind_phone)) {
            KeyboardUtils.hideSoftInput(this)
            presenter?.bindPhone(phone, code, isRegister, isEdit)
        }
    }

    override fun initData() {}

    /** Get-code needs a number of 2 to 11 digits and no running countdown; bind also needs the 6-digit code. */
    private fun refreshButtons() {
        // Only the length is checked: "13800" (5 characters) passes, and so would any five
        // characters.
        val phoneValid = phone.length in 2..11
        // A running timer keeps get-code off even when the number is valid.
        findViewById<TextView>(R.id.tv_bind_get_code).isEnabled = phoneValid && countDownTimer == null
        findViewById<TextView>(R.id.tv_bind_phone).isEnabled = phoneValid && code.length == 6
    }

    private fun startCountdown() {
        // Cancels any earlier timer, so two timers never both write the label.
        countDownTimer?.cancel()
        val getCode = findViewById<TextView>(R.id.tv_bind_get_code)
        getCode.isEnabled = false
        // 60 * 1000L = 60000 ms, ticking every 1000 ms; onTick shows whole seconds left, so 59400
        // ms shows 59.
        countDownTimer = object : CountDownTimer(countdownSeconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                getCode.text = getString(R.string.str_bind_phone_captcha_time, millisUntilFinished / 1000)
            }

            override fun onFinish() {
                // Cleared before refreshButtons, so get-code can turn back on if the number is
                // still valid.
                countDownTimer = null
                getCode.text = getString(R.string.str_register_get_code)
                refreshButtons()
            }
        }.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 221 with RESULT_OK is used; a missing AREA_CODE extra keeps the current
        // code. The label shows the choice as given, and areaCode keeps it without '+'.
        if (requestCode == 221 && resultCode == Activity.RESULT_OK) {
            val chosen = data?.getStringExtra("AREA_CODE") ?: return
            findViewById<TextView>(R.id.tv_bind_area_code).text = chosen
            areaCode = chosen.trim().trim('+')
        }
    }

    override fun onDestroy() {
        // Cancelled, so onTick and onFinish no longer touch the views after destroy.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * Turns a TextWatcher into one callback on the final text; a null Editable gives "".
     */
    private fun afterChanged(block: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = block(s?.toString() ?: "")
    }

    /**
     * Holds the intent keys that initView reads back, and the start helper that writes them.
     */
    companion object Navigator {
        private const val EXTRA_IS_REGISTER = "isRegister"
        private const val EXTRA_IS_EDIT = "isEdit"
        private const val EXTRA_IS_CHECK_PHONE_EXIST = "isCheckPhoneExist"

        /** The companion under the name Java callers use. */
        @JvmField
        val navigator: Navigator = this

        fun start(
            context: Context,
            isRegister: Boolean = false,
            isEdit: Boolean = false,
            isCheckPhoneExist: Boolean = false,
        ) {
            val intent = Intent(context, AccountBindPhoneActivity::class.java)
            intent.putExtra(EXTRA_IS_REGISTER, isRegister)
            intent.putExtra(EXTRA_IS_EDIT, isEdit)
            intent.putExtra(EXTRA_IS_CHECK_PHONE_EXIST, isCheckPhoneExist)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
