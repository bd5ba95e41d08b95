/*
 * Error handler whose toast hook has an empty body, so it shows nothing for API errors.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiErrorHandler

class SilentLogger(

) : ApiErrorHandler() {

    override fun showErrorToast(
        code: Int,
        message: String?,
        data: Any?
    ) {
    }
}
