/*
 * Network error handler that shows the base error toast, then always reports false to the
 * callback; for code 337 it also opens MyCabinetActivity with argument 2.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiErrorHandler
import com.sellelin.destiny.module.mine.activity.MyCabinetActivity

class CabinetNetCallback(
    private val callback: (Boolean) -> Unit
) : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, data: Any?) {
        super.showErrorToast(code, msg, data)
        callback(false)
        // Error code 337 leads the user to the cabinet page
        if (code == 337) {
            MyCabinetActivity.companion.start(2)
        }
    }
}
