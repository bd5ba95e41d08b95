/*
 * Error handler for closing a video date: after the inherited toast it logs a failed trace with
 * the method, room, code and message, runs the optional callback, and re-enables clicks on the
 * chat view.
 */
package com.sellelin.destiny.module.chat.presenter

import app.helper.TraceHelper
import app.net.ApiErrorHandler

internal class OffVideoDatingCallback(
    private val method: String,
    private val roomId: String,
    private val callback: (() -> Unit)?,
    private val chatPresenter: ChatPresenter
) : ApiErrorHandler() {
    override fun showErrorToast(code: Int, message: String?, data: Any?) {
        super.showErrorToast(code, message, data)
        TraceHelper.record(
            "off_dating_result",
            false,
            "方式 = $method ,roomID = $roomId, close-video-dating result = false ,errorCode = $code, errorMessage = $message"
        )
        callback?.invoke()
        chatPresenter.chatView?.canClick = true
    }
}
