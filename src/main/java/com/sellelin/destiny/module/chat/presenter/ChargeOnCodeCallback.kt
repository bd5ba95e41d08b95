/*
 * Error handler whose only special case is one code: it schedules ChargeActivity one second later
 * on the main thread.
 */
package com.sellelin.destiny.module.chat.presenter

import app.net.ApiErrorHandler
import com.sellelin.destiny.module.mine.activity.ChargeActivity
import com.sellelin.destiny.utils.MainThread

/**
 * 错误码 113 时延迟打开充值页，其余交给默认处理。
 */
class ChargeOnCodeCallback : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, data: Any?) {
        if (code == 113) {
            MainThread.postDelayed(
                Runnable { showCharge() },
                1000,
            )
        }
        // Called for every code, 113 included, so the default toast still shows before the delayed
        // screen opens.
        super.showErrorToast(code, msg, data)
    }

    private fun showCharge() {
        ChargeActivity.companion.start(null, "Biu")
    }
}
