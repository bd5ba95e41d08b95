/*
 * Discards the result value and calls the optional no-argument onSuccess callback.
 */
package com.sellelin.destiny.module.girlfriend.presenter

class VoidSuccessAdapter(
    private val onSuccess: (() -> Unit)?
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        onSuccess?.invoke()
    }
}
