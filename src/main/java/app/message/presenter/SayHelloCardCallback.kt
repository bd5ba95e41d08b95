/*
 * Handles say-hello card request errors: only when showError is set does it show the base toast
 * and call getListFailure on the presenter's current view.
 */
package app.message.presenter

import app.net.ApiErrorHandler

class SayHelloCardCallback(
    private val showError: Boolean,
    private val presenter: SayHelloCardPresenter2
) : ApiErrorHandler() {
    override fun showErrorToast(code: Int, message: String?, data: Any?) {
        if (showError) {
            super.showErrorToast(code, message, data)
            presenter.getCurrentView()?.getListFailure()
        }
    }
}
