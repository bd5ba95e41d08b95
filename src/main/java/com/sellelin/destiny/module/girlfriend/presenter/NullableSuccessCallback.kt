package com.sellelin.destiny.module.girlfriend.presenter

/**
 * Runs the optional callback once the request succeeds; the reply is not read.
 */
internal class NullableSuccessCallback(
    private val onSuccess: (() -> Unit)?
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        onSuccess?.invoke()
    }
}
