package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiErrorHandler
import com.sellelin.destiny.module.girlfriend.bean.DiceGameInfo

/**
 * A failed roll is handed to the callback as null, with no toast, so callers treat null as failure.
 */
internal class DiceFailureCallback(
    private val onResult: ((DiceGameInfo?) -> Unit)?
) : ApiErrorHandler() {
    override fun showErrorToast(code: Int, msg: String?, data: Any?) {
        onResult?.invoke(null)
    }
}
