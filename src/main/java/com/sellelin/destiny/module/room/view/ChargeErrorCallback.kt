/*
 * Overrides showErrorToast with an empty body, so a failed request shows no toast.
 */
package com.sellelin.destiny.module.room.view

import app.net.ApiErrorHandler

/**
 * 获取充值列表失败时不做任何处理。
 */
class ChargeErrorCallback : ApiErrorHandler() {
    override fun showErrorToast(code: Int, error: String?, failContent: Any?) {}
}
