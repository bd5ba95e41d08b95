/*
 * Error handler whose override only delegates to the base showErrorToast, adding no behaviour of
 * its own.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiErrorHandler

class NoOpNetCallbackC : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, data: Any?) {
        super.showErrorToast(code, msg, data)
    }
}
