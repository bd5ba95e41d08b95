/*
 * Only showErrorToast is overridden, so other ApiErrorHandler members keep their base behaviour.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiErrorHandler

/**
 * 忽略所有错误的错误处理。
 */
class EmptyCallback : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, data: Any?) {
        // swallowed
    }
}
