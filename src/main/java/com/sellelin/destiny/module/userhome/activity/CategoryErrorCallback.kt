/*
 * Error handler for category requests that only defers to the base ApiErrorHandler toast
 * behaviour.
 */
package com.sellelin.destiny.module.userhome.activity

import app.net.ApiErrorHandler

class CategoryErrorCallback: ApiErrorHandler() {
    override fun showErrorToast(code: Int, message: String?, data: Any?) {
        super.showErrorToast(code, message, data)
    }

}
