/*
 * Error handler that runs the inherited toast and then re-enables the view that was disabled for
 * the request, so the user can try again.
 */
package com.sellelin.destiny.module.chat.presenter

import android.view.View
import app.net.ApiErrorHandler

internal class ClickViewResetCallback(private val clickView: View?) : ApiErrorHandler() {
    override fun showErrorToast(code: Int, message: String?, data: Any?) {
        super.showErrorToast(code, message, data)
        clickView?.isEnabled = true
    }
}
