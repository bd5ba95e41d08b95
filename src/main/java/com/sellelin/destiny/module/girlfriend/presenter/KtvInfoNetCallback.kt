/*
 * On any error, this handler skips the base showErrorToast and hands null to the KTV info callback
 * instead.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiErrorHandler
import com.sellelin.destiny.module.girlfriend.bean.KTVInfoBO

class KtvInfoNetCallback(
    private val callback: (KTVInfoBO?) -> Unit
) : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, data: Any?) {
        callback(null)
    }
}
