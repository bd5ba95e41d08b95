package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiErrorHandler
import com.sellelin.destiny.module.mine.activity.MyCabinetActivity

class RequestErrorCallback(
    private val onCompleted: ((Boolean) -> Unit)?
) : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, t: Any?) {
        super.showErrorToast(code, msg, t)
        onCompleted?.invoke(false)
        // Runs after the default toast and the false completion. Code 334 also opens the cabinet at the table tab (type 2).
        if (code == 334) {
            MyCabinetActivity.companion.start(2)
        }
    }
}
