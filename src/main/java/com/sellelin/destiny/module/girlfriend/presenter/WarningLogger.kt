/*
 * Error handler that hands every toast request straight to the ApiErrorHandler base implementation
 * without change.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiErrorHandler

class WarningLogger(

) : ApiErrorHandler() {

    override fun showErrorToast(
        code: Int,
        message: String?,
        data: Any?
    ) {
        super.showErrorToast(code, message, data)
    }
}
