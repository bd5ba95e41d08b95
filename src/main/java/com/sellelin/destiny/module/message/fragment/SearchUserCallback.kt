/*
 * Error handler that only defers to ApiErrorHandler's default error toast.
 */
package com.sellelin.destiny.module.message.fragment

import app.net.ApiErrorHandler

class SearchUserCallback : ApiErrorHandler(){
    override fun showErrorToast(code: Int, message: String?,data:Any?) {
        super.showErrorToast(code,message,data)
    }
}
