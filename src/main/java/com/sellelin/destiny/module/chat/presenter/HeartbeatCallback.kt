/*
 * Error handler for heartbeats that suppresses the inherited error toast.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiErrorHandler

internal class HeartbeatCallback : ApiErrorHandler() {
    override fun showErrorToast(code: Int, message: String?, data: Any?) {}
}
