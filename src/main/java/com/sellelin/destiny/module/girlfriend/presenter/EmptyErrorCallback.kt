/*
 * Defers every error to the base handler's toast without adding any behavior.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiErrorHandler

class EmptyErrorCallback : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, t: Any?) {
        super.showErrorToast(code, msg, t)
    }
}
