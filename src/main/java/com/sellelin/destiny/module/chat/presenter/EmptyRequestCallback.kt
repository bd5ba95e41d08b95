/*
 * Error handler that overrides the toast with an empty body, which suppresses the inherited error
 * toast for any request that uses it.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiErrorHandler

internal class EmptyRequestCallback : ApiErrorHandler() {
    override fun showErrorToast(code: Int, message: String?, data: Any?) {}
}
