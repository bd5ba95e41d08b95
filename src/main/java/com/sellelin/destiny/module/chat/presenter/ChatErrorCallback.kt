/*
 * On a failed request, keeps the inherited toast, then re-enables the clicked view and passes the
 * code and message to the chat view's super-like error hook.
 */
package com.sellelin.destiny.module.chat.presenter

import android.view.View
import app.net.ApiErrorHandler

internal class ChatErrorCallback(
    private val clickView: View?,
    private val chatPresenter: ChatPresenter
) : ApiErrorHandler() {
    override fun showErrorToast(code: Int, message: String?, data: Any?) {
        super.showErrorToast(code, message, data)
        clickView?.isEnabled = true
        chatPresenter.chatView?.onSuperLikeError(code, message)
    }
}
