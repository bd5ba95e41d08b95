/*
 * Error handler that keeps ApiErrorHandler's default toast behaviour by forwarding code, message
 * and data unchanged.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiErrorHandler

class PassThroughLogger(

) : ApiErrorHandler() {

    override fun showErrorToast(
        code: Int,
        message: String?,
        data: Any?
    ) {
        super.showErrorToast(code, message, data)
    }
}
