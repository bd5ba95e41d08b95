/*
 * Error handler that only defers to ApiErrorHandler's default toast behavior.
 */
package com.sellelin.destiny.module.tabmain.dynamic2

import app.net.ApiErrorHandler

class RequestErrorHandler : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, body: Any?) {
        super.showErrorToast(code, msg, body)
    }
}
