/*
 * Shows a web page in CommonWebView and links the page's script calls to native actions: loading
 * spinners, toasts, charge, login and share screens, purchases and account cancellation. The
 * launch helper packs the URL and display flags into the Intent, initEnv styles the status bar
 * from those flags, and initView reads the URL and share type before attaching the script bridge.
 * In the other direction the activity runs page functions to refresh data, to ask whether back may
 * close, and to store an order ID. Account cancellation moves from the bridge's cancelAccount to
 * the presenter, then through handleErrorCode and checkCancelAccount to logout. thirdPartyHelper
 * is registered in initData, receives activity results, and is unregistered in onDestroy.
 */
package com.sellelin.destiny.module.web.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.net2.NetRequestHelper
import app.resources.ViewIds
import app.chat.message.util.GoogleSignInHelper
import app.config.WebUrls
import app.helper.RtcTipHelper
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.facebook.login.LoginManager
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.login.activity.LoginEntryActivity
import com.sellelin.destiny.module.mine.activity.ChargeActivity
import com.sellelin.destiny.module.mine.view.PayTypePopup
import com.sellelin.destiny.module.room.bean.ShareInfoBean
import com.sellelin.destiny.module.userhome.view.CheckBindPhonePopWindow
import com.sellelin.destiny.module.web.CommonWebView
import com.sellelin.destiny.module.web.api.AccountCancelApi
import com.sellelin.destiny.module.web.jsbridge.WebJsBridge
import com.sellelin.destiny.module.web.presenter.PCommonWebView
import com.sellelin.destiny.utils.DialogHelper
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.view.SharePop
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.popup.ConfirmPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject

class CommonWebViewActivity : BaseActivity<PCommonWebView>(), PCommonWebView.ActivityHost {
    /**
     * Filled from the Intent in initBanner, so it is still empty until initView has run.
     */
    private var url = ""
    private var shareType = 0
    private var sharePop: SharePop? = null
    private var cancelAccountDialog: CheckBindPhonePopWindow? = null
    private var purchaseDialog: PayTypePopup? = null

    /**
     * Read lazily from the Intent on first use, with the same key and default that launch writes;
     * a caller that leaves it out gets the non-full-page banner layout.
     */
    private val isFullPage: Boolean by lazy {
        intent.getBooleanExtra("IS_FULL_PAGE", false)
    }
    /**
     * Defaults to true, matching launch's default, so dark status-bar icons are used unless a
     * caller asks otherwise.
     */
    private val isDarkFont: Boolean by lazy {
        intent.getBooleanExtra("IS_DARK_FONT", true)
    }
    /**
     * Built as the activity is constructed; if it is null, no share popup can be created and no
     * results or registration are passed to it.
     */
    private val thirdPartyHelper: DialogHelper? = DialogHelper().init()


    override fun initEnv() {
        // In full-page mode the status bar is transparent and the content is not inset, so the
        // page draws beneath it; otherwise the bar is white and the content fits below it.
        ImmersionBar.with(this)
            .statusBarColor(if (isFullPageMode()) R.color.transparent else R.color.white)
            .statusBarDarkFont(isDarkFontEnabled())
            .fitsSystemWindows(!isFullPageMode())
            .init()
    }

    override fun afterInit() {
        super.afterInit()

        ClickUtils.setClickListener(findViewById<LinearLayout>(ViewIds.ll_banner_left)) {
            onBackPressed()
        }
    }

    override fun initData() {
        // The matching unregister is in onDestroy, so this pairing must stay balanced.
        thirdPartyHelper?.register(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // This must stay before setWebView, because initBanner is what fills url and shareType,
        // which the call below passes on.
        initBanner()
        UserRepository.getUser()?.let {
            // A user without an ID passes 0.
            setUserId(it.userID?.toInt() ?: 0)
            setUserKey("${it.userKey}")
        }

        // Several bridge methods post their work to the main thread via MainThread.post or
        // runOnUiThread before touching views or starting screens.
        findViewById<CommonWebView>(ViewIds.common_webView).setWebView(this, url, object : WebJsBridge() {
            override fun onShowLoading() {
                MainThread.post(Runnable {
                    showLoading(false, null, true)
                })
            }

            override fun onDisMissLoading() {
                MainThread.post(Runnable {
                    hideLoading()
                })
            }

            override fun onShowToast(toast: String) {
                this@CommonWebViewActivity.showToast(toast)
            }

            override fun onLaunchChargePage(chargeScene: String) {
                runOnUiThread {
                    ChargeActivity.companion.start(this@CommonWebViewActivity, chargeScene)
                }
            }

            override fun onClosePage() {
                finish()
            }

            override fun onEnterRoom(roomID: String) {
                runOnUiThread {
                }
            }

            override fun onLaunchRegister() {
                runOnUiThread {
                    LoginEntryActivity.Companion.start(true)
                }
            }

            override fun onGoToMemberGrowthLevelPage() {
                // Opens a second instance of this activity in full-page mode with light status-bar
                // icons.
                launch(
                    WebUrls.getServiceUrl(),
                    isFullPage = true,
                    isDarkFont = false
                )
            }

            override fun onUpdateStatusBarFont(isDarkFont: Boolean) {
                // Runs on whatever thread the bridge calls from, without posting first.
                setStatusBarDarkFont(isDarkFont)
            }

            override fun onOnlineService() {
            }

            override fun onShareH5(shareBO: ShareInfoBean) {
                runOnUiThread {
                    showSharePop(shareBO)
                }
            }

            override fun onReserveSeat() {
                runOnUiThread {
                    this@CommonWebViewActivity.onReserveSeat()
                }
            }

            override fun onBackToMine() {
            }

            override fun checkAcountCanCancel(url: String) {
                launch(url)
            }

            override fun checkRoomClosed(page: String) {
                // A blank page name is ignored instead of launching an empty URL.
                if (page.isNotBlank()) {
                    launch(page)
                }
            }

            override fun onBuyVip(
                price: Int,
                productID: String,
                subscribeType: String,
                subscribeScene: String
            ) {
                MainThread.post(Runnable {
                    // A new popup replaces the stored one on every call. When the user picks a pay
                    // type, it closes and hands that choice to the presenter along with the price
                    // and product data from the page.
                    purchaseDialog = PayTypePopup(this@CommonWebViewActivity)
                    purchaseDialog?.setPayCallback {
                        purchaseDialog?.dismiss()
                        presenter?.setSubscribeParams(
                            it,
                            price,
                            productID,
                            subscribeType,
                            subscribeScene
                        )
                    }
                    purchaseDialog?.showAmount(price)
                })
            }

            override fun onRequestWeiXinPay(productID: String) {
                MainThread.post(Runnable {
                    presenter?.getWxPayOrder(productID)
                })
            }

            override fun onRequestAliPay(productID: String) {
                MainThread.post(Runnable {
                    presenter?.getAliPayOrder(productID)
                })
            }

            override fun onPaySuccess() {
                finish()
            }

            override fun cancelAccount() {
                runOnUiThread {
                    // The check is skipped while RtcTipHelper reports busy for this argument.
                    if (RtcTipHelper.isBusy(2).not()) {
                        presenter?.cancelCheck()
                    }
                }
            }


        }, shareType)

        // Only the title event does any work: each page title is copied into the banner.
        findViewById<CommonWebView>(ViewIds.common_webView).mCommonWebEvent = object : CommonWebView.CommonWebEvent {
            override fun onTitleChanged(title: String) {
                findViewById<TextView>(ViewIds.tv_banner_title).text = title
            }

            override fun onPageLoaded() {
            }

        }
    }

    fun onReserveSeat() {
    }

    private fun showSharePop(bean: ShareInfoBean) {
        // The shared helper is required, so nothing is shown when it is null.
        sharePop = thirdPartyHelper?.let { SharePop(this, bean, it, 2, "", "", "", null) }
        sharePop?.showAtBottom()
    }

    private fun initBanner() {
        url = intent.getStringExtra("key_url").orEmpty()
        shareType = intent.getIntExtra("shareType", 0)
        // About 10dp of vertical padding, converted for the current screen scale.
        val padding = AutoSizeUtils.dp2px(this, 10f)
        findViewById<ConstraintLayout>(ViewIds.rl_banner).setBackgroundColor(Color.WHITE)
        findViewById<ConstraintLayout>(ViewIds.rl_banner).setPadding(0, padding, 0, padding)

        findViewById<TextView>(ViewIds.tv_banner_title).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.ll_banner_right).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.iv_banner_left).setImageResource(R.drawable.ic_back)

        // The banner is still set up above, but full-page mode then hides all of it.
        if (isFullPageMode()) {
            findViewById<ConstraintLayout>(ViewIds.rl_banner).visibility = View.GONE
        }
    }

    fun isFullPageMode() = isFullPage

    private fun isDarkFontEnabled() = isDarkFont

    fun setStatusBarDarkFont(isDarkFont: Boolean) {
        ImmersionBar.with(this)
            .statusBarDarkFont(isDarkFont)
            .init()
    }

    fun handleErrorCode(code: Int, msg: String) {
        when (code) {
            // Codes 159 and 161 ask for confirmation and then run the same phone check as
            // onCancelAccountClick, while 160 shows an info popup with only a "got it" button.
            // Every other code is just toasted.
            159, 161 -> {
                showConfirmDialog(msg) {
                    checkCancelAccount()
                }
            }
            160 -> {
                // ConfirmPopup is a Java class: its arguments go in order (title, content, left
                // action, right action, lines).
                ConfirmPopup(
                    this, true,
                    "", null, null, null,
                    msg, null, null, null, null,
                    MainApplication.instance.getString(R.string.str_got_it), null, null, null, true, null,
                    null, ContextCompat.getColor(this, R.color.c_app_color), null, null, true, null,
                    null, null,
                ).showAtCenter()
            }
            else -> {
                ToastUtils.showShort(msg)
            }
        }
    }

    fun refreshWebPage() {
        // Calls a function that the loaded page must define; the native side ignores the result.
        findViewById<CommonWebView>(ViewIds.common_webView).loadUrl("javascript:refreshPageAllData()")
    }

    @BusUtils.Bus(tag = "EVENT_CHARGE_SUCCESS")
    fun chargeSuccess(diamondNum: Int) {
        // Runs the same page refresh as refreshWebPage when the charge-success bus event arrives,
        // whatever the amount.
        findViewById<CommonWebView>(ViewIds.common_webView).loadUrl("javascript:refreshPageAllData()")
    }

    fun onCancelAccountClick() {
        checkCancelAccount()
    }

    private fun checkCancelAccount() {
        val user = UserRepository.getUser()
        // A missing user also counts as having no phone, so both cases take the
        // confirm-then-logout path.
        if (user?.phone.isNullOrEmpty()) {
            showConfirmDialog(getString(R.string.str_tips_cancel_account)) {
                logout()
            }
        } else {
            // The two lambdas let the popup show and hide this activity's loading spinner while it
            // works.
            cancelAccountDialog = CheckBindPhonePopWindow(
                this,
                {
                    showLoading(false, null, true)
                },
                {
                    hideLoading()
                }
            )
            cancelAccountDialog?.showAtCenter()
        }
    }

    private fun showConfirmDialog(msg: String, rightActionClick: () -> Unit) {
        // Built on the top activity rather than this one, so it shows over whatever screen is in
        // front. Only the right button runs rightActionClick.
        ConfirmPopup(
            ActivityUtils.getTopActivity(), true,
            "", null, null, null,
            msg, null, null, null, null,
            MainApplication.instance.getString(R.string.str_cancel), null, null, null, true, null,
            MainApplication.instance.getString(R.string.str_ensure),
            ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.colorPrimaryDark), null, null, true,
            {
                rightActionClick.invoke()
            },
            null, null,
        ).showAtCenter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper sees the result before the base class handles it.
        thirdPartyHelper?.onActivityResult(requestCode, resultCode, data, this)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The page answers "false" when it handles the back action itself.
        findViewById<CommonWebView>(ViewIds.common_webView).evaluateJavascript("javascript:handleToWithdrawal()") {
            // Only the exact reply "false" keeps the activity open; any other reply lets the base
            // class close it. The close happens only when the callback runs, not during this call.
            if ("false" != it) {
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        thirdPartyHelper?.unregister(this)
        // The view is hidden now, but destroy is posted for after the zoom-controls timeout, so it
        // runs after super.onDestroy has returned. The view is looked up again by ID when that
        // delayed call runs.
        findViewById<CommonWebView>(ViewIds.common_webView)?.let {
            it.visibility = View.GONE
            MainThread.postDelayed(
                {
                    findViewById<CommonWebView>(ViewIds.common_webView).destroy()
                },
                ViewConfiguration.getZoomControlsTimeout()
            )
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_webview
    }

    override fun getHostActivity(): CommonWebViewActivity {
        return this
    }

    override fun createPresenter(): PCommonWebView {
        return PCommonWebView()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    fun showToast(toast: String) {
        // Posting lets bridge callbacks from any thread show toasts.
        MainThread.post(Runnable {
            ToastUtils.showShort(toast)
        })
    }

    fun setUserId(userId: Int) {
    }

    fun setUserKey(userKey: String) {
    }

    fun logout() {
        // The network check comes before the spinner, so nothing is left spinning when there is no
        // connection.
        if (NetworkUtils.isConnected().not()) {
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }
        showLoading(false, null, true)

        // The scope is created for this one call and is not tied to the activity, so the request
        // and its callbacks can still run after the activity has closed.
        NetRequestHelper.requestData(CoroutineScope(SupervisorJob() + Dispatchers.IO),
            {
                return@requestData ApiClient.create(AccountCancelApi::class.java)
                    .cancelAccount()
            },
            {
                hideLoading()
                // Signs out of each third-party account type that the response lists, then toasts
                // success and clears the local user.
                it?.accountTypeList?.let { list ->
                    handleAccountTypes(list)
                }
                ToastUtils.showShort(StringUtils.getString(R.string.str_cancel_account_success))
                UserRepository.logout()
            },
            object : ApiErrorHandler() {
                // Every error hides the spinner; a null message shows no toast.
                override fun onError(code: Int, message: String?, data: Any?) {
                    hideLoading()
                    message?.let {
                        ToastUtils.showShort(it)
                    }
                }
            })
    }

    private fun handleAccountTypes(types: ArrayList<Int>) {
        if (types.isEmpty()) return
        types.forEach { type ->
            when (type) {
                // Type 6 signs out of the Google client and revokes its access.
                6 -> {
                    GoogleSignInHelper(this).apply {
                        configureClient()
                        signOut(null)
                        revokeAccess()
                    }
                }

                // Type 5 logs out of the Facebook login manager; other values are ignored.
                5 -> {
                    LoginManager.getInstance().logOut()
                }
            }
        }
    }

    fun saveOrderId(orderID: String) {
        // JSONObject.quote turns the ID into an escaped string literal, so quotes inside it cannot
        // break the script; for abc the script becomes
        // window.localStorage.setItem('orderID',"abc");.
        findViewById<CommonWebView>(ViewIds.common_webView)
            .evaluateJavascript("window.localStorage.setItem('orderID'," + JSONObject.quote(orderID) + ");", null)
    }

    companion object {
        fun launch(
            url: String,
            shareType: Int = 0,
            isFullPage: Boolean = false,
            isDarkFont: Boolean = true
        ) {
            // Uses the top activity as both the Intent context and the starter, so it can be
            // called without a context. The extra keys must match the ones read in initBanner and
            // the lazy flags.
            val intent = Intent(ActivityUtils.getTopActivity(), CommonWebViewActivity::class.java).apply {
                putExtra("key_url", url)
                putExtra("shareType", shareType)
                putExtra("IS_FULL_PAGE", isFullPage)
                putExtra("IS_DARK_FONT", isDarkFont)
            }
            ActivityUtils.getTopActivity().startActivity(intent)
        }
    }
}
