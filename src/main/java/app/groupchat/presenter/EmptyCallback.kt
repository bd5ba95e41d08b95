/*
 * Delegates error toasts to ApiErrorHandler without adding any behaviour.
 */
package app.groupchat.presenter

import app.net.ApiErrorHandler

class EmptyCallback : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, desc: Any?) {
        super.showErrorToast(code, msg, desc)
    }
}
