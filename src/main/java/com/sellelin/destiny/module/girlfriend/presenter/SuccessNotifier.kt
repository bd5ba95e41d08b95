/*
 * Invokes an optional action on each call, ignoring the given value.
 */
package com.sellelin.destiny.module.girlfriend.presenter

internal class SuccessNotifier(
    private val onSuccess: (() -> Unit)?
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        onSuccess?.invoke()
    }
}
