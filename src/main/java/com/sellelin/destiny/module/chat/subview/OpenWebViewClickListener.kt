package com.sellelin.destiny.module.chat.subview

import android.view.View
import app.config.WebUrls
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity

/**
 * Click listener that opens the service web URL inside the common WebView activity.
 */
private class OpenWebViewClickListener private constructor() : (View) -> Unit {

    override fun invoke(view: View) {
        onClick(view)
    }

    fun onClick(view: View) {
        // The URL is read at click time, so a later change applies; the clicked view is unused.
        CommonWebViewActivity.launch(WebUrls.instance.serviceUrl, 0, true, false)
    }

    companion object {
        val instance = OpenWebViewClickListener()
    }
}
