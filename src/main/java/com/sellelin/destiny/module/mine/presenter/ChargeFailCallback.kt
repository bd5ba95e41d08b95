/*
 * An ApiErrorHandler for the charge-failure questionnaire that keeps the base error toast.
 */
package com.sellelin.destiny.module.mine.presenter

import app.net.ApiErrorHandler

class ChargeFailCallback : ApiErrorHandler() {
    override fun showErrorToast(errorCode: Int, message: String, data: Any?) {
        super.showErrorToast(errorCode, message, data)
    }
}
