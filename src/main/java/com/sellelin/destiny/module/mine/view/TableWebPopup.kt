/*
 * Shows a dialog holding a web view that loads the bubble rule page and lets that page close the
 * dialog through a JavaScript bridge.
 */
package com.sellelin.destiny.module.mine.view

import android.app.Activity
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import app.resources.ViewIds
import app.config.WebUrls
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackDialog
import com.sellelin.destiny.module.web.CommonWebView
import com.sellelin.destiny.module.web.jsbridge.JsBridgeContract
import com.sellelin.destiny.utils.MainThread

class TableWebPopup(private var act: Activity)
    : CallbackDialog(act) {

    override fun initViews() {
        val jsBridge = object : JsBridgeContract {
            // Annotated so page script can call it; WebView bridge calls arrive off the main
            // thread, so the dismissal is posted to the main thread.
            @JavascriptInterface
            fun closePage() {
                MainThread.runOnMainThread {
                    dismiss()
                }
            }

        }
        mRootView.findViewById<CommonWebView>(ViewIds.web_view).setWebView(act, WebUrls.getBubbleRuleUrl(), jsBridge)
    }

    override fun getLayoutID2() = R.layout.pop_table_standard_web

    /**
     * Keeps the dialog at its content size with a full dim behind it.
     */
    override fun applySize() {
        dimAmount = 1f
        width = ViewGroup.LayoutParams.WRAP_CONTENT// 设置宽度
        height = ViewGroup.LayoutParams.WRAP_CONTENT// 设置高度
    }

    override fun initData() {

    }
}
