package com.sellelin.destiny.module.girlfriend.presenter

import android.view.View
import app.net.ApiErrorHandler

/**
 * Error side of sending a gift: the send button is enabled again and the room view decides what to
 * show for the code (e.g. too few coins).
 */
internal class ErrorHandlingCallback(
    private val view: View?,
    private val presenter: GirlfriendRoomPresenter
) : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, data: Any?) {
        view?.isEnabled = true
        presenter.mView?.showSendGiftError(code, msg)
    }
}
