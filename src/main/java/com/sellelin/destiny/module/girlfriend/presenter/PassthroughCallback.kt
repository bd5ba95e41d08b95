package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiErrorHandler

/**
 * Shows the default error toast and nothing else.
 */
internal class PassthroughCallback : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, data: Any?) {
        super.showErrorToast(code, msg, data)
    }
}
