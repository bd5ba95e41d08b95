/*
 * A WebView subclass that loads one target page with the signed-in user's id and key added as
 * query parameters. Links on the target's host stay in the view, while links to other hosts go to
 * the system. After each page finishes, the same user values are copied into the page's
 * localStorage. Every constructor applies the settings, but nothing loads until setWebView stores
 * the target, share type and bridge and calls initWebView. That call reads the user, registers the
 * bridge as "android", installs both clients and loads the built URL, and title changes are then
 * posted to CommonWebEvent on the main thread.
 */
package com.sellelin.destiny.module.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.module.web.jsbridge.JsBridgeContract
import com.sellelin.destiny.utils.MainThread
import app.helper.UserRepository
import org.json.JSONObject

class CommonWebView : WebView {
    private var javaScriptInterface: JsBridgeContract? = null
    /**
     * The bridge is only registered inside initWebView, so assigning it here after setWebView does
     * not change what the loaded page can call.
     */
    var mJavaScriptInterface: com.sellelin.destiny.module.web.jsbridge.JsBridgeContract?
        get() = javaScriptInterface
        set(javaScriptInterface) {
            this.javaScriptInterface = javaScriptInterface
        }

    var mContext: Activity? = null
    var mShareType = 0
    var userID = 0
    private var onClickListener: View.OnClickListener? = null
    var mCommonWebEvent: CommonWebEvent? = null
    private var downX = 0f
    private var downY = 0f
    private var isTapping = false
    var userKey = ""
    private var targetUrl = ""

    constructor(context: Context) : super(context) {
        configureSettings()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        configureSettings()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )  {
        configureSettings()
    }

    // 在目标地址后追加用户信息、版本号和状态栏高度参数
    private fun buildTargetUrl(): String {
        // With no target set, this returns an empty string, and initWebView still passes it to
        // loadUrl.
        if (TextUtils.isEmpty(targetUrl)) {
            return ""
        }
        val builder = StringBuilder()
        builder.append(targetUrl)
        if (!targetUrl.contains("?")) {
            builder.append("?a=1")
        }
        if (!targetUrl.contains("userID=")) {
            //添加用户id
            builder.append("&userID=").append(userID)
        }
        if (!targetUrl.contains("userKey=")) {
            builder.append("&userKey=").append(userKey)
        }
        // Unlike the user parameters, appVersion, immersed and topBlock are appended even when the
        // target already contains them.
        builder.append("&appVersion=").append(109)

        // This is the top activity's status bar height converted from pixels to dp, so 72 px at
        // density 3 gives 24. The same value is sent as both immersed and topBlock.
        val bb = SizeUtils.px2dp(ImmersionBar.getStatusBarHeight(ActivityUtils.getTopActivity()).toFloat()).toInt()
        builder.append("&immersed=").append(bb)
        builder.append("&topBlock=").append(bb)
        return builder.toString()
    }

    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Hosts are compared on the raw target, not the built URL. A different host is opened
            // with ACTION_VIEW in a new task, and any launch failure is swallowed. Returning true
            // keeps the WebView from loading that URL either way.
            if (Uri.parse(url).host != Uri.parse(targetUrl).host) {
                runCatching { view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                return true
            }
            // This reports the title of the page being left, before the new URL starts loading.
            if (!TextUtils.isEmpty(view.title)) {
                MainThread.runOnMainThread { view.title?.let { mCommonWebEvent?.onTitleChanged(it) } }
            }
            // A same-host URL is loaded explicitly, and returning true stops the default handling
            // from loading it a second time.
            view.loadUrl(url)
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Runs after every finished page, including in-host navigations, so localStorage is
            // refreshed each time before onPageLoaded fires.
            writeData()
            mCommonWebEvent?.onPageLoaded()
        }

        override fun onReceivedSslError(webView: WebView, sslErrorHandler: SslErrorHandler, error: SslError) {
            // Any certificate error aborts the load, and there is no way to proceed past it.
            sslErrorHandler.cancel() // 取消加载
        }
    }

    private fun initWebView() {
        val user = UserRepository.instance.user
        // With no user, userID and userKey keep their current values, which start as 0 and "".
        if (user != null) {
            val userIDText = user.userID
            // A non-numeric userID makes toInt throw NumberFormatException.
            userID = if (userIDText == null) 0 else userIDText.toInt()
            userKey = user.userKey.toString()
        }
        javaScriptInterface?.let {
            // The bridge must be added before loadUrl below so the first page can already see it.
            addJavascriptInterface(it, "android")
        }
        webViewClient?.let {
            setWebViewClient(it)
        }
        setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (!TextUtils.isEmpty(title)) {
                    MainThread.runOnMainThread { title?.let { mCommonWebEvent?.onTitleChanged(it) } }
                }
            }
        })
        // This must come last, because buildTargetUrl reads the userID, userKey and targetUrl set
        // above.
        loadUrl(buildTargetUrl())
    }

    private fun configureSettings() {
        val settings = getSettings()
        settings.javaScriptEnabled = true // 启用JavaScript
        // The marker is appended with no separator onto the existing user agent.
        settings.userAgentString = settings.userAgentString + "inDestiny"
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setSupportZoom(true)
        settings.useWideViewPort = true
        settings.displayZoomControls = false
        settings.setSupportMultipleWindows(true)
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)
        settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        settings.pluginState = WebSettings.PluginState.ON_DEMAND
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.savePassword = false
        settings.setAllowFileAccess(false)
        //网页字体不随系统设置而改变。
        settings.textZoom = 100
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        settings.blockNetworkImage = false
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.mediaPlaybackRequiresUserGesture = false
        }
    }

    /**
     * Each call registers the bridge again, replaces the clients and reloads the page.
     */
    fun setWebView(activity: Activity?, targetUrl: String, javaScriptInterface: JsBridgeContract, shareType: Int = 0) {
        mContext = activity
        this.targetUrl = targetUrl
        mShareType = shareType
        this.javaScriptInterface = javaScriptInterface
        initWebView()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setWebViewOnClickListener(onClickListener: View.OnClickListener) {
        this.onClickListener = onClickListener
        // The listener always returns false, so the WebView still scrolls and handles links while
        // taps are detected alongside.
        setOnTouchListener(OnTouchListener { v: View, event: MotionEvent ->

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y

                    // 如果是 ACTION_DOWN，记录触摸坐标
                    // 标记可能的触摸点击
                    isTapping = true
                }

                // A click fires only if the finger never went past the touch slop. With a 24 px
                // slop, a 10 px drift still counts as a click, but a 30 px drift does not.
                MotionEvent.ACTION_UP -> if (isTapping) {
                    val deltaX = event.x - downX
                    val deltaY = event.y - downY
                    if (Math.abs(deltaX) <= ViewConfiguration.get(context)
                            .scaledTouchSlop && Math.abs(deltaY) <= ViewConfiguration.get(context)
                            .scaledTouchSlop
                    ) {
                        this.onClickListener?.onClick(v)
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Once the slop is exceeded, tapping stays false until the next ACTION_DOWN,
                    // even if the finger comes back.
                    if (isTapping) {
                        // 取消触摸点击（手指移动，可能是滑动）
                        val deltaX = event.x - downX
                        val deltaY = event.y - downY
                        if (Math.abs(deltaX) > ViewConfiguration.get(context)
                                .scaledTouchSlop || Math.abs(deltaY) > ViewConfiguration.get(context)
                                .scaledTouchSlop
                        ) {
                            isTapping = false
                        }
                    }
                }
            }
            false
        })
    }

    fun writeData() {
        // userID is an Int and is inserted as is, while userKey goes through JSONObject.quote so
        // that any quotes in it become an escaped JavaScript string literal.
        evaluateJavascript("window.localStorage.setItem('userID','" + userID + "');", null)
        evaluateJavascript("window.localStorage.setItem('userKey'," + JSONObject.quote(userKey) + ");", null)
        evaluateJavascript("window.localStorage.setItem('appVersionCode','109');", null)
        // The default share type of 0 is never written, so the page sees no shareType key unless a
        // positive value was given.
        if (mShareType > 0) {
            evaluateJavascript("window.localStorage.setItem('shareType','$mShareType');", null)
        }
        evaluateJavascript("window.localStorage.setItem('phoneType','2');", null)
    }

    /**
     * Callbacks to the host screen. onTitleChanged is posted through MainThread, while
     * onPageLoaded is called directly from onPageFinished.
     */
    interface CommonWebEvent {
        fun onTitleChanged(title: String)
        fun onPageLoaded()
    }
}
