/*
 * Runs an optional action whenever invoked, ignoring the passed value.
 */
package com.sellelin.destiny.module.girlfriend.presenter

internal class CompleteNotifier(
    private val onSuccess: (() -> Unit)?
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        onSuccess?.invoke()
    }
}
