/*
 * Its override only calls super, so errors get exactly the base ApiErrorHandler handling.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiErrorHandler

/**
 * 使用默认处理的错误处理。
 */
class DefaultCallback : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, data: Any?) {
        super.showErrorToast(code, msg, data)
    }
}
