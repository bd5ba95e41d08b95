/*
 * Ignores the success payload and only runs onSuccess, if one was given.
 */
package com.sellelin.destiny.module.girlfriend.presenter

class SuccessCallbackAdapter(
    private val onSuccess: (() -> Unit)?
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        onSuccess?.invoke()
    }
}
