/*
 * Hosts a full-screen web page in a CommonWebView and links it to native actions through a
 * WebJsBridge. initView reads the page address from the launching intent and builds the bridge.
 * The bridge's callbacks close the screen, show or hide loading, open customer service and pass
 * WeChat or Alipay order requests to the PBlackMember presenter, and initView then loads the page.
 * saveOrderId writes an order id into the page's localStorage. Back presses ask the page's back()
 * function before closing, and on destruction the view is hidden and destroyed after a delay.
 */
package com.sellelin.destiny.module.mine.activity

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewConfiguration
import app.resources.ViewIds
import app.helper.UserRepository
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.mine.presenter.PBlackMember
import com.sellelin.destiny.module.room.bean.ShareInfoBean
import com.sellelin.destiny.module.web.CommonWebView
import com.sellelin.destiny.module.web.jsbridge.WebJsBridge
import com.sellelin.destiny.utils.MainThread
import com.luck.picture.lib.tools.ScreenUtils
import com.ixveno.baselibrary.common.LoadingView
import org.json.JSONObject

class BlackMemberActivity : BaseActivity<PBlackMember?>(), LoadingView {
    /**
     * Set by parseIntent before the web view is loaded, and left empty when the intent has no
     * "key_url" extra.
     */
    private var url: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_common_webview_match
    }

    override fun initEnv() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .navigationBarColor(R.color.c_2D2720)
            .init()
    }

    /**
     * Status bar height converted from pixels to dp in parseIntent.
     */
    private var statusBarHeight: Int = 0
    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // Must run first so url is filled before setWebView at the end of this method.
        parseIntent()
        val bo = UserRepository.getUser()
        if (bo != null) {
            // A null userID falls back to 0.
            setUserId(bo.userID?.toInt() ?: 0)
            setUserKey(bo.userKey.toString())
        }
        val mInnerBridge = object : WebJsBridge() {
            override fun onClosePage() {
                finish()
            }
            override fun onBackToMine() {
                finish()
            }
            override fun onShowToast(toast: String) {

            }

            override fun checkRoomClosed(page: String) {

            }

            override fun onLaunchChargePage(chargeScene: String) {

            }

            override fun onShowLoading() {
                // Posted through MainThread so the loading view is changed on the main thread,
                // whatever thread the bridge callback arrives on.
                MainThread.post(Runnable { this@BlackMemberActivity.showLoading(false,null,true) })
            }

            override fun onDisMissLoading() {
                MainThread.post(Runnable { this@BlackMemberActivity.hideLoading() })
            }

            override fun onUpdateStatusBarFont(isDarkFont: Boolean) {

            }

            override fun onEnterRoom(roomID: String) {

            }

            override fun onShareH5(shareBO: ShareInfoBean) {

            }

            override fun onOnlineService() {
                CustomerActivity.companion.start(this@BlackMemberActivity)
            }

            override fun onBuyVip(vipType: Int, productID: String, subscribeType: String, subscribeScene: String) {

            }

            override fun checkAcountCanCancel(url: String) {

            }

            override fun cancelAccount() {

            }

            // The order request is posted to the main thread, and the presenter call is skipped if
            // the presenter is null.
            override fun onRequestWeiXinPay(productID: String) = MainThread.post {
                presenter?.getWxPayOrder(productID)
            }


            override fun onRequestAliPay(productID: String) =MainThread.post {
                presenter?.getAliPayOrder(productID)
            }

            override fun onLaunchRegister() {

            }

            override fun onPaySuccess() {
                // Broadcasts this tag through BusUtils so that subscribers registered for it learn
                // the payment finished.
                BusUtils.post("EVENT_JOIN_BLACK_MEMBER_SUCCESS");
            }

            override fun onReserveSeat() {

            }

            override fun onGoToMemberGrowthLevelPage() {

            }
        }
        findViewById<CommonWebView>(ViewIds.webView_match).setWebView(this, url, mInnerBridge)
    }

    private fun parseIntent() {
        url = intent.getStringExtra("key_url") ?: ""
        statusBarHeight = SizeUtils.px2dp(ScreenUtils.getStatusBarHeight(this).toFloat())
        "parseIntent: "+statusBarHeight;
    }


    override fun createPresenter(): PBlackMember? {
        return PBlackMember()
    }

    override fun initData() {}


    fun saveOrderId(orderID: String) {
        // JSONObject.quote escapes orderID and wraps it in double quotes, so an id like ab'c
        // becomes "ab'c" and cannot end the script string early.
        val javaScript = "window.localStorage.setItem('orderID'," + JSONObject.quote(orderID) + ");"
        findViewById<CommonWebView>(ViewIds.webView_match).evaluateJavascript(javaScript, null)
    }

    override fun onBackPressed() {
        val webView = findViewById<CommonWebView?>(ViewIds.webView_match)
        // The page's back() result comes back as a string, and only the exact value "true"
        // finishes the activity. Any other result keeps the screen open, since the default back
        // handling is never called.
        webView?.evaluateJavascript("javascript:back()") { s ->
            "onBackPressed: " + s
            if ("true" == s) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        if (findViewById<CommonWebView>(ViewIds.webView_match) != null) {
            val webView = findViewById<CommonWebView?>(ViewIds.webView_match)
            webView?.visibility = View.GONE
            // The view is hidden at once, but destroy runs only after the zoom controls timeout.
            // The view is looked up again inside the runnable because it runs after
            // super.onDestroy.
            val timeout = ViewConfiguration.getZoomControlsTimeout().toLong()
            MainThread.postDelayed(Runnable {
                findViewById<CommonWebView?>(ViewIds.webView_match)?.destroy()
            }, timeout)
        }
        super.onDestroy()
    }

    fun setUserId(userId: Int) {}

    fun setUserKey(userKey: String) {}
}
