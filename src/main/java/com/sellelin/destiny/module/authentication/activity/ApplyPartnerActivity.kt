/*
 * Partner application screen: it shows a service web page and reveals the bottom submit bar once
 * that page has loaded. Whether the user has agreed is kept only in the tag of the iv_check image.
 * A null tag or the uncheck drawable id means not agreed. Submit calls presenter.applyPartner
 * directly when agreed; otherwise it shows PrivacyPolicyPopup, whose next() ticks the box,
 * dismisses the popup and then applies. On success the screen posts a refresh event, opens
 * ApplyPartnerSuccessActivity and finishes; it also finishes on the EVENT_APPLY_AUTH_SUCCESS bus
 * event.
 */
package com.sellelin.destiny.module.authentication.activity

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.auth.holder.ApplyPartnerPresenter
import app.config.WebUrls
import app.resources.ViewIds
import com.blankj.utilcode.util.BusUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.authentication.bean.ApplyPartnerReturnBean
import com.sellelin.destiny.module.login.widget.b.PrivacyPolicyPopup
import com.sellelin.destiny.module.web.CommonWebView
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity
import com.sellelin.destiny.module.web.jsbridge.JsBridgeContract
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils

class ApplyPartnerActivity : BaseActivity<ApplyPartnerPresenter>() {

    companion object {
        /**
         * The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to
         * start an activity from it.
         */
        fun start() {
            MainApplication.instance.apply {
                val intent = Intent(this, ApplyPartnerActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_partner
    }

    override fun createPresenter(): ApplyPartnerPresenter {
        return ApplyPartnerPresenter()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun initEnv() {
        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().init()
    }

    override fun initData() {}

    override fun afterInit() {
        super.afterInit()
        ClickUtils.setClickListener(findViewById<BLTextView>(ViewIds.btn_submit_apply)) {
            // When showAgreementDialog returns true, the popup's next() makes the applyPartner
            // call instead, so this branch must not also call it.
            if (showAgreementDialog()) return@setClickListener
            presenter?.applyPartner()
        }
        findViewById<ImageView>(ViewIds.iv_check).setOnClickListener {
            toggleCheck()
        }
        ClickUtils.setClickListener(findViewById<ImageView>(ViewIds.iv_back)) {
            finish()
        }
    }

    /**
     * Any post with this tag closes the screen; the Int payload is ignored.
     */
    @BusUtils.Bus(tag = "EVENT_APPLY_AUTH_SUCCESS")
    fun applyAuthSuccess(msg: Int) {
        finish()
    }

    /**
     * The refresh event is posted before this screen finishes, and finish() keeps Back on the
     * success screen from returning here.
     */
    fun onApplySuccess(applyReturn: ApplyPartnerReturnBean) {
        BusUtils.post("EVENT_REFRESH_MINE_DATA")
        ApplyPartnerSuccessActivity.companion.start(this, applyReturn)
        finish()
    }

    override fun initView() {
        setupWebView()
        setupPrivacyText()
        com.blankj.utilcode.util.ClickUtils.applyPressedViewAlpha(findViewById<BLTextView>(ViewIds.btn_submit_apply), 0.8f)
    }

    // ---------- private helpers ----------

    private fun toggleCheck() {
        // The tag stores the drawable id currently shown, so state and image always change
        // together. A null tag counts as unchecked, so the first tap checks the box.
        if (findViewById<ImageView>(ViewIds.iv_check).tag == null
            || findViewById<ImageView>(ViewIds.iv_check).tag == R.drawable.apply_partner_uncheck
        ) {
            findViewById<ImageView>(ViewIds.iv_check).tag = R.drawable.apply_partner_check
            findViewById<ImageView>(ViewIds.iv_check).setImageResource(R.drawable.apply_partner_check)
        } else {
            findViewById<ImageView>(ViewIds.iv_check).tag = R.drawable.apply_partner_uncheck
            findViewById<ImageView>(ViewIds.iv_check).setImageResource(R.drawable.apply_partner_uncheck)
        }
    }

    private fun setupPrivacyText() {
        val spannableString = SpannableStringBuilder(
            MainApplication.instance.getString(R.string.str_apply_partner_tip_privacy)
        )
        // Indices 5 up to but not including 16 of the tip string are coloured and made clickable.
        // A string resource shorter than 16 characters would make setSpan throw
        // IndexOutOfBoundsException.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#5094F3")),
            5,
            16,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(PrivacySpan(), 5, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(ViewIds.tv_allow).text = spannableString
        // Without LinkMovementMethod the TextView does not pass taps to PrivacySpan.
        findViewById<TextView>(ViewIds.tv_allow).movementMethod = LinkMovementMethod.getInstance()
    }

    private class WebEventHandler : JsBridgeContract

    private fun setupWebView() {
        findViewById<CommonWebView>(ViewIds.web_view).apply {
            setWebView(
                this@ApplyPartnerActivity,
                WebUrls.getServiceUrlExtra2(),
                WebEventHandler()
            )
            mCommonWebEvent = object : CommonWebView.CommonWebEvent {
                override fun onTitleChanged(title: String) {}
                // The bottom submit bar is made visible only from this callback, that is, after
                // the page has finished loading.
                override fun onPageLoaded() {
                    this@ApplyPartnerActivity.findViewById<BLConstraintLayout>(ViewIds.cl_apply_bottom).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    /**
     * The field is kept so next() can dismiss the popup; each unagreed submit replaces it with a
     * new popup.
     */
    private var dialog: PrivacyPolicyPopup? = null

    /**
     * 返回 true 表示已拦截并展示了协议弹窗，调用方无需继续；
     * 返回 false 表示未拦截（已同意或不需要协议弹窗）。
     */
    private fun showAgreementDialog(): Boolean {
        // Agreed means the tag is set and is not the uncheck drawable id; only then does
        // submission go ahead without the popup.
        if (findViewById<ImageView>(ViewIds.iv_check).tag != null
            && findViewById<ImageView>(ViewIds.iv_check).tag != R.drawable.apply_partner_uncheck)
            return false
        dialog = PrivacyPolicyPopup(this, "", PrivacyPolicyPopup.COMPANION.partnerType)
        dialog?.setListener(object : PrivacyPolicyPopup.OnNextListener {
            override fun next() {
                // The box was unchecked when the popup opened, so this toggle checks it and later
                // submits skip the popup.
                toggleCheck()
                dialog?.dismiss()
                presenter?.applyPartner()
            }
        })
        dialog?.showAtBottom()
        return true
    }

    private class PrivacySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            CommonWebViewActivity.launch(WebUrls.getWinePartnerUrl())
        }

        override fun updateDrawState(ds: TextPaint) {
            // This turns off the underline that ClickableSpan draws by default; the colour comes
            // from the ForegroundColorSpan set on the same range.
            ds.isUnderlineText = false
        }
    }
}
