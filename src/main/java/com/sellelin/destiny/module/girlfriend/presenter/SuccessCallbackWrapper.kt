package com.sellelin.destiny.module.girlfriend.presenter

/**
 * Runs onSuccess once the request succeeds, whatever the reply holds.
 */
internal class SuccessCallbackWrapper(
    private val onSuccess: () -> Unit
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        onSuccess()
    }
}
