package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiErrorHandler

/**
 * Hands every error on to the default handling (the error toast).
 */
internal class ForwardingCallback : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, data: Any?) {
        super.showErrorToast(code, msg, data)
    }
}
