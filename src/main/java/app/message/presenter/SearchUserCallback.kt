/*
 * Error handler for user search that only applies the base toast behaviour.
 */
package app.message.presenter

import app.net.ApiErrorHandler

class SearchUserCallback : ApiErrorHandler() {
    override fun showErrorToast(code: Int, message: String?, data: Any?) {
        super.showErrorToast(code, message, data)
    }
}
