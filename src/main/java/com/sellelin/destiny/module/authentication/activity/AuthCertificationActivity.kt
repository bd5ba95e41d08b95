/*
 * Drives a certification screen whose layout and rules depend on an integer auth type and a
 * real-auth status, both read from the launch intent. initView reads the two extras and then calls
 * setupViews. setupViews restyles the layout for type 1, 4 or 5, wires the click handlers and
 * calls refreshAuthViews. refreshAuthViews works out phoneBound and applyEnabled from the user's
 * stored phone, the cached info objects and the status fields, then enables or disables the apply
 * button. Methods tagged for BusUtils re-run that refresh, and the back action shows a confirm
 * popup while a type 1 application can still be sent.
 */
package com.sellelin.destiny.module.authentication.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.auth.holder.CertificationPresenter
import app.helper.UserRepository
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.authentication.bean.UserAuthOtherPlatformFanBO
import com.sellelin.destiny.module.authentication.bean.UserAuthPostInfoBO
import com.sellelin.destiny.module.login.activity.AccountBindPhoneActivity
import com.sellelin.destiny.utils.MmkvStore
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.popup.ConfirmPopup
import app.resources.ViewIds
import me.jessyan.autosize.utils.AutoSizeUtils

class AuthCertificationActivity :
    BaseActivity<CertificationPresenter>() {

    companion object {
        /**
         * Writes the two extras under the same keys that parseIntent reads back, so a key changed
         * here must also change there.
         */
        fun start(activity: Context, authType: Int, realAuthStatus: Int) {
            val intent = Intent(activity, AuthCertificationActivity::class.java).apply {
                putExtra("AUTH_TYPE", authType)
                putExtra("IS_REAL_AUTH_STATUS", realAuthStatus)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Stays 0 when the extra is missing, and type 0 falls into the else branch of setupViews,
     * which gives an empty banner title and no restyling.
     */
    private var authType = 0
    /**
     * Only refreshAuthViews sets this, and only to true once the user's phone is non-empty; no
     * shown code sets it back to false.
     */
    private var phoneBound = false
    /**
     * Read by onBackPressed to decide whether to show the leave popup, and copied into the apply
     * button's enabled state at the end of each refresh.
     */
    private var applyEnabled = false
    private var realAuthStatus = 0
    private var fanAuthStatus = 0
    /**
     * Loaded from MmkvStore only for type 1, and handed to the identification screen when the
     * real-avatar row is tapped.
     */
    private var postInfo: UserAuthPostInfoBO? = null
    private var fanInfo: UserAuthOtherPlatformFanBO? = null

    /**
     * Built lazily, so the popup is created on the first back press that needs it rather than with
     * the activity. Its confirm action closes the screen.
     */
    private val leavePopup by lazy {
        val app = MainApplication.getInstance()
        // ConfirmPopup is a Java class: its arguments go in order (title, content, left action,
        // right action, lines).
        ConfirmPopup(this, true, null, null, null, null, app.getString(R.string.str_you_have_not_sent_application_yet_leave_now), null, null, null, null,
            app.getString(R.string.str_cancel), ContextCompat.getColor(this, R.color.c_9896A0), null, null, true, null,
            app.getString(R.string.str_ensure), ContextCompat.getColor(this, R.color.c_050218), null, null, true,
            {
                // Calling finish directly skips onBackPressed, so the popup is not shown a second
                // time.
                finish()
            }, null, null)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_certification
    }

    override fun initData() {
    }

    /**
     * parseIntent must run first, because setupViews and refreshAuthViews branch on authType and
     * realAuthStatus.
     */
    override fun initView() {
        parseIntent()
        setupViews()
    }

    override fun createPresenter(): CertificationPresenter {
        return CertificationPresenter()
    }

    /**
     * 实名认证可申请时，返回前弹出离开确认框
     */
    override fun onBackPressed() {
        // For example, type 1 with filled info and a bound phone gives applyEnabled true, so the
        // popup shows. Types 4 and 5 always go straight back.
        if (applyEnabled && authType == 1) {
            leavePopup.showAtCenter()
            return
        }
        super.onBackPressed()
    }

    private fun setupViews() {
        //设置申请按钮文案部分字号
        val spannableStr = SpannableStringBuilder(getString(R.string.str_to_auth_apply_with_tip))
        // AbsoluteSizeSpan with true reads the size as dip. The span covers index 4 to the end, so
        // the string must have at least 4 characters or setSpan throws.
        val size = 10
        spannableStr.setSpan(
            AbsoluteSizeSpan(size, true),
            4,
            spannableStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_register_get_code.text = spannableStr
        // Adds 2dp of bottom padding that balances the smaller tail text. Type 1 resets it to zero
        // below.
        tv_register_get_code.setPadding(
            0,
            0,
            0,
            AutoSizeUtils.dp2px(this, 2f)
        )
        //视图分化
        val bannerTipText: String = when (authType) {
            /**实名认证*/
            1 -> {
                iv_auth_index.setImageResource(R.drawable.icon_auth_real_bg_new)
                // Each branch's apply block returns the string itself as the banner title, and the
                // block's statements restyle views as side effects.
                getString(R.string.str_auth_real_tip).apply {
                    //特殊样式
                    val params = ll_real_unauth_tip_apply.layoutParams as LinearLayout.LayoutParams
                    params.topMargin = 0
                    ll_real_unauth_tip_apply.layoutParams = params
                    // Replaces the size-spanned text set above with plain text for type 1.
                    tv_register_get_code.text = getString(R.string.str_to_auth_apply)
                    tv_register_get_code.setPadding(
                        0,
                        0,
                        0,
                        0
                    )
                }
            }
            /**女神认证*/
            5 -> {
                view_certification_tip.visibility = View.GONE
                view_divider1.visibility = View.GONE
                view_divider4.visibility = View.VISIBLE
                getString(R.string.str_auth_goddess_tip).apply {
                    cl_auth_other_platform_fan.visibility = View.VISIBLE
                    iv_auth_index.setImageResource(R.drawable.icon_auth_goddess_bg_new)
                    iv_auth_icon_real_avatar.setImageResource(R.drawable.icon_certification_real_auth)
                    tv_auth_tip_real_avatar.text = getString(R.string.str_auth_real_tip)
                    iv_japanese.visibility = View.VISIBLE
                    cl_auth_bind_phone.visibility = View.GONE
                    iv_french.visibility = View.VISIBLE
                    //特殊样式
                    val params = ll_real_unauth_tip_apply.layoutParams as LinearLayout.LayoutParams
                    params.topMargin = 0
                    ll_real_unauth_tip_apply.layoutParams = params
                }
            }
            //颜值认证
            4 -> {
                // Face-value type: flattens the center and row backgrounds and hides the phone
                // row, so this type never asks for a phone.
                view_certification_center.setBackgroundColor(Color.parseColor("#F8F9FC"))
                view_certification_tip.visibility = View.GONE
                cl_real_unauth_tip.visibility = View.VISIBLE
                view_divider1.visibility = View.GONE
                view_divider2.visibility = View.GONE
                view_divider4.visibility = View.VISIBLE
                getString(R.string.str_auth_face_value_tip).apply {
                    iv_auth_index.setImageResource(R.drawable.icon_auth_face_value_bg)
                    iv_auth_icon_real_avatar.setImageResource(R.drawable.icon_certification_real_auth)
                    tv_auth_tip_real_avatar.text = getString(R.string.str_auth_real_tip)
                    cl_auth_real_avatar.setBackgroundColor(Color.parseColor("#FEFFFE"))
                    ll_real_unauth_tip_apply.setBackgroundColor(Color.parseColor("#FEFFFE"))
                    cl_auth_bind_phone.visibility = View.GONE
                    //特殊样式
                    val params = (iv_japanese.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Sets only the left margin, to 57dp, and clears the other three margins
                        // to 0.
                        setMargins(AutoSizeUtils.dp2px(this@AuthCertificationActivity, 57f),0,0,0)
                    }
                    iv_japanese.layoutParams = params
                    iv_japanese.visibility = View.VISIBLE
                }
            }
            else -> {
                ""
            }
        }
        tv_banner_title.text = bannerTipText

        //绑定手机号
        ClickUtils.setClickListener(cl_auth_bind_phone) {
            // Taps do nothing once a phone is bound. The bind screen's success event then re-runs
            // refreshAuthViews through onNewMessageComing.
            if (!phoneBound) {
                AccountBindPhoneActivity.start(this@AuthCertificationActivity)
            }
        }

        //真实头像
        ClickUtils.setClickListener(cl_auth_real_avatar) {
            // Type 1 opens the identification form with the cached postInfo, which may be null.
            // Other types open this screen again as type 1 with status 1. While realAuthStatus is
            // 1 or 2, the row has been disabled by refreshAuthViews.
            if (authType == 1) {
                //填写信息
                AuthLoadIdentificationActivity.companion.start(
                    this@AuthCertificationActivity, postInfo
                )
            } else {
                start(this@AuthCertificationActivity, 1, 1)
            }
        }

        //返回按键
        ClickUtils.setClickListener(ll_banner_left) {
            onBackPressed()
        }

        //申请认证
        ClickUtils.setClickListener(tv_register_get_code) {
            // presenter is nullable, so a tap made before it exists is silently dropped.
            presenter?.startAuth(authType)
        }

        //认证其他女神
        ClickUtils.setClickListener(cl_auth_other_platform_fan) {
            AuthOtherPlatformFanActivity.start(this)
        }

        // Runs after the listeners are set, so the phone-bound and apply state is shown from the
        // first frame.
        refreshAuthViews()
    }

    /**
     * Rebuilds state from stored data on every call. It only moves rows into their done states and
     * never reverts them. applyEnabled is assigned only in some branches; otherwise the previous
     * value stays, and that value is false before the first assignment.
     */
    private fun refreshAuthViews() {
        //绑定手机号按钮
        if (!TextUtils.isEmpty(UserRepository.getUser()?.phone)) {
            phoneBound = true
            iv_auth_pass_bind_phone.visibility = View.GONE
            tv_to_auth_bind_phone.text = getText(R.string.str_identification_bind_phone_yet)
            tv_to_auth_bind_phone.setTextColor(
                ContextCompat.getColor(
                    this@AuthCertificationActivity,
                    R.color.c_F88F00
                )
            )
        }
        //填写真实信息
        if (authType == 1) {
            // Cached per user id. The safe cast yields null when nothing is stored or the stored
            // object has another type, and null leaves the apply button disabled.
            postInfo = MmkvStore.getObject(
                UserRepository.getUserId(),
                "MMKV_USER_AUTH_POST_INFO_BO"
            ) as? UserAuthPostInfoBO
            if (postInfo?.isFilled() == true) {
                // Filled info with no phone gives false. After the phone is bound, the bus event
                // re-runs this and it becomes true.
                applyEnabled = phoneBound
                tv_to_auth_real_avatar.text = getText(R.string.str_identification_fill_out_yet)
                tv_to_auth_real_avatar.setTextColor(
                    ContextCompat.getColor(
                        this@AuthCertificationActivity,
                        R.color.c_F88F00
                    )
                )
            }
        } else {
            //其他平台认证女神
            if (authType == 5) {
                fanInfo = MmkvStore.getObject(
                    UserRepository.getUserId(),
                    "MMKV_USER_AUTH_PLATFORM_FAN_INFO_BO"
                ) as? UserAuthOtherPlatformFanBO
                // Any cached fan object counts as filled; its fields are not checked here.
                if (fanInfo != null) {
                    tv_to_auth_fan_avatar.text = getText(R.string.str_identification_fill_out_yet)
                    tv_to_auth_fan_avatar.setTextColor(
                        ContextCompat.getColor(
                            this@AuthCertificationActivity,
                            R.color.c_F88F00
                        )
                    )
                }
                if (fanAuthStatus == 1) {
                    tv_to_auth_fan_avatar.text = getText(R.string.str_real_auth_in)
                } else if (fanAuthStatus == 2) {
                    tv_to_auth_fan_avatar.text = getText(R.string.str_real_auth_pass)
                }
            }
            // Handles only statuses 0, 1 and 2. Any other value leaves the real-avatar row and
            // applyEnabled as they were.
            when (realAuthStatus) {
                /**未申请*/
                0 -> {
                    tv_to_auth_real_avatar.text = getText(R.string.str_to_auth)
                }
                /**审核中*/
                1 -> {
                    iv_auth_next_real_avatar.visibility = View.GONE
                    tv_to_auth_real_avatar.text = getText(R.string.str_real_auth_in)
                    // Disabling the row stops its click listener while a review is pending.
                    cl_auth_real_avatar.setEnabled(false)
                    tv_to_auth_real_avatar.setTextColor(
                        ContextCompat.getColor(
                            this@AuthCertificationActivity,
                            R.color.c_C5C5D1
                        )
                    )
                    // A pending review blocks applying, even when the fan info is cached.
                    applyEnabled = false
                }
                /**审核通过*/
                2 -> {
                    iv_auth_next_real_avatar.visibility = View.GONE
                    //特殊样式部分
                    if (authType == 5) {
                        // Type 5 hides the real-auth tip row once the real check has passed; type
                        // 4 keeps it visible.
                        cl_real_unauth_tip.visibility = View.GONE
                    }
                    tv_to_auth_real_avatar.text = getText(R.string.str_real_auth_pass)
                    cl_auth_real_avatar.setEnabled(false)
                    //特殊样式
                    val params =
                        ll_real_unauth_tip_apply.layoutParams as LinearLayout.LayoutParams
                    params.topMargin = 0
                    ll_real_unauth_tip_apply.layoutParams = params
                    tv_to_auth_real_avatar.setTextColor(
                        ContextCompat.getColor(
                            this@AuthCertificationActivity,
                            R.color.c_F88F00
                        )
                    )
                    // Type 4 with status 2 gives true. Type 5 with status 2 is true only when fan
                    // info is cached, e.g. no cached fan object leaves the button disabled.
                    applyEnabled = if (authType == 5) fanInfo != null else true
                }
            }
        }
        // Both the enabled state and the text follow applyEnabled. A later false does not reset
        // the text, because only the true case sets it.
        tv_register_get_code.isEnabled = applyEnabled
        if (applyEnabled) {
            tv_register_get_code.text = getString(R.string.str_to_auth_apply)
        }
    }

    private fun parseIntent() {
        // Both extras default to 0 when absent, which is the not-applied status.
        authType = intent.getIntExtra("AUTH_TYPE", 0)
        realAuthStatus = intent.getIntExtra("IS_REAL_AUTH_STATUS", 0)
    }

    /**
     * Re-reads the phone from UserRepository through refreshAuthViews.
     */
    @BusUtils.Bus(tag = "EVENT_BIND_PHONE_SUCCESS")
    fun onNewMessageComing() {
        refreshAuthViews()
    }

    @BusUtils.Bus(tag = "EVENT_APPLY_AUTH_SUCCESS")
    fun applyAuthSuccess(status: Int) {
        // Marks real auth as passed (2) and refreshes, so types 4 and 5 then take the status 2
        // branch.
        realAuthStatus = 2
        refreshAuthViews()
    }

    @BusUtils.Bus(tag = "EVENT_AUTH_POST_INFO_SAVE_SUCCESS")
    fun postInfoSaveSuccess() {
        refreshAuthViews()
    }

    /**
     * Has no bus tag, so it runs only when code calls it directly.
     */
    fun addPlatformFanSuccess() {
        refreshAuthViews()
    }
}
/**
 * Each access calls findViewById again, with no caching, and returns the view as the declared
 * type.
 */
private val AuthCertificationActivity.tv_register_get_code: android.widget.TextView get() = findViewById(ViewIds.tv_register_get_code)
private val AuthCertificationActivity.iv_auth_index: android.widget.ImageView get() = findViewById(ViewIds.iv_auth_index)
private val AuthCertificationActivity.ll_real_unauth_tip_apply: View get() = findViewById(ViewIds.ll_real_unauth_tip_apply)
private val AuthCertificationActivity.view_certification_tip: View get() = findViewById(ViewIds.view_certification_tip)
private val AuthCertificationActivity.view_divider1: View get() = findViewById(ViewIds.view_divider1)
private val AuthCertificationActivity.view_divider4: View get() = findViewById(ViewIds.view_divider4)
private val AuthCertificationActivity.cl_auth_other_platform_fan: View get() = findViewById(ViewIds.cl_auth_other_platform_fan)
private val AuthCertificationActivity.iv_auth_icon_real_avatar: android.widget.ImageView get() = findViewById(ViewIds.iv_auth_icon_real_avatar)
private val AuthCertificationActivity.tv_auth_tip_real_avatar: android.widget.TextView get() = findViewById(ViewIds.tv_auth_tip_real_avatar)
private val AuthCertificationActivity.iv_japanese: View get() = findViewById(ViewIds.iv_japanese)
private val AuthCertificationActivity.cl_auth_bind_phone: View get() = findViewById(ViewIds.cl_auth_bind_phone)
private val AuthCertificationActivity.iv_french: View get() = findViewById(ViewIds.iv_french)
private val AuthCertificationActivity.view_certification_center: View get() = findViewById(ViewIds.view_certification_center)
private val AuthCertificationActivity.cl_real_unauth_tip: View get() = findViewById(ViewIds.cl_real_unauth_tip)
private val AuthCertificationActivity.view_divider2: View get() = findViewById(ViewIds.view_divider2)
private val AuthCertificationActivity.cl_auth_real_avatar: View get() = findViewById(ViewIds.cl_auth_real_avatar)
private val AuthCertificationActivity.tv_banner_title: android.widget.TextView get() = findViewById(ViewIds.tv_banner_title)
private val AuthCertificationActivity.ll_banner_left: View get() = findViewById(ViewIds.ll_banner_left)
private val AuthCertificationActivity.iv_auth_pass_bind_phone: View get() = findViewById(ViewIds.iv_auth_pass_bind_phone)
private val AuthCertificationActivity.tv_to_auth_bind_phone: android.widget.TextView get() = findViewById(ViewIds.tv_to_auth_bind_phone)
private val AuthCertificationActivity.tv_to_auth_real_avatar: android.widget.TextView get() = findViewById(ViewIds.tv_to_auth_real_avatar)
private val AuthCertificationActivity.tv_to_auth_fan_avatar: android.widget.TextView get() = findViewById(ViewIds.tv_to_auth_fan_avatar)
private val AuthCertificationActivity.iv_auth_next_real_avatar: View get() = findViewById(ViewIds.iv_auth_next_real_avatar)
